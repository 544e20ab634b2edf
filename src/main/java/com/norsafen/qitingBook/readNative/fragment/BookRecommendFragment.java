/*
 * Shows a scrollable list of recommended books, fetched over HTTP, together with a title bar, an
 * invitation button and a membership button. Views are bound in onCreateView; loading starts only
 * once onResume has set needsDataLoad and the visibility hint has set isVisibleToUser, and both
 * flags are cleared after a load. Volley requests are queued on the shared App queue and fill
 * bookInfoList, which the adapter reads directly. Tapping a row opens ReadActivity for that book.
 * The invitation dialog asks the server for share content and hands it to the Umeng share API,
 * reporting the outcome through shareListener.
 */
package com.norsafen.qitingBook.readNative.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.norsafen.qitingBook.App;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.BookInfo;
import com.norsafen.qitingBook.read.novel.ReadActivity;
import com.norsafen.qitingBook.read.novel.db.BookList;
import com.norsafen.qitingBook.readNative.activity.BookSearchActivity;
import com.norsafen.qitingBook.readNative.activity.InvitationActivity;
import com.norsafen.qitingBook.readNative.activity.RechargeActivity;
import com.norsafen.qitingBook.readNative.adapter.BookRecommendAdapter;
import com.norsafen.qitingBook.readNative.base.BaseFragment;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;
import com.norsafen.qitingBook.readNative.utils.MessageDialog;
import com.norsafen.qitingBook.readNative.utils.SignDialog;
import com.norsafen.qitingBook.util.Logger;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the single onClick can serve as the handler bound by
 * ButterKnife for three views.
 */
public class BookRecommendFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.tv_no_connect)
    TextView tvNoConnect;
    private String logTag = BookRecommendFragment.class.getSimpleName();
    @Bind(R.id.iv_tittle_back)
    ImageView ivTittleBack;
    @Bind(R.id.tv_tittle_name)
    TextView tvTittleName;
    @Bind(R.id.tv_tittle_right)
    TextView tvTittleRight;
    @Bind(R.id.tv_tittle_search)
    ImageView tvTittleSearch;
    @Bind(R.id.tv_invitation_a_prize)
    TextView tvInvitationAPrize;
    @Bind(R.id.tv_open_vip)
    TextView tvOpenVip;
    @Bind(R.id.rv_book_recommend)
    RecyclerView rvBookRecommend;
    @Bind(R.id.nsv_book_recommend)
    NestedScrollView nsvBookRecommend;
    /**
     * Built in initViews around the same bookInfoList instance, so changes to that list appear
     * after a notifyDataSetChanged call.
     */
    private BookRecommendAdapter recommendAdapter;
    /**
     * Shared by the adapter, the row click handler and loadRecommendList; row positions index
     * straight into it.
     */
    private List<BookInfo> bookInfoList = new ArrayList<>();
    /**
     * Set to true in each onResume and cleared after a load starts, so there is at most one load
     * per resume while the page is visible.
     */
    private boolean needsDataLoad;
    /**
     * Mirrors the last setUserVisibleHint value, but loadDataIfVisible also resets it to false
     * after starting a load.
     */
    private boolean isVisibleToUser;
    private int pageIndex;

    private String shareTitle;
    private String shareDescription;
    private String shareImageUrl;
    private BookList bookList = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_book_recommend, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    private void initViews() {
        ivTittleBack.setVisibility(View.GONE);
        tvTittleName.setText("小说推荐");
        tvTittleRight.setVisibility(View.GONE);

        tvTittleSearch.setVisibility(View.VISIBLE);

        // The adapter is created here, before any load can run, because needsDataLoad only becomes
        // true in onResume, which comes after onCreateView.
        recommendAdapter = new BookRecommendAdapter(getActivity(), bookInfoList);
        rvBookRecommend.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is turned off so that the enclosing NestedScrollView, not the
        // RecyclerView, handles scrolling.
        rvBookRecommend.setNestedScrollingEnabled(false);
        rvBookRecommend.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position is taken as an index into bookInfoList, so the list and the adapter
                // must stay in the same order.
                BookInfo bookInfo = bookInfoList.get(position);
                Intent intent = new Intent(getActivity(), ReadActivity.class);
                // bookSelection 0 and the numeric book id are the only extras ReadActivity
                // receives from this list.
                intent.putExtra("bookSelection", 0);
                intent.putExtra("bookId", bookInfo.getBookID());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    /**
     * This hint can arrive before onCreateView, when the views are still null; that is why
     * loadDataIfVisible null-checks tvNoConnect.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            isVisibleToUser = true;
            loadDataIfVisible();
        } else {
            isVisibleToUser = false;
        }
    }

    /**
     * Starts a load only when both flags are true. With a network it hides the no-connection text,
     * requests the list and clears both flags. Without a network it shows the text and keeps
     * needsDataLoad true, so a later visible hint or resume can retry.
     */
    protected void loadDataIfVisible() {
        if (needsDataLoad && isVisibleToUser) {
            if (isNetworkAvailable(getActivity())) {
                if (tvNoConnect != null) {
                    tvNoConnect.setVisibility(View.GONE);
                }
                loadRecommendList();
                needsDataLoad = false;
                // Clearing isVisibleToUser as well means the next onResume does not reload unless
                // a new visible hint arrives first.
                isVisibleToUser = false;
            } else {
                if (tvNoConnect != null) {
                    tvNoConnect.setVisibility(View.VISIBLE);
                }
            }
            Log.i("zy", "可见,加载数据");
        }
    }

    /**
     * Marks data as needed, then tries to load, jumps back to the top and refreshes the
     * no-connection text. It also starts page tracking, which onPause ends under the same logTag.
     */
    @Override
    public void onResume() {
        super.onResume();
        needsDataLoad = true;
        loadDataIfVisible();
        nsvBookRecommend.scrollTo(0, 0);
        if (isNetworkAvailable(getActivity())) {
            // tvNoConnect is used here without a null check because onResume runs after
            // onCreateView has bound the views.
            tvNoConnect.setVisibility(View.GONE);
        } else {
            tvNoConnect.setVisibility(View.VISIBLE);
        }
        MobclickAgent.onPageStart(logTag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(logTag);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * ButterKnife's generated binder wires these three ids to this method.
     */
    @OnClick({R.id.tv_tittle_search, R.id.tv_invitation_a_prize, R.id.tv_open_vip})
    @Override
    public void onClick(View v) {
        // A click that ClickThrottle.isFastClick reports as too soon after the previous one is
        // dropped before the id switch.
        if (ClickThrottle.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tv_tittle_search:
                startActivity(new Intent(getActivity(), BookSearchActivity.class));
                break;
            case R.id.tv_invitation_a_prize:
                showInvitationDialog();
                break;
            case R.id.tv_open_vip:
                startActivity(new Intent(getActivity(), RechargeActivity.class));
                break;
        }
    }

    /**
     * Builds a centered dialog from layout_invitation_dialog. It offers two share targets (codes 1
     * and 2), a link to InvitationActivity and a close icon, and every action dismisses the
     * dialog.
     */
    private void showInvitationDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.alertStyle);
        dialog.setContentView(R.layout.layout_invitation_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        Display display = getActivity().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams params = window.getAttributes();
        // Size is derived from the default display: on a 1080×1920 screen the dialog becomes 864
        // wide and 960 tall.
        params.height = (int) (display.getHeight() * 0.5);   //高度设置为屏幕的0.5
        params.width = (int) (display.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        window.setAttributes(params);     //设置生效
        dialog.findViewById(R.id.tv_invitation_by_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(1);
                dialog.dismiss();

            }
        });
        dialog.findViewById(R.id.tv_invitation_by_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(2);
                dialog.dismiss();
            }
        });
        TextView tvSeeInvitation = (TextView) dialog.findViewById(R.id.tv_see_invitation);
        tvSeeInvitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InvitationActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        ImageView ivCloseDialog = (ImageView) dialog.findViewById(R.id.iv_close_dialog);
        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks the share interface for share content and, on code 0, shares a web link built from the
     * response. The platform code picks the target: 1 WEIXIN, 2 WEIXIN_CIRCLE, 3 QQ, and any other
     * value QZONE. This dialog only passes 1 and 2.
     */
    private void shareToPlatform(final int platform) {
        SharedPreferences sp = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
        final String uid = sp.getString("uid", "");
        final String ukey = sp.getString("ukey", "");
        // uid, ukey and the base host all come from the "info" preferences and default to empty
        // strings when missing.
        final String baseUrl = sp.getString("url", "");
        // share_type is always 2 here, whichever platform was chosen.
        String url = "https://www.bookserver.example/interface/ShareInterface.php?isQTApp=1&method=appCreateShareLog&uid=" + uid + "&ukey=" + ukey + "&share_type=" + 2;
        // the user key is left out of the log
        Log.i("url---------", url.substring(0, url.indexOf("&ukey=")));
        StringRequest stringRequest = new StringRequest(
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject dataJson = new JSONObject(response);
                            Logger.info("dataJson111111------------", dataJson.toString());
                            // getString throws when a key is missing, so a response without url,
                            // title, description, img or code goes to the catch block and nothing
                            // is shared, even before code is checked.
                            String url = dataJson.getString("url");
                            String title = dataJson.getString("title");
                            String description = dataJson.getString("description");
                            String img = dataJson.getString("img");
                            String shareUrl = "http://" + baseUrl + url;
                            Logger.info("appUrl---------", shareUrl);
                            Logger.info("img---------", img);
                            int code = dataJson.getInt("code");
                            if (code == 0) {
                                UMImage image = new UMImage(getActivity(), img);
                                UMWeb web = new UMWeb(shareUrl);
                                web.setThumb(image);  //缩略图
                                web.setDescription(description);//描述
                                web.setTitle(title);//标题
                                new ShareAction(getActivity()).withMedia(web)
                                        .setPlatform(platform == 1 ? SHARE_MEDIA.WEIXIN : (platform == 2 ? SHARE_MEDIA.WEIXIN_CIRCLE : (platform == 3 ? SHARE_MEDIA.QQ : SHARE_MEDIA.QZONE)))
                                        .setCallback(shareListener)
                                        .withText("")
                                        .share();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network failures are ignored, so the dialog simply closes with no share and
                    // no message.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        App.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Created along with the fragment and passed to every ShareAction. Success, failure (with the
     * throwable's message) and cancel each show a long toast; start does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "分享成功了", Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Shows SignDialog with the consecutive sign-in count and the coin amount per sign-in; tapping
     * outside closes it.
     */
    private void showSignDialog(int signCount, int countPerSign) {
        SignDialog signDialog = new SignDialog(getActivity(), signCount, countPerSign);
        signDialog.setCanceledOnTouchOutside(true);
        signDialog.show();
    }

    /**
     * Asks the book interface for today's sign-in. Code 1 shows a single-button message dialog
     * that closes on confirm, code 0 shows SignDialog with sumDay and book_coin, and any other
     * code does nothing.
     */
    private void requestSignIn() {
        SharedPreferences sp = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", "");
        String ukey = sp.getString("ukey", "");
        String url = "https://www.bookserver.example/interface/BookInterface.php?isQTApp=1&method=getUserSignIn&uid=" +
                uid + "&ukey=" + ukey + "&bookID=0&sectionOrder=0&pid=-2";
        StringRequest stringRequest = new StringRequest(
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject dataJson = new JSONObject(response);
                            Logger.info("dataJson1---------", dataJson.toString());
                            // optInt yields 0 when code is absent, so a response without code
                            // takes the "0" branch.
                            final String code = dataJson.optInt("code") + "";
                            if ("1".equals(code)) {
                                new MessageDialog(getActivity(), R.style.alertStyle,
                                        "今日签到的奖励已领取，明日再来哦", new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onButtonClick(Dialog dialog, boolean confirm) {
                                        if (confirm) {
                                            dialog.dismiss();
                                        }
                                    }
                                }).setTitle("签到成功").setSingleButton(true).show();
                            } else if ("0".equals(code)) {
                                showSignDialog(dataJson.optInt("sumDay"), dataJson.optInt("book_coin"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.info(error.getMessage() + "", error.toString());
                    }
                });
        App.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Reloads the recommendation list. It empties the shown list at once, then appends one
     * BookInfo per recommendList entry once the response arrives.
     */
    private void loadRecommendList() {
        SharedPreferences sp = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", "");
        String ukey = sp.getString("ukey", "");
        // 获取今日推荐
        String url = "http://www.bookserver.example/interface/IndexInterface.php?isQTApp=1&method=getTodayRecommend&more=2";
        // Clearing and notifying before the request removes the old rows right away, so a fresh
        // load never shows them mixed with new data.
        if (bookInfoList.size() > 0) {
            bookInfoList.clear();
            recommendAdapter.notifyDataSetChanged();
        }
        StringRequest stringRequest = new StringRequest(
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject dataJson = new JSONObject(response);
                            Logger.info("dataJson1---------", dataJson.toString());
                            // As in requestSignIn, a missing code reads as 0, and only "0" fills
                            // the list.
                            final String code = dataJson.optInt("code") + "";
                            if ("0".equals(code)) {
                                JSONArray recommendList = dataJson.optJSONArray("recommendList");
                                // An empty or absent recommendList leaves the list empty, but the
                                // adapter is still notified below.
                                if (recommendList != null && recommendList.length() > 0) {
                                    for (int i = 0; i < recommendList.length(); i++) {
                                        BookInfo bookInfo = new BookInfo();
                                        JSONObject jsonObject = recommendList.getJSONObject(i);
                                        bookInfo.setBookID(jsonObject.optInt("bookID"));
                                        bookInfo.setDescribe(jsonObject.optString("describe"));
                                        JSONArray coverArray = jsonObject.optJSONArray("cover");
                                        if (coverArray != null && coverArray.length() > 0) {
                                            // Only the first cover entry is kept; a book without
                                            // covers keeps BookInfo's default cover value.
                                            bookInfo.setCover(coverArray.get(0).toString());
                                        }
                                        bookInfo.setReadNum(jsonObject.optInt("readNum"));
                                        bookInfo.setIntro(jsonObject.optString("intro"));
                                        bookInfoList.add(bookInfo);
                                    }
                                }
                                // The callback updates bookInfoList and notifies the adapter from
                                // the main thread, where Volley delivers responses.
                                recommendAdapter.notifyDataSetChanged();
                                // The response can arrive after onDestroyView has nulled the bound
                                // views, hence this check before scrolling.
                                if (nsvBookRecommend != null) {
                                    nsvBookRecommend.smoothScrollTo(0, 20);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.info(error.getMessage() + "", error.toString());
                    }
                });
        App.getInstance().addToRequestQueue(stringRequest);
    }
}
