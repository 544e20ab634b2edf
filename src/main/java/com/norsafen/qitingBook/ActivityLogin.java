/*
 * Runs the app's login screen. onCreate shows a guide pager with dot indicators and reveals the
 * login panel only on the last page, and the three buttons route through onClick and
 * startPlatformLogin. The WEIXIN and QQ buttons ask the share SDK for the user's profile, and
 * authListener then calls loginWithUnionId or loginWithPlatform depending on useGuestMode. The
 * guest button confirms in a dialog, then calls guestLogin or loginWithPlatform with type 0. Each
 * path posts a Volley request, saves the returned uid, ukey and url in the private "info"
 * preferences, and starts MainHomeActivity with them, either directly through openHome or after a
 * member query in openHomeWithMember.
 */
package com.norsafen.qitingBook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norsafen.qitingBook.readNative.activity.MainHomeActivity;
import com.norsafen.qitingBook.readNative.adapter.GuidePageAdapter;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;
import com.norsafen.qitingBook.readNative.utils.LoadingDialog;
import com.norsafen.qitingBook.readNative.utils.MessageDialog;
import com.norsafen.qitingBook.util.DeviceIdUtils;
import com.norsafen.qitingBook.util.Logger;
import com.norsafen.qitingBook.util.ToastUtil;
import com.norsafen.qitingBook.util.UrlCodec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the generated binder can forward the three button clicks to
 * onClick.
 */
public class ActivityLogin extends Activity implements View.OnClickListener {

    public Toast toast;

    @Bind(R.id.login_wx)
    TextView loginWx;
    @Bind(R.id.login_qq)
    TextView loginQq;
    @Bind(R.id.login_unknown)
    TextView loginUnknown;
    @Bind(R.id.guide_vp)
    ViewPager guideVp;
    @Bind(R.id.guide_ll_point)
    LinearLayout guideLlPoint;
    @Bind(R.id.ll_login)
    LinearLayout llLogin;
    private SharedPreferences sharedPrefs; // 获取SharedPreferences对象
    /**
     * Editor over the "info" preferences used by every login path; the response handlers write
     * uid, ukey and url through it and commit synchronously.
     */
    private SharedPreferences.Editor prefsEditor;
    private UMShareAPI umShareApi;
    /**
     * Profile fields are filled by authListener.onComplete from the platform's data map and then
     * passed to the login request; they keep earlier values if a callback comes from a platform
     * other than WEIXIN or QQ.
     */
    private String userName;
    private String userId;
    private String openId;
    private String headImageUrl;
    private String country;
    private String province;
    private String city;
    private String gender;
    private String emptyText;
    /**
     * Uses the same codes as startPlatformLogin: 1 for WEIXIN and 2 for QQ; loginWithPlatform also
     * accepts 0 for guests and 3 for mobile.
     */
    private int loginType;
    private int mobileNumber;
    /**
     * Sets the page count: guidePages gets one ImageView per id, and dotViews gets one dot per
     * page when there is more than one page.
     */
    private int[] guideResIds;
    private List<View> guidePages;
    private ImageView[] dotViews;
    private ImageView tempDot;
    private static IWXAPI wxApi;
    boolean isLoggingIn = false;
    private String tagName = ActivityLogin.class
            .getSimpleName();
    // true 时隐藏QQ登录，授权登录走 getUidUkey 接口，游客登录走 guestLogin
    private boolean useGuestMode = true;

    /**
     * Order matters: ButterKnife.bind must run before loginQq is used, and initGuideImages,
     * initGuidePager and addDotIndicators must run in that order because each reads what the
     * previous one built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        App.getInstance().addActivity(this);
        // guestLogin reopens this same private "info" file through the application context.
        sharedPrefs = getSharedPreferences("info", Context.MODE_PRIVATE);
        prefsEditor = sharedPrefs.edit();
        // Asks the share SDK to authorise as part of each getPlatformInfo profile fetch.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        umShareApi = UMShareAPI.get(this);
        umShareApi.setShareConfig(config);
        if (useGuestMode) {
            loginQq.setVisibility(View.GONE);
            loginUnknown.setVisibility(View.VISIBLE);
        } else {
            loginQq.setVisibility(View.VISIBLE);
            loginUnknown.setVisibility(View.VISIBLE);
        }
        // Defaults to false, so a launch without the extra gets only the single home page.
        boolean isFirst = getIntent().getBooleanExtra("isFirst", false);
        Log.i("zy", "dddd" + isFirst);
        initGuideImages(isFirst);
        initGuidePager();
        addDotIndicators();
        // Example: isFirst true gives three pages and hides the panel until page index 2 is
        // selected; isFirst false gives one page, setCurrentItem(1) asks for one past its only
        // index, and the panel is shown at once.
        if (isFirst) {
            llLogin.setVisibility(View.GONE);
        } else {
            guideVp.setCurrentItem(guidePages.size());
            llLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one dot per guide page, with the first dot in the white shape and the rest red; with
     * a single page the loop is skipped and no dot is added.
     */
    private void addDotIndicators() {
        dotViews = new ImageView[guidePages.size()];
        int length = guidePages.size();
        if (length > 1) {
            for (int i = 0; i < length; i++) {
                tempDot = new ImageView(this);
                tempDot.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
                tempDot.setPadding(50, 0, 50, 0);
                dotViews[i] = tempDot;
                if (i == 0) {
                    tempDot.setBackgroundResource(R.drawable.shape_item_index_white);
                } else {
                    tempDot.setBackgroundResource(R.drawable.shape_item_index_red);
                }
                guideLlPoint.addView(dotViews[i]);
            }
        }
    }

    /**
     * A first launch gets three images; any other launch gets only the home image, behind the
     * login panel.
     */
    private void initGuideImages(boolean isFirst) {
        if (isFirst) {
            guideResIds = new int[]{R.drawable.lead1, R.drawable.lead2, R.drawable.home};
        } else {
            guideResIds = new int[]{R.drawable.home};
        }
    }

    /**
     * Wraps each drawable in a full-size ImageView and hands the list to GuidePageAdapter; the
     * listener keeps the dots and the login panel in step with the current page.
     */
    private void initGuidePager() {
        guidePages = new ArrayList<>();
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        int length = guideResIds.length;
        for (int i = 0; i < length; i++) {
            ImageView mImageView = new ImageView(this);
            mImageView.setLayoutParams(mParams);
            mImageView.setBackgroundResource(guideResIds[i]);
            guidePages.add(mImageView);
        }
        guideVp.setAdapter(new GuidePageAdapter(guidePages));
        guideVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // Marks the selected dot white and every other dot red; for index 1 of 3, dot 1
                // turns white and dots 0 and 2 turn red.
                int length = guideResIds.length;
                for (int i = 0; i < length; i++) {
                    dotViews[index].setBackgroundResource(R.drawable.shape_item_index_white);
                    if (index != i) {
                        dotViews[i].setBackgroundResource(R.drawable.shape_item_index_red);
                    }
                }
                // Only the last page shows the login panel, so swiping back from it hides the
                // buttons again.
                if (index == guideResIds.length - 1) {
                    llLogin.setVisibility(View.VISIBLE);
                } else {
                    llLogin.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Receives the share SDK's result for getPlatformInfo; only onComplete continues the login,
     * while errors and cancels are just logged and leave the screen as it is.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.e("777", "start" + platform);
        }

        public void onComplete(SHARE_MEDIA platform, int action,
                               Map<String, String> data) {

            Logger.info("---------------data", action + action + "platform=" + platform);
            String result = "";
            for (String key : data.keySet()) {
                result = result + key + " : " + data.get(key) + "\n";
                Log.i("zy", "key==" + key);
            }

            // WEIXIN takes userId from "uid" and the avatar from "profile_image_url", while QQ
            // uses "openid" for both userId and openId and "iconurl" for the avatar.
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                userName = data.get("name");
                userId = data.get("uid");
                openId = data.get("openid");
                gender = data.get("gender");
                province = data.get("province");
                city = data.get("city");
                country = data.get("country");
                headImageUrl = data.get("profile_image_url");
                emptyText = "";
                loginType = 1;
                Log.i("zy", "headimgurl" + headImageUrl);
            } else if (platform.equals(SHARE_MEDIA.QQ)) {
                userName = data.get("name");
                userId = data.get("openid");
                openId = data.get("openid");
                gender = data.get("gender");
                province = data.get("province");
                city = data.get("city");
                country = data.get("country");
                headImageUrl = data.get("iconurl");
                loginType = 2;
                emptyText = "";
                Log.i("zy", "headimgurl" + headImageUrl);
            }
            // With useGuestMode, userId reaches the server as the unionid parameter; otherwise
            // loginWithPlatform gets emptyText in its headimgUrl slot and uses loginType to choose
            // the id parameter.
            if (useGuestMode) {
                loginWithUnionId(userName, userId, openId, headImageUrl, country, province, city, gender, loginType);
            } else {
                loginWithPlatform(userName, userId, openId, headImageUrl, country, province, city, gender, emptyText, loginType);
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Logger.info("--------------", "错误" + t.getMessage());
            Logger.info("---------------action", "" + action);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Logger.info("---------------action", "" + action);
        }
    };


    /**
     * On code 0 it stores uid, ukey and url and hands off to openHomeWithMember, which finishes
     * this activity; any other code, an unparsable body or a network error keeps the user here
     * with a failure toast.
     */
    private void loginWithUnionId(String userName,
                                  String userId, String openId, String headImageUrl,
                                  String country,
                                  String province,
                                  String city,
                                  String gender,
                                  int type) {
        // 请求参数
        String url = "https://app.login-api.example/interface/AppInterface.php?" + "isQTApp=1&method=getUidUkey&unionid=" + encode(userId) + "&nickname=" + encode(userName) + "&openid=" + encode(openId) + "&headimgurl=" + encode(headImageUrl) + "&country=" + encode(country) + "&province=" + encode(province) + "&city=" + encode(city) + "&sex=" + encode(gender) + "&pid=-2";
        // Volley delivers both listeners on the main thread, so the handlers can touch dialogs,
        // toasts and preferences directly.
        App.getRequestQueue().add(new StringRequest(url.replace(" ", "%20"), new Response.Listener<String>() {
            public void onResponse(String response) {
                parseResponse(response);
            }

            public void parseResponse(String response) {
                try {
                    JSONObject dataJson = new JSONObject(response);
                    Logger.info("dataJson1---------", dataJson.toString());
                    LoadingDialog.dismiss();
                    // optInt returns 0 when code is absent, so a JSON body without a code field
                    // takes the success branch, and a missing uid, ukey or url becomes an empty
                    // string.
                    if (dataJson.optInt("code") == 0) {
                        String uid = dataJson.optString("uid");
                        String ukey = dataJson.optString("ukey");
                        String url = dataJson.optString("url");
                        prefsEditor.putString("uid", uid);
                        prefsEditor.putString("ukey", ukey);
                        prefsEditor.putString("url", url);
                        Logger.info("uurl----------", url);
                        prefsEditor.commit();
                        openHomeWithMember(uid, ukey, url);
                        MobclickAgent.onProfileSignIn("WX", uid);//授权登录
                    } else {
                        ToastUtil.show(ActivityLogin.this, "登录失败，请重新登录");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LoadingDialog.dismiss();
                    ToastUtil.show(ActivityLogin.this, "登录失败，请重新登录");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.info("" + error.getMessage(), error.toString());
                LoadingDialog.dismiss();
                ToastUtil.show(ActivityLogin.this, "登录失败，请重新登录");

            }
        }));

    }

    // 登录参数按 UTF-8 编码后放进 URL
    private static String encode(String value) {
        // String.valueOf turns a null into the text "null" before encoding, so an absent profile
        // field is sent as that word; every Java runtime must support UTF-8, so the catch is not
        // expected to run.
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    // 游客登录：本地已有游客账号则直接进入首页，否则向服务器注册游客账号
    private void guestLogin() {
        // Reuse needs all three stored values; if any of them is empty, a new account is requested
        // from the server instead.
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(
                "info", Context.MODE_PRIVATE);
        String ykID = sharedPref.getString("ykID", "");
        String ykKey = sharedPref.getString("ykKey", "");
        String ykUrl = sharedPref.getString("ykUrl", "");
        // Example: with ykID, ykKey and ykUrl all saved by an earlier guest login, no request is
        // made; they are copied into uid, ukey and url and the home screen opens.
        if (!ykID.equals("") && !ykKey.equals("") && !ykUrl.equals("")) {
            prefsEditor = sharedPref.edit();
            prefsEditor.putString("uid", ykID);
            prefsEditor.putString("ukey", ykKey);
            prefsEditor.putString("url", ykUrl);
            prefsEditor.commit();
            // finish runs before openHome, but startActivity still works because it only needs
            // this context, which stays valid until the activity is destroyed.
            finish();
            openHome(ykID, ykKey, ykUrl);
        } else {
            // 请求参数
            String url = UrlCodec.decodeUrl("https://www.member-api.example/interface/AppInterface.php?" + "isQTApp=1&method=addAppUserYK");
            LoadingDialog.show(this, "登录中", true);

            App.getRequestQueue().add(new StringRequest(url, new Response.Listener<String>() {
                public void onResponse(String response) {
                    parseResponse(response);
                }

                public void parseResponse(String response) {
                    try {
                        JSONObject dataJson = new JSONObject(response);
                        Logger.info("dataJson1---------", dataJson.toString());
                        LoadingDialog.dismiss();
                        if (dataJson.optInt("code") == 0) {
                            String uid = dataJson.optString("uid");
                            String ukey = dataJson.optString("ukey");
                            String url = dataJson.optString("url");
                            // Writes the account twice: as the current uid, ukey and url, and as
                            // the ykID, ykKey and ykUrl copy that the reuse branch above reads
                            // next time.
                            prefsEditor.putString("uid", uid);
                            prefsEditor.putString("ukey", ukey);
                            prefsEditor.putString("url", url);
                            prefsEditor.putString("ykID", uid);
                            prefsEditor.putString("ykKey", ukey);
                            prefsEditor.putString("ykUrl", url);
                            Logger.info("uurl----------", url);
                            prefsEditor.commit();
                            MobclickAgent.onProfileSignIn("WX", uid);
                            finish();
                            openHome(uid, ukey, url);
                        } else {
                            ToastUtil.show(ActivityLogin.this, "登录失败，请重新登录");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LoadingDialog.dismiss();
                        ToastUtil.show(ActivityLogin.this, "登录失败，请重新登录");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.info("" + error.getMessage(), error.toString());
                    LoadingDialog.dismiss();
                    ToastUtil.show(ActivityLogin.this, "登录失败，请重新登录");

                }
            }));
        }
    }
    /**
     * 第三方登录接口
     */
    private void loginWithPlatform(String userName,
                                   String userId,
                                   String openId,
                                   String headImageUrl,
                                   String country,
                                   String province,
                                   String city,
                                   String gender,
                                   String headimgUrl,
                                   int type) {
        // 请求参数
        String url = "https://c1.platform-api.example/interface/AppInterface.php?" +
                "isQTApp=1&method=getUidUkeyOtherAPP&nickname=" + encode(userName) + "&headimgurl=" + encode(headImageUrl) + "&country=" + encode(country) + "&province=" + encode(province) + "&city=" + encode(city) + "&pid=0&type=" + type;
        // The type chooses the id parameter: 0 and 1 send openId as openid, 2 sends it as qopenid,
        // and 3 sends mobileNumber instead; for example, a guest call from startPlatformLogin uses
        // type 0 with the device id.
        switch (type) {
            case 0:
                url += "&openid=" + encode(openId) + "&appid=";
                break;
            case 1:
                url += "&openid=" + encode(openId) + "&appid=";
                break;
            case 2:
                url += "&qopenid=" + encode(openId) + "&appid=";
                break;
            case 3:
                url += "&mobile=" + mobileNumber;
                break;
        }
        // The loading dialog stays up until the response or error handler dismisses it.
        LoadingDialog.show(this, "登录中", true);

        App.getRequestQueue().add(new StringRequest(url, new Response.Listener<String>() {
            public void onResponse(String response) {
                parseResponse(response);
            }

            public void parseResponse(String response) {
                try {
                    JSONObject dataJson = new JSONObject(response);
                    Logger.info("dataJson1---------", dataJson.toString());
                    LoadingDialog.dismiss();
                    if (dataJson.optInt("code") == 0) {
                        String uid = dataJson.optString("uid");
                        String ukey = dataJson.optString("ukey");
                        String url = dataJson.optString("url");
                        prefsEditor.putString("uid", uid);
                        prefsEditor.putString("ukey", ukey);
                        prefsEditor.putString("url", url);
                        Logger.info("uurl----------", url);
                        prefsEditor.commit();
                        // On success the activity finishes and the home screen opens without the
                        // member query that loginWithUnionId makes.
                        finish();
                        openHome(uid, ukey, url);
                        MobclickAgent.onProfileSignIn("WX", uid);
                    } else {
                        ToastUtil.show(ActivityLogin.this, "登录失败，请重新登录");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LoadingDialog.dismiss();
                    ToastUtil.show(ActivityLogin.this, "登录失败，请重新登录");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.info("" + error.getMessage(), error.toString());
                LoadingDialog.dismiss();
                ToastUtil.show(ActivityLogin.this, "登录失败，请重新登录");

            }
        }));
    }

    // 带着账号进入首页
    private void openHome(String uid, String ukey, String url) {
        // Passes the account to MainHomeActivity as the uid, ukey and url extras; callers decide
        // whether to finish this activity.
        Intent i = new Intent(ActivityLogin.this, MainHomeActivity.class);
        i.putExtra("uid", uid);
        i.putExtra("ukey", ukey);
        i.putExtra("url", url);
        startActivity(i);
    }

    /**
     * 查询年度会员信息后进入首页
     */
    private void openHomeWithMember(String uid, String ukey, String url) {
        // 请求参数
        String url1 = "https://www.member-api.example/interface/ActiveYearMenberInterface.php?" + "isQTApp=1&method=getAppYearMember&uid=" + uid + "&ukey=" + ukey;
        // The listeners capture uid, ukey and url from the parameters and use them to build the
        // home intent once the member query returns.
        App.getRequestQueue().add(new StringRequest(url1, new Response.Listener<String>() {
            public void onResponse(String response) {
                parseResponse(response);
            }

            public void parseResponse(String response) {
                if (response != null) {
                    try {
                        JSONObject dataJson = new JSONObject(response);
                        Logger.info("dataJson1---------", dataJson.toString());
                        int code = dataJson.optInt("code");
                        final Intent intent = new Intent(ActivityLogin.this, MainHomeActivity.class);
                        intent.putExtra("uid", uid);
                        intent.putExtra("ukey", ukey);
                        intent.putExtra("url", url);
                        // Code 0 sets isNewUser to "1", and any other code, including a missing
                        // one after optInt, sets it to "0".
                        if (code == 0) {
                            intent.putExtra("isNewUser", "1");
                        } else {
                            intent.putExtra("isNewUser", "0");
                        }
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unparsable body falls back to openHome without the isNewUser extra.
                        openHome(uid, ukey, url);
                    }
                }
                // Runs after both JSON branches, so every parsed or unparsable response closes the
                // login screen.
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.info("" + error.getMessage(), "");
                finish();
                // A network error still lets the user in: it finishes this screen and opens home
                // without the member result.
                openHome(uid, ukey, url);
            }
        }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarding the result lets the share SDK complete the authorisation started by
        // getPlatformInfo and call authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking use tagName, this class's simple name, as the page id; onPause
        // ends what onResume starts.
        MobclickAgent.onPageStart(tagName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tagName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity when it is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the share SDK's state alongside the activity's so a pending authorisation can
        // survive the activity being recreated.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @OnClick({R.id.login_wx, R.id.login_qq, R.id.login_unknown})
    @Override
    public void onClick(View view) {
        // Taps for which ClickThrottle.isFastClick() returns true are dropped, on top of the
        // binder's debouncing.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        // Maps the buttons to platform codes: WEIXIN is 1, QQ is 2 and the guest button is 0,
        // matching loginType.
        switch (view.getId()) {
            case R.id.login_wx:
                startPlatformLogin(1);
                break;
            case R.id.login_qq:
                startPlatformLogin(2);
                break;
            case R.id.login_unknown:
                startPlatformLogin(0);
                break;
            default:
                break;
        }
    }

    private void startPlatformLogin(int platform) {
        // Case 0 logs in only after the dialog's confirm button; cases 1 and 2 first check that
        // the matching app is installed, and show a toast if it is not.
        switch (platform) {
            case 0:
                new MessageDialog(this, R.style.alertStyle,
                        "使用游客登录,您的购买记录和账户信息仅存在本设备,删除后将无法恢复,建议使用其他登录!",
                        new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(Dialog dialog, boolean isConfirm) {
                                if (isConfirm) {
                                    dialog.dismiss();
                                    // The device id is only used on the loginWithPlatform branch,
                                    // where it serves as both userId and openId, and the nickname
                                    // is the guest prefix plus the current time in milliseconds.
                                    String id = DeviceIdUtils.getDeviceId();
                                    if (useGuestMode){
                                        guestLogin();
                                    }else {
                                        loginWithPlatform("游客" + System.currentTimeMillis(), id,
                                                id, "", "", "", "", "", "", 0);
                                    }
                                }
                            }
                        })
                        .setTitle("")
                        .setSingleButton(false)
                        .show();
                break;
            case 1:
                if (umShareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    umShareApi.getPlatformInfo(ActivityLogin.this, SHARE_MEDIA.WEIXIN,
                            authListener);
                } else {
                    ToastUtil.show(this, "请先安装微信客户端");
                }
                break;
            case 2:
                if (umShareApi.isInstall(this, SHARE_MEDIA.QQ)) {
                    umShareApi.getPlatformInfo(ActivityLogin.this, SHARE_MEDIA.QQ,
                            authListener);
                } else {
                    ToastUtil.show(this, "请先安装QQ客户端");
                }
                break;
        }
    }

}
