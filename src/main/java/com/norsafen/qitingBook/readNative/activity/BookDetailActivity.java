/*
 * Shows one book's details, gift ranking and random recommendations, and lets the user read the
 * book, add it to the shelf or buy it, open the chapter list, send a gift and share it. The book
 * id arrives as an intent extra. Each request method builds a GET URL from the uid and ukey stored
 * in the "info" preferences and, except for the user-info call, the book id; it sends that URL
 * through the app's Volley queue and parses the JSON reply in an anonymous listener, changing
 * state only when the reply's code is 0. onCreate binds the views and fetches recommendations
 * once, while onResume refetches details, gifts and the balance every time the screen comes back.
 * The detail reply sets the pay and follow fields that the follow button reads, and the user-info
 * reply sets the balance that the purchase prompt compares against, so those decisions use
 * whatever values arrived last.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.norsafen.qitingBook.App;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.BookInfo;
import com.norsafen.qitingBook.bean.BookPertentInfo;
import com.norsafen.qitingBook.bean.CategoryInfo;
import com.norsafen.qitingBook.read.novel.ReadActivity;
import com.norsafen.qitingBook.read.novel.db.BookList;
import com.norsafen.qitingBook.readNative.adapter.BookPertentAdapter;
import com.norsafen.qitingBook.readNative.adapter.BookStoreBookOneAdapter;
import com.norsafen.qitingBook.readNative.base.BaseActivity;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;
import com.norsafen.qitingBook.readNative.utils.GiftDialog;
import com.norsafen.qitingBook.readNative.utils.MessageDialog;
import com.norsafen.qitingBook.readNative.weight.ProgressBar;
import com.norsafen.qitingBook.util.Logger;
import com.norsafen.qitingBook.util.ToastUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the bound onClick is also the interface method that the
 * generated binder invokes for every clickable view it wires.
 */
public class BookDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-private rather than private because the generated binder in this package assigns
     * these fields directly. Ids and types must match the layout, or binding fails in onCreate.
     */
    @Bind(R.id.tv_no_connect)
    TextView tvNoConnect;
    @Bind(R.id.iv_tittle_back)
    ImageView ivTittleBack;
    @Bind(R.id.tv_tittle_name)
    TextView tvTittleName;
    @Bind(R.id.tv_tittle_right)
    TextView tvTittleRight;
    @Bind(R.id.iv_book_detail_img)
    ImageView ivBookDetailImg;
    @Bind(R.id.tv_book_detail_name)
    TextView tvBookDetailName;
    @Bind(R.id.tv_book_detail_arther)
    TextView tvBookDetailArther;
    @Bind(R.id.tv_book_detail_category)
    TextView tvBookDetailCategory;
    @Bind(R.id.tv_book_detail_follow)
    TextView tvBookDetailFollow;
    @Bind(R.id.tv_book_detail_state)
    TextView tvBookDetailState;
    @Bind(R.id.tv_book_detail_reading)
    TextView tvBookDetailReading;
    @Bind(R.id.tv_book_detail_following)
    TextView tvBookDetailFollowing;
    @Bind(R.id.tv_book_detail_content)
    TextView tvBookDetailContent;
    @Bind(R.id.iv_book_detail_content_show_all)
    ImageView ivBookDetailContentShowAll;
    @Bind(R.id.tv_book_detail_chapter)
    TextView tvBookDetailChapter;
    @Bind(R.id.rl_book_present)
    RecyclerView rlBookPresent;
    @Bind(R.id.tv_bookstore_women_hot_top_txt)
    TextView tvBookstoreWomenHotTopTxt;
    @Bind(R.id.rv_bookstore_home_women_hot)
    RecyclerView rvBookstoreHomeWomenHot;
    @Bind(R.id.nsv_book_detail)
    NestedScrollView nsvBookDetail;
    @Bind(R.id.pb_book_detail_loading)
    ProgressBar pbBookDetailLoading;
    @Bind(R.id.tv_gift_all_money)
    TextView tvGiftAllMoney;
    @Bind(R.id.ll_book_detail_gift)
    LinearLayout llBookDetailGift;
    /**
     * Declared as an ImageView. initViews swaps its image for the share icon, and tapping it opens
     * the share dialog.
     */
    @Bind(R.id.tv_tittle_search)
    ImageView tvTittleSearch;

    /**
     * Used as the page name for the analytics page start and end calls in onResume and onPause.
     */
    private String TAG = BookDetailActivity.class.getSimpleName();
    private BookPertentAdapter giftAdapter;
    /**
     * Handed to giftAdapter in initViews and afterwards only changed in place, cleared and
     * refilled by loadGiftList and never replaced, each time followed by notifyDataSetChanged.
     */
    private List<BookPertentInfo> giftList = new ArrayList<>();

    private BookStoreBookOneAdapter bookAdapter;
    /**
     * Same pattern for the recommendation grid: loadRecommendList appends to this list, and the
     * item click handler indexes it by adapter position.
     */
    private List<BookInfo> recommendList = new ArrayList<>();

    /**
     * Read once in onCreate. The request methods read uid and ukey from preferences again into
     * locals of the same names, so these fields are not what the URLs use.
     */
    private String uid;
    private String ukey;
    private String lastUrl;
    /**
     * Set to 1 when the detail reply says the book is on the user's shelf; any other value lets
     * the follow button call addToShelf. Written by loadBookDetail, addToShelf and
     * removeFromShelf.
     */
    private int followState;

    //收费相关
    private int isSinglePay = 0;
    /**
     * Together with the single-pay flag above, isPaid 1 marks a purchased book. Both come from the
     * detail reply, and isPaid also becomes 1 after a successful buyBook, which stops the price
     * prompt from appearing.
     */
    private int isPaid = 0;
    /**
     * Book-coin balance from loadUserInfo. It stays 0 until that reply arrives, is not lowered
     * locally after a purchase, and is only refreshed on the next onResume.
     */
    private int userMoney;
    /**
     * Price of the book, set only when the detail reply marks the book single-pay; otherwise it
     * keeps its last value, 0 at first.
     */
    private long singleMoney;

    /**
     * Only stored here; setting it to true also reloads the gift list immediately.
     */
    private boolean needRefresh;

    /**
     * -1 is the default when the intent has no bookId extra. Every loader checks for it and skips
     * its request, while buyBook, addToShelf, the reader and the chapter screen receive the id as
     * is.
     */
    private int bookId;

    private BookList bookList = null;

    /**
     * Number of columns in the recommendation grid.
     */
    private static final int SPAN_COUNT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, and bind must come before initViews,
        // which dereferences the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        ButterKnife.bind(this);
        App.getInstance().addActivity(this);
        initViews();

        SharedPreferences preferences = getSharedPreferences("info", Activity.MODE_PRIVATE);
        uid = preferences.getString("uid", "");
        ukey = preferences.getString("ukey", "");
        // Read before any request starts, so the loader below and the ones in onResume see the
        // real id.
        bookId = getIntent().getIntExtra("bookId", -1);

        //判断网络状态
        if (isNetworkConnected(this)) {
            // Only the recommendations load here. Details, gifts and balance are requested by
            // onResume, which runs after onCreate regardless of this network check.
            tvNoConnect.setVisibility(View.GONE);
            loadRecommendList();
        } else {
            // While offline the banner stays visible, and tapping it retries all four loads from
            // onClick.
            tvNoConnect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the title bar and both lists with empty adapters. Data arrives later through the
     * load methods, which change the shared lists and notify the adapters.
     */
    private void initViews() {
        tvTittleName.setText("书籍详情");
        tvTittleRight.setVisibility(View.GONE);
        tvTittleSearch.setImageResource(R.drawable.icon_share_w);
        tvTittleSearch.setVisibility(View.VISIBLE);
        /*礼物*/
        giftAdapter = new BookPertentAdapter(BookDetailActivity.this, Glide.with(this), giftList);
        rlBookPresent.setLayoutManager(new LinearLayoutManager(BookDetailActivity.this));
        // Nested scrolling is turned off so the lists move with the surrounding NestedScrollView
        // instead of scrolling on their own.
        rlBookPresent.setNestedScrollingEnabled(false);
        rlBookPresent.setAdapter(giftAdapter);
        /*热门推荐*/
        bookAdapter = new BookStoreBookOneAdapter(BookDetailActivity.this, recommendList, false);
        rvBookstoreHomeWomenHot.setLayoutManager(new GridLayoutManager(BookDetailActivity.this, SPAN_COUNT));
        rvBookstoreHomeWomenHot.setNestedScrollingEnabled(false);
        rvBookstoreHomeWomenHot.setAdapter(bookAdapter);
        // A recommendation opens another BookDetailActivity for that book on top of this one, so
        // this screen stays in the back stack.
        bookAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes recommendList directly, which relies on the adapter showing
                // that list's items in the same order.
                BookInfo item = recommendList.get(position);
                Intent intent = new Intent(BookDetailActivity.this, BookDetailActivity.class);
                intent.putExtra("bookId", item.getBookID());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Expand state of the intro text. It starts at STATUS_ONE (collapsed), so the first tap on the
     * show-all icon expands the text. STATUS_NORMAL matches neither branch of the toggle, so in
     * that state a tap changes nothing.
     */
    private int contentState = 1;
    private static final int STATUS_NORMAL = 0;
    private static final int STATUS_ONE = 1;
    private static final int STATUS_TWO = 2;

    private int readTime;

    @Override
    @OnClick({R.id.tv_no_connect, R.id.iv_tittle_back, R.id.tv_book_detail_reading,
            R.id.tv_book_detail_following, R.id.iv_book_detail_content_show_all, R.id.tv_book_detail_chapter, R.id.ll_book_detail_gift,
            R.id.tv_tittle_search})
    public void onClick(View view) {
        // Every click first passes through ClickThrottle, so a tap judged too fast after the
        // previous one is dropped before the switch. This is separate from the binder's
        // debouncing.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_no_connect:
                // Retry path: unlike onCreate, it reloads everything, including the
                // recommendations, once the network is back.
                if (isNetworkConnected(this)) {
                    tvNoConnect.setVisibility(View.GONE);
                    loadBookDetail();
                    loadGiftList();
                    loadUserInfo();
                    loadRecommendList();
                } else {
                    tvNoConnect.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_tittle_back:
                finish();
                break;
            case R.id.tv_book_detail_reading:
                //开始阅读
                Intent intent = new Intent(BookDetailActivity.this, ReadActivity.class);
                // Opens the reader at selection 0 for this book whatever the pay state; the
                // purchase flow lives only on the follow button.
                intent.putExtra("bookSelection", 0);
                intent.putExtra("bookId", bookId);
                startActivity(intent);
                break;
            case R.id.tv_book_detail_following:
                //追书
                if (isSinglePay == 1) {
                    // For a single-pay book the button means purchase, and once isPaid is 1 taps
                    // do nothing. The prompt shows singleMoney, and on confirm the stored balance
                    // decides: with userMoney 50 and singleMoney 80 the recharge screen opens, and
                    // with userMoney 100 buyBook runs.
                    if (isPaid != 1) {
                        new MessageDialog(BookDetailActivity.this, R.style.alertStyle, "购买书籍需要" + singleMoney + "书币",
                                new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onButtonClick(final Dialog dialog, boolean confirm) {
                                        if (confirm) {
                                            dialog.dismiss();
                                            // Compares against the balance from the last user-info
                                            // reply. If that reply has not arrived, userMoney is
                                            // still 0 and any positive price leads to recharge.
                                            if (userMoney < singleMoney) {
                                                //去充值
                                                Intent intent = new Intent(BookDetailActivity.this, RechargeActivity.class);
                                                startActivity(intent);
                                            } else {
                                                //购买
                                                buyBook();
                                            }
                                        }
                                    }
                                }).setTitle("").setSingleButton(false).show();
                    }
                } else {
                    //加入书架
                    if (followState != 1) {
                        // For a book that is not single-pay, the button only adds the book to the
                        // shelf; once followState is 1, further taps do nothing.
                        addToShelf();
                    }
                }
                break;
            case R.id.iv_book_detail_content_show_all:
                //收起或展开
                if (contentState == STATUS_TWO) {
                    // Collapsing back to three lines also shows the icon again; the expand branch
                    // below hides it after lifting the line limit.
                    tvBookDetailContent.setMaxLines(3);
                    tvBookDetailContent.requestLayout();
                    ivBookDetailContentShowAll.setVisibility(View.VISIBLE);
                    contentState = STATUS_ONE;
                } else if (contentState == STATUS_ONE) {
                    tvBookDetailContent.setMaxLines(Integer.MAX_VALUE);//解除行数限制
                    tvBookDetailContent.requestLayout();
                    ivBookDetailContentShowAll.setVisibility(View.GONE);
                    contentState = STATUS_TWO;
                }
                break;
            case R.id.tv_book_detail_chapter:
                //查看目录
                Intent intent1 = new Intent(BookDetailActivity.this, BookChapterActivity.class);
                // The chapter list screen receives the id under the same bookId extra key that
                // this screen reads.
                intent1.putExtra("bookId", bookId);
                startActivity(intent1);
                break;
            case R.id.ll_book_detail_gift:
                showGiftDialog();
                break;
            case R.id.tv_tittle_search:
                showShareDialog();
                break;
        }
    }

    /**
     * Builds a centered dialog sized from the display; on a 1080 x 1920 screen it is 864 px wide
     * and 960 px tall. Each of the four share targets passes its type number to shareBook and
     * closes the dialog, while the close icon only dismisses it.
     */
    private void showShareDialog() {
        final Dialog dialog = new Dialog(this, R.style.alertStyle);
        dialog.setContentView(R.layout.layout_share_book_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        Display display = getWindowManager().getDefaultDisplay();
        lp = window.getAttributes();
        lp.height = (int) (display.getHeight() * 0.5);
        lp.width = (int) (display.getWidth() * 0.8);

        window.setAttributes(lp);
        //分享操作
        dialog.findViewById(R.id.tv_to_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type number, 1 to 4, is sent to the server as share_type and also picks the
                // share platform in shareBook.
                shareBook(1);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_to_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareBook(2);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_to_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareBook(3);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_to_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareBook(4);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.iv_close_share_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Works in two steps. It first asks the server to log the share and return the page data, then
     * builds a web share from the reply and hands it to the share SDK, whose outcome is reported
     * by shareListener.
     */
    private void shareBook(final int shareType) {
        SharedPreferences preferences = getSharedPreferences("info", Activity.MODE_PRIVATE);
        String uid = preferences.getString("uid", "");
        String ukey = preferences.getString("ukey", "");
        // The domain of the shared link comes from preferences, not from the reply; if it is
        // missing, the link is just the scheme followed by the reply's path.
        final String domainName = preferences.getString("url", "");
        String url = "https://www.novelapi.example/interface/ShareInterface.php?" + "isQTApp=1&method=appCreateShareLog&uid=" + uid + "&ukey=" + ukey + "&book_id=" + bookId + "&share_type=" + shareType + "&section=1";
        StringRequest currentStringRequest = new StringRequest(url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseShareResult((String) response);
            }

            private void parseShareResult(String response) {
                try {
                    JSONObject dataJson = new JSONObject(response);
                    Logger.info("dataJson111111------------", dataJson.toString());

                    // getString throws JSONException when a key is absent, so a reply lacking url,
                    // title, description or img ends in the failure toast before code is even
                    // checked.
                    final String appUrl = dataJson.getString("url");
                    final String title = dataJson.getString("title");
                    final String content = dataJson.getString("description");
                    final String img = dataJson.getString("img");

                    // Scheme, stored domain and returned path are joined with nothing inserted
                    // between them, so any slash between domain and path has to come from the
                    // path.
                    final String completeUrl = "http://" + domainName + appUrl;
                    Logger.info("appUrl" + "---------", completeUrl);
                    Logger.info("img" + "---------", img);

                    int code = dataJson.getInt("code");
                    // A reply whose code is not 0 but which has all four keys ends silently, with
                    // no toast.
                    if (code == 0) {
                        com.umeng.socialize.media.UMImage image = new com.umeng.socialize.media.UMImage(BookDetailActivity.this, img);

                        UMWeb web = new UMWeb("" + completeUrl);//web主机站点地址
                        web.setThumb(image);
                        web.setDescription(content); //描述
                        web.setTitle(title);//标题

                        // Maps the type number to a platform: 1 gives WEIXIN, 2 gives
                        // WEIXIN_CIRCLE, 3 gives QQ, and any other value gives QZONE.
                        ShareAction shareAction = new ShareAction(BookDetailActivity.this).withMedia(web).setPlatform(shareType == 1 ? SHARE_MEDIA.WEIXIN : shareType == 2 ? SHARE_MEDIA.WEIXIN_CIRCLE : shareType == 3 ? SHARE_MEDIA.QQ : SHARE_MEDIA.QZONE).
                                setCallback(shareListener).withText("");

                        shareAction.share();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(BookDetailActivity.this, "分享失败了");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(BookDetailActivity.this, "分享失败了");
            }
        });
        App.getRequestQueue().add(currentStringRequest);
    }

    /**
     * Shared by every share action. It only reports the outcome with a toast and changes no state.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.showToast(BookDetailActivity.this, "分享成功了");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.showToast(BookDetailActivity.this, "分享失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.showToast(BookDetailActivity.this, "分享取消了");
        }
    };

    /**
     * Sends the single-pay request. On code 0 it marks the book as bought in both the label and
     * isPaid. Any other code or a network error is only logged or ignored, with no message to the
     * user, and userMoney stays as it was until the next loadUserInfo.
     */
    private void buyBook() {
        SharedPreferences preferences = getSharedPreferences("info", Activity.MODE_PRIVATE);
        String uid = preferences.getString("uid", "");
        String ukey = preferences.getString("ukey", "");

        String url = "https://www.novelapi.example/interface/BookInterface.php?" + "isQTApp=1&method=singlePay&bookID=" + bookId + "&uid=" + uid + "&ukey=" + ukey;
        StringRequest currentStringRequest = new StringRequest(url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseBuyResult((String) response);
            }

            private void parseBuyResult(String response) {
                try {
                    JSONObject dataJson = new JSONObject(response);
                    Logger.info("dataJson1---------", dataJson.toString());
                    int code = dataJson.optInt("code");
                    if (code == 0) {//购买成功
                        tvBookDetailFollowing.setText("已购买");
                        isPaid = 1;
                        ToastUtil.showToast(BookDetailActivity.this, "已购买");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.info("" + error.getMessage(), error.toString());
            }
        });
        App.getRequestQueue().add(currentStringRequest);
    }

    /**
     * Adds the book to the shelf. Code 0 sets the label and sets followState to 1, which makes
     * later follow taps do nothing. Failure codes and network errors leave the state untouched and
     * show nothing.
     */
    private void addToShelf() {
        SharedPreferences preferences = getSharedPreferences("info", Activity.MODE_PRIVATE);
        String uid = preferences.getString("uid", "");
        String ukey = preferences.getString("ukey", "");
        String url = "https://www.novelapi.example/interface/BookInterface.php?" + "isQTApp=1&method=addBookToShelf&bookID=" + bookId + "&uid=" + uid + "&ukey=" + ukey;
        StringRequest currentStringRequest = new StringRequest(url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseAddToShelfResult((String) response);
            }

            private void parseAddToShelfResult(String response) {
                try {
                    JSONObject dataJson = new JSONObject(response);
                    Logger.info("dataJson1---------", dataJson.toString());
                    int code = dataJson.optInt("code");
                    if (code == 0) {//关注成功
                        tvBookDetailFollowing.setText("已追");
                        followState = 1;
                        ToastUtil.showToast(BookDetailActivity.this, "已加入书架");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.info("" + error.getMessage(), error.toString());
            }
        });
        App.getRequestQueue().add(currentStringRequest);
    }


    /**
     * Reverse of addToShelf: code 0 restores the follow label and sets followState to 0, so the
     * next follow tap adds the book again. No toast is shown on success.
     */
    private void removeFromShelf() {
        SharedPreferences preferences = getSharedPreferences("info", Activity.MODE_PRIVATE);
        String uid = preferences.getString("uid", "");
        String ukey = preferences.getString("ukey", "");
        String url = "https://www.novelapi.example/interface/BookInterface.php?" + "isQTApp=1&method=deleteBookToShelf&bookID=" +
                bookId + "&uid=" + uid + "&ukey=" + ukey;
        StringRequest currentStringRequest = new StringRequest(url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseRemoveFromShelfResult((String) response);
            }

            private void parseRemoveFromShelfResult(String response) {
                try {
                    JSONObject dataJson = new JSONObject(response);
                    Logger.info("dataJson1---------", dataJson.toString());
                    int code = dataJson.optInt("code");
                    if (code == 0) {//移除成功
                        tvBookDetailFollowing.setText("追书");
                        followState = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.info("" + error.getMessage(), error.toString());
            }
        });
        App.getRequestQueue().add(currentStringRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These three run on every resume, including the first one after onCreate and each return
        // from the recharge or reader screens, so the pay state, gifts and balance are refreshed
        // after such trips.
        loadBookDetail();
        loadGiftList();
        loadUserInfo();
        // 页面统计
        MobclickAgent.onPageStart(TAG);
        // The page start and end calls keyed by TAG are paired with those in onPause, and
        // MobclickAgent.onResume and onPause track the activity session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Glide refuses an activity already destroyed (API 17 on), as this one is when the phone turns
        if (Util.isOnMainThread() && !isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())) {
            Glide.with(this).pauseRequests();
        }
    }

    /**
     * Plain accessor; nothing in this class resets the flag once it is set.
     */
    public boolean getNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
        // Only a true value triggers work: the gift list is cleared and reloaded right away, while
        // false just stores the flag.
        if (needRefresh) {
            loadGiftList();
        }
    }

    /**
     * Fetches only the book-coin balance. A missing userBookMoney gives 0, and a non-zero code or
     * a parse error keeps the previous balance.
     */
    private void loadUserInfo() {
        SharedPreferences preferences = getSharedPreferences("info", Activity.MODE_PRIVATE);
        String uid = preferences.getString("uid", "");
        String ukey = preferences.getString("ukey", "");
        String url = "https://www.novelapi.example/interface/UserInterface.php?" + "isQTApp=1&method=getUserBaseInfo&uid=" + uid + "&ukey=" + ukey;
        StringRequest currentStringRequest = new StringRequest(url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseUserInfo((String) response);
            }

            private void parseUserInfo(String response) {
                try {
                    JSONObject dataJson = new JSONObject(response);
                    Logger.info("dataJson1---------", dataJson.toString());
                    int code = dataJson.optInt("code");
                    if (code == 0) {
                        userMoney = dataJson.optInt("userBookMoney", 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.info("" + error.getMessage(), error.toString());
            }
        });
        App.getRequestQueue().add(currentStringRequest);
    }

    private void showGiftDialog() {
        // The dialog receives the balance as a value at the moment it opens, so a change to
        // userMoney while it is shown does not reach it.
        GiftDialog giftDialog = new GiftDialog(BookDetailActivity.this, bookId, userMoney);
        giftDialog.setOnGiftSentListener(new GiftDialog.OnGiftSentListener() {
            @Override
            public void onGiftSent(String status) {
                // Only the literal status SUCCESS refreshes the ranking; because the comparison is
                // called on the literal, a null status simply fails the check.
                if ("SUCCESS".equals(status)) {
                    loadGiftList();
                }
            }
        });
        giftDialog.setCanceledOnTouchOutside(true);
        giftDialog.show();
    }

    // 加载书籍详情
    public void loadBookDetail() {
        // Public, and skipped for the -1 id. The spinner is shown before the request and hidden in
        // each of the three outcomes: a reply that parses, a parse failure and a network error.
        if (bookId != -1) {
            pbBookDetailLoading.setVisibility(View.VISIBLE);
            SharedPreferences preferences = getSharedPreferences("info", Activity.MODE_PRIVATE);
            String uid = preferences.getString("uid", "");
            String ukey = preferences.getString("ukey", "");
            String url = "https://www.novelapi.example/interface/BookInterface.php?" + "isQTApp=1&method=getBookDetailInfo&bookID=" + bookId + "&uid=" + uid + "&ukey=" + ukey;
            StringRequest currentStringRequest = new StringRequest(url, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    parseBookDetail((String) response);
                }

                private void parseBookDetail(String response) {
                    try {
                        JSONObject dataJson = new JSONObject(response);
                        Logger.info("dataJson1---------", dataJson.toString());

                        int code = dataJson.optInt("code");

                        pbBookDetailLoading.setVisibility(View.GONE);
                        if (code == 0) {
                            String cover = dataJson.optString("cover");

                            // Loaded with the application context, so the image request is not
                            // tied to this activity's lifecycle.
                            Glide.with(getApplicationContext()).load(cover).into(ivBookDetailImg);
                            tvBookDetailName.setText(dataJson.optString("bookName", ""));
                            tvBookDetailArther.setText("作者 : " + dataJson.optString("author", ""));
                            // Category names are appended after the label with single spaces, so
                            // names A and B give "分类 : A B". If categoryList is missing or empty,
                            // the category view keeps whatever text it had.
                            JSONArray array = dataJson.optJSONArray("categoryList");
                            String category = "分类 :";
                            if (array != null && array.length() > 0) {
                                Type type = new TypeToken<List<CategoryInfo>>() {
                                }.getType();
                                List<CategoryInfo> categoryInfos = new Gson().fromJson(array.toString(), type);
                                if (categoryInfos != null && categoryInfos.size() > 0) {
                                    for (CategoryInfo categoryInfo : categoryInfos) {
                                        category = category + " " + categoryInfo.getCategoryName();
                                    }
                                }
                                tvBookDetailCategory.setText(category);
                            }
                            // A serialize value of 0, or a missing key (optInt then returns 0),
                            // shows the finished state; any other number shows the ongoing state.
                            if (dataJson.optInt("serialize") == 0) {
                                tvBookDetailState.setText("状态 : 完结");
                            } else {
                                tvBookDetailState.setText("状态 : 连载");
                            }

                            tvBookDetailFollow.setText("追书 : " + dataJson.optString("followNum", "0") + "人");
                            tvBookDetailContent.setText(dataJson.optString("intro"));

                            // The reply key is spelled isFolow here; a missing key gives 0, which
                            // the button treats as not followed.
                            followState = dataJson.optInt("isFolow");

                            isSinglePay = dataJson.optInt("is_single_pay");
                            isPaid = dataJson.optInt("payMark");

                            // The button label has four outcomes: single-pay and paid, single-pay
                            // and unpaid (the price prompt), not single-pay and followed, and not
                            // single-pay and not followed. onClick reads the same isSinglePay,
                            // isPaid and followState values to decide what a tap does.
                            if (isSinglePay == 1) {
                                singleMoney = dataJson.optLong("single_money");
                                if (isPaid == 1) {
                                    tvBookDetailFollowing.setText("已购买");
                                } else {
                                    tvBookDetailFollowing.setText("立即购买");
                                }
                            } else {
                                if (followState == 1) {
                                    tvBookDetailFollowing.setText("已追");
                                } else {
                                    tvBookDetailFollowing.setText("追书");
                                }
                            }
                            String link = "查看目录";
                            int sectionCount = dataJson.optInt("sectionCount");
                            // The chapter count is wrapped in a font tag so Html.fromHtml renders
                            // it in light gray after the link text; for example, sectionCount 120
                            // shows the link followed by "(共120 章)".
                            String chapterCountHtml = "<font color=\'#cccccc'> (共" + sectionCount + " 章)" + "</font> ";
                            tvBookDetailChapter.setText(Html.fromHtml(link + "  " + chapterCountHtml));
                            // Replaced on each successful load with a fresh BookList holding only
                            // the id from the reply.
                            bookList = new BookList();
                            bookList.setId(dataJson.optInt("bookID"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pbBookDetailLoading.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.info("" + error.getMessage(), error.toString());
                    pbBookDetailLoading.setVisibility(View.GONE);
                }
            });
            App.getRequestQueue().add(currentStringRequest);
        }
    }

    // 加载礼物榜单
    private void loadGiftList() {
        // Skipped for the -1 id. The current entries are cleared and the adapter notified before
        // the request goes out, so the ranking shows empty until the reply arrives, and a failed
        // request leaves it empty.
        if (bookId != -1) {
            SharedPreferences preferences = getSharedPreferences("info", Activity.MODE_PRIVATE);
            String uid = preferences.getString("uid", "");
            String ukey = preferences.getString("ukey", "");
            String url = "https://www.novelapi.example/interface/BookInterface.php?" + "isQTApp=1&method=payGiftDetails&bookID=" + bookId + "&uid=" + uid + "&ukey=" + ukey;

            if (giftList.size() > 0) {
                giftList.clear();
                giftAdapter.notifyDataSetChanged();
            }
            StringRequest currentStringRequest = new StringRequest(url, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    parseGiftList((String) response);
                }

                private void parseGiftList(String response) {
                    try {
                        JSONObject dataJson = new JSONObject(response);
                        Logger.info("dataJson1---------", dataJson.toString());
                        int code = dataJson.optInt("code");
                        if (code == 0) {
                            // 解析礼物榜单
                            long inTotal = dataJson.optLong("in_total");
                            tvGiftAllMoney.setText(inTotal + "");
                            JSONArray list = dataJson.optJSONArray("list");
                            if (list != null && list.length() > 0) {
                                // Each entry is copied field by field, and missing fields become
                                // empty strings or 0 through the opt getters. getJSONObject throws
                                // if an entry is not an object, which ends the loop with the
                                // entries read so far already added but not yet notified.
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject item = list.getJSONObject(i);
                                    BookPertentInfo giftInfo = new BookPertentInfo();
                                    giftInfo.setFace(item.optString("face"));
                                    giftInfo.setGift_name(item.optString("gift_name"));
                                    giftInfo.setGift_time(item.optString("gift_time"));
                                    giftInfo.setNum(item.optInt("num"));
                                    giftInfo.setUid(item.optInt("uid"));
                                    giftInfo.setUsername(item.optString("username"));
                                    giftList.add(giftInfo);
                                }
                            }
                            giftAdapter.notifyDataSetChanged();
                            // After the ranking is refreshed, the scroll view is set to 20 px from
                            // the top; loadRecommendList does the same.
                            nsvBookDetail.scrollTo(0, 20);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.info("" + error.getMessage(), error.toString());
                }
            });
            App.getRequestQueue().add(currentStringRequest);
        }
    }

    // 加载热门推荐
    private void loadRecommendList() {
        // Called only from onCreate and the retry tap, not from onResume. New items are appended
        // after any already in recommendList, and the adapter is notified and the view scrolled
        // only when the reply has at least one item.
        if (bookId != -1) {
            SharedPreferences preferences = getSharedPreferences("info", Activity.MODE_PRIVATE);
            String uid = preferences.getString("uid", "");
            String ukey = preferences.getString("ukey", "");
            String url = "https://www.novelapi.example/interface/BookInterface.php?" + "isQTApp=1&method=getRandRecommendList&bookID=" + bookId + "&uid=" + uid + "&ukey=" + ukey;
            StringRequest currentStringRequest = new StringRequest(url, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    parseRecommendList((String) response);
                }

                private void parseRecommendList(String response) {
                    try {
                        JSONObject dataJson = new JSONObject(response);
                        Logger.info("dataJson1---------", dataJson.toString());
                        int code = dataJson.optInt("code");
                        if (code == 0) {
                            JSONArray array = dataJson.optJSONArray("recommendList");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = array.getJSONObject(i);
                                    BookInfo bookInfo = new BookInfo();
                                    bookInfo.setBookID(item.optInt("bookID"));
                                    bookInfo.setCover(item.optString("cover"));
                                    bookInfo.setBookName(item.optString("bookName"));
                                    bookInfo.setAuthor(item.optString("author"));
                                    recommendList.add(bookInfo);
                                }
                                bookAdapter.notifyDataSetChanged();
                                nsvBookDetail.scrollTo(0, 20);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.info("" + error.getMessage(), error.toString());
                }
            });
            App.getRequestQueue().add(currentStringRequest);
        }
    }
}
