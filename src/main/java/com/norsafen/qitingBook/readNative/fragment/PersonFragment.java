/*
 * Shows the user's profile page, with nickname, id, book-money balance, membership state and
 * avatar fetched from a user-info endpoint, plus entries that open settings, recharge, record,
 * sign-in, single-purchase and customer-service screens. onCreateView inflates and binds the
 * layout, reads the "info" preferences and calls setUserVisibleHint(true), which starts
 * loadUserInfo through loadIfReady. loadUserInfo queues a Volley string request. Its response
 * listener parses the JSON and fills the bound views, checking each view for null because
 * onDestroyView may unbind them before the answer arrives. The isLoading flag, shared with both
 * listeners, stops a second request while one is pending. onClick reuses the uid and ukey stored
 * by the last load.
 */
package com.norsafen.qitingBook.readNative.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norsafen.qitingBook.ActivityWebViewHome;
import com.norsafen.qitingBook.App;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.read.novel.view.CircleImageView;
import com.norsafen.qitingBook.readNative.activity.BuyRecordActivity;
import com.norsafen.qitingBook.readNative.activity.ConsumeRecordActivity;
import com.norsafen.qitingBook.readNative.activity.ContinueReadingActivity;
import com.norsafen.qitingBook.readNative.activity.QianDaoActivity;
import com.norsafen.qitingBook.readNative.activity.RechargeActivity;
import com.norsafen.qitingBook.readNative.activity.RechargeRecordActivity;
import com.norsafen.qitingBook.readNative.activity.SettingActivity;
import com.norsafen.qitingBook.readNative.activity.SingleBuyActivity;
import com.norsafen.qitingBook.readNative.base.BaseFragment;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;
import com.norsafen.qitingBook.readNative.weight.ProgressBar;
import com.norsafen.qitingBook.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe: 个人 界面
 */
public class PersonFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These fields are filled by PersonFragment$$ViewBinder.bind and set back to null by its
     * unbind in onDestroyView, so any code that can run outside the view's lifetime must check
     * them for null.
     */
    @Bind(R.id.iv_person_title_right)
    ImageView ivPersonTitleRight;
    @Bind(R.id.civ_person_head_img)
    CircleImageView civPersonHeadImg;
    @Bind(R.id.tv_person_nickname)
    TextView tvPersonNickname;
    @Bind(R.id.tv_person_id)
    TextView tvPersonId;
    @Bind(R.id.iv_person_rmb)
    ImageView ivPersonRmb;
    @Bind(R.id.tv_book_rmb_txt)
    TextView tvBookRmbTxt;
    @Bind(R.id.tv_person_book_rmb)
    TextView tvPersonBookRmb;
    @Bind(R.id.tv_person_book_rmb_add)
    TextView tvPersonBookRmbAdd;
    @Bind(R.id.rl_person_book_rmb)
    RelativeLayout rlPersonBookRmb;
    @Bind(R.id.ll_person_vip)
    LinearLayout llPersonVip;
    @Bind(R.id.ll_person_read)
    LinearLayout llPersonRead;
    @Bind(R.id.tv_person_consume_record)
    TextView tvPersonConsumeRecord;
    @Bind(R.id.tv_person_bought_book)
    TextView tvPersonBoughtBook;
    @Bind(R.id.tv_person_recharge_record)
    TextView tvPersonRechargeRecord;
    @Bind(R.id.tv_person_buy_one)
    TextView tvPersonBuyOne;
    @Bind(R.id.tv_person_customer_service)
    TextView tvPersonCustomerService;
    @Bind(R.id.nsv_person)
    NestedScrollView nsvPerson;
    @Bind(R.id.iv_person_vip_img)
    ImageView ivPersonVipImg;
    @Bind(R.id.tv_vip_end_date)
    TextView tvVipEndDate;
    @Bind(R.id.pb_person_loading)
    ProgressBar pbPersonLoading;
    /**
     * Used as the page name for the analytics start and end calls in onResume and onPause.
     */
    private String TAG = PersonFragment.class.getSimpleName();
    /**
     * Assigned in onCreateView and read by loadUserInfo, so no load can run before onCreateView.
     */
    SharedPreferences preferences ;
    /**
     * Refreshed from preferences on each loadUserInfo call and later passed on by onClick. Before
     * the first load they are null.
     */
    private String uid,ukey,url;
    private View rootView;
    private boolean viewCreated;//视图是否已创建
    private boolean visibleToUser;//界面对用户是否可见。需要在setUserVisibleHint方法中进行赋值操作
    private boolean isLoading = false;//是否数据正在加载请求中，避免重复加载

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView=inflater.inflate(R.layout.fragment_person, container, false);
        ButterKnife.bind(this, rootView);
        // Must be set before the setUserVisibleHint call below, because that call can reach
        // loadUserInfo, which reads the preferences.
        preferences = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
        // Since rootView is now non-null, this call sets both viewCreated and visibleToUser, so
        // the first load starts as soon as the view exists, whatever visibility calls the host
        // makes.
        setUserVisibleHint(true);
        return rootView;
    }

    /**
     * 界面可见且视图已创建时懒加载用户信息
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.visibleToUser=true;
            // If the host calls this before onCreateView, rootView is still null, so only
            // visibleToUser is set and loadIfReady does nothing. The load then waits for the call
            // made in onCreateView.
            if(rootView!=null){
                viewCreated=true;
            }
            loadIfReady();
        } else {
            // Hiding clears only visibleToUser and leaves viewCreated as it is.
            this.visibleToUser=false;
        }
    }

    //懒加载的方法实现
    protected void loadIfReady() {
        // Both flags are cleared once the load has started, so the next load needs a new visible
        // call that finds rootView set. For example, each later setUserVisibleHint(true) while the
        // view exists sets both flags again and reloads.
        if (viewCreated && visibleToUser) {
            loadUserInfo();
            viewCreated=false;
            visibleToUser=false;
            Log.i("zy","可见,加载数据");
        }
    }

    public void loadUserInfo() {
        // isLoading is cleared only by the response and error listeners, so calls made while a
        // request is in flight are dropped.
        if (isLoading){
            return;
        }
        isLoading = true;
        if (pbPersonLoading != null) {
            pbPersonLoading.setVisibility(View.VISIBLE);
        }
        // uid and ukey default to empty strings, so with nothing stored both query parameters are
        // sent empty. url defaults to null.
        uid =  preferences.getString("uid", "");
        ukey = preferences.getString("ukey", "");
        url = preferences.getString("url", null);
        final String loadInfoUrl = "https://www.novel.example/interface/UserInterface.php?isQTApp=1&method=getUserBaseInfo&uid=" + uid + "&ukey=" + ukey;
        // ukey 不写入日志
        Log.i("zy","url"+ loadInfoUrl.replace("&ukey=" + ukey, "&ukey=***"));
        // Volley delivers both listeners on the main thread, which is why they can touch views and
        // isLoading directly.
        StringRequest userInfoRequest = new StringRequest(loadInfoUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseUserInfo(response);
            }

            public void parseUserInfo(String response) {
                // Cleared before parsing, so a reply that fails to parse still allows a new
                // request.
                isLoading = false;
                try {
                    JSONObject dataJson = new JSONObject(response);
                    Logger.info("dataJson1---------", dataJson.toString());
                    // optInt returns 0 when "code" is absent or not a number, and that takes the
                    // same branch as an explicit code 0.
                    int code = dataJson.optInt("code");
                    // Hidden before the code check, so the spinner also goes away when the server
                    // returns a nonzero code.
                    if (pbPersonLoading != null) {
                        pbPersonLoading.setVisibility(View.GONE);
                    }
                    if (code == 0) {
                        String headImgStr = dataJson.optString("userHeadImg", "");
                        String nickNameStr = dataJson.optString("userNickName", "");
                        int bookRmbNum = dataJson.optInt("userBookMoney", 0);
                        long id = dataJson.optLong("userID", 0);
                        int isVip = dataJson.optInt("isVip", 0);
                        // With no fallback given, optString returns "" when "endDay" is missing.
                        String endDay = dataJson.optString("endDay");
                        if (tvPersonNickname != null) {
                            tvPersonNickname.setText(nickNameStr == null ? "" : nickNameStr);
                        }
                        if (tvPersonBookRmb != null) {
                            // The int is turned into text first, for example 25 becomes "25".
                            // Passing the int itself to setText would be read as a string resource
                            // id.
                            tvPersonBookRmb.setText("" + bookRmbNum);
                        }
                        if (tvPersonId != null) {
                            // For example, userID 1024 shows as "id : 1024". A missing userID
                            // shows as "id : 0".
                            tvPersonId.setText("id : " + id);
                        }
                        // Both views must still be bound, because they are updated together.
                        if (tvVipEndDate != null && ivPersonVipImg != null) {
                            // Only the value 1 counts as a member. Any other value, including the
                            // default 0, hides the badge and shows "会员中心".
                            if (isVip == 1) {
                                ivPersonVipImg.setVisibility(View.VISIBLE);
                                // For example, endDay "X" is shown as "X到期". A missing endDay
                                // shows "到期" alone.
                                tvVipEndDate.setText(endDay+ "到期");
                            } else {
                                ivPersonVipImg.setVisibility(View.GONE);
                               tvVipEndDate.setText("会员中心");
                            }
                        }

                        //                        请求头像
                        if (civPersonHeadImg != null) {
                            // Glide is tied to the host activity and shows the placeholder
                            // drawable while the avatar loads.
                            Glide.with(getActivity())
                                    .load(Uri.parse(headImgStr))
                                    .placeholder(R.drawable.icon_test_img)
                                    .into(civPersonHeadImg);
                        }

                    }
                } catch (JSONException e) {
                    // On a parse failure no text views are touched. Only the spinner is hidden.
                    e.printStackTrace();
                    if (pbPersonLoading != null) {
                        pbPersonLoading.setVisibility(View.GONE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Concatenating with "" turns a null error message into the text "null" for the
                // log tag.
                Logger.info(volleyError.getMessage() + "", volleyError.toString());
                isLoading = false;
                if (pbPersonLoading != null) {
                    pbPersonLoading.setVisibility(View.GONE);
                }
            }
        });
        // Added to the app-wide queue from App, which sends the request and later calls one of the
        // two listeners.
        App.getRequestQueue().add(userInfoRequest);
    }

    /**
     * onResume and onPause bracket this page for analytics under the same TAG.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound fields are null, which is what the null checks in
        // loadUserInfo's listeners guard against.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.iv_person_title_right, R.id.tv_person_book_rmb_add, R.id.tv_person_consume_record, R.id.tv_person_customer_service, R.id.tv_person_bought_book, R.id.tv_person_buy_one, R.id.tv_person_recharge_record, R.id.ll_person_vip, R.id.ll_person_read,R.id.my_qiandao_ll})
    @Override
    public void onClick(View view) {
        // A tap that ClickThrottle reports as too fast is ignored, on top of the debouncing the
        // binder's listeners already apply.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_person_title_right:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

            case R.id.tv_person_book_rmb_add:
                startActivity(new Intent(getActivity(), RechargeActivity.class));
                break;

            // The membership row opens the same recharge screen as the add-money button.
            case R.id.ll_person_vip:
                startActivity(new Intent(getActivity(), RechargeActivity.class));
                break;

            // Passes the uid and ukey from the last loadUserInfo, which are null if no load has
            // run yet.
            case R.id.my_qiandao_ll:
                Intent intent =new Intent(getActivity(),QianDaoActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("uid", uid);
                bundle.putString("ukey", ukey);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_person_read:
                startActivity(new Intent(getActivity(), ContinueReadingActivity.class));
                break;

            case R.id.tv_person_consume_record:
                startActivity(new Intent(getActivity(), ConsumeRecordActivity.class));

                break;
            case R.id.tv_person_bought_book:
                startActivity(new Intent(getActivity(), BuyRecordActivity.class));

                break;
            case R.id.tv_person_recharge_record:
                startActivity(new Intent(getActivity(), RechargeRecordActivity.class));
                break;
            case R.id.tv_person_buy_one:
                startActivity(new Intent(getActivity(), SingleBuyActivity.class));
                break;
            // The page URL embeds uid and ukey as query parameters. The stored url, which may be
            // null, is passed separately, and formPage 1 is handed on to ActivityWebViewHome.
            case R.id.tv_person_customer_service:
                Intent serviceIntent = new Intent(getActivity(), ActivityWebViewHome.class);
                Bundle serviceBundle = new Bundle();
                serviceBundle.putString("uid", uid);
                serviceBundle.putString("ukey", ukey);
                Logger.info("url2222222222222", url);
                serviceBundle.putString("url", url);
                serviceBundle.putString("pageUrl", "https://www.novel.example/ceshi_app/pages/service.php?pid=-2&uid=" + uid + "&ukey=" + ukey);
                serviceBundle.putInt("formPage",1);
                serviceIntent.putExtras(serviceBundle);
                startActivity(serviceIntent);
                break;
        }
    }

    /**
     * Asks UMShareAPI to remove the WEIXIN authorization for this activity. onComplete picks the
     * success text only when action is 200. Any other code, for example 500, gives the failure
     * text with "[500]" appended.
     */
    private void deleteWeixinOauth() {
        UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN,
                new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                        String strMsg = "";
                        strMsg = "解除" + share_media.toString() + "平台授权成功";
                        if (action != 200) {
                            strMsg = "解除" + share_media.toString() + "平台授权失败[" + action + "]";
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int action) {

                    }
                });
    }
}
