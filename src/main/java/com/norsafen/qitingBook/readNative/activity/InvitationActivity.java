/*
 * Shows the invite-friends screen: a summary line of rewards earned, a list of friends who
 * accepted an invitation, and buttons that open a rules dialog or a share dialog. Each onResume
 * clears friendInfos and sends a Volley GET for the user's accepted invitations. Its reply either
 * fills the list and summary or switches the screen to its empty state. Picking a share target in
 * the invite dialog sends a second request, whose reply supplies the link, title, description and
 * thumbnail for a Umeng share. The uid, and for sharing the ukey, come from the "info"
 * SharedPreferences.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.norsafen.qitingBook.bean.InvitationFriendInfo;
import com.norsafen.qitingBook.readNative.adapter.InvitationFriendAdapter;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;
import com.norsafen.qitingBook.util.Logger;
import com.norsafen.qitingBook.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitationActivity extends Activity implements View.OnClickListener {
    private String tag = InvitationActivity.class.getSimpleName();
    @Bind(R.id.iv_tittle_back)
    ImageView ivTittleBack;
    @Bind(R.id.tv_tittle_name)
    TextView tvTittleName;
    @Bind(R.id.tv_tittle_right)
    TextView tvTittleRight;
    @Bind(R.id.tv_tittle_search)
    ImageView tvTittleSearch;
    @Bind(R.id.tv_invitation_num)
    TextView tvInvitationNum;
    @Bind(R.id.tv_to_in_friend)
    TextView tvToInFriend;
    @Bind(R.id.ll_no_in_friend)
    LinearLayout llNoInFriend;
    @Bind(R.id.rv_invitation_friend)
    RecyclerView rvInvitationFriend;
    @Bind(R.id.tv_to_in_friend_too)
    TextView tvToInFriendToo;
    private InvitationFriendAdapter inviteAdapter;
    /**
     * Handed to InvitationFriendAdapter in initViews. It is cleared and refilled on the main
     * thread, where Volley delivers replies, and each change is followed by notifyDataSetChanged.
     */
    private List<InvitationFriendInfo> friendInfos = new ArrayList<InvitationFriendInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        // bind must follow setContentView because it looks the ids up in that layout. initViews
        // must follow bind because it dereferences the bound fields.
        ButterKnife.bind(this);
        App.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        tvTittleName.setText("邀请有礼");
        tvTittleRight.setText("规则");


        inviteAdapter = new InvitationFriendAdapter(this, friendInfos);
        rvInvitationFriend.setLayoutManager(new LinearLayoutManager(this));
        rvInvitationFriend.setNestedScrollingEnabled(false);     //禁止滑动
        rvInvitationFriend.setAdapter(inviteAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the list each time the screen returns
        // to the front.
        loadInviteList();
        //页面开始
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //页面结束
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    @OnClick({R.id.tv_to_in_friend, R.id.tv_tittle_right, R.id.iv_tittle_back, R.id.tv_to_in_friend_too})
    @Override
    public void onClick(View v) {
        // Clicks flagged by ClickThrottle.isFastClick() are dropped before any dialog opens.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_to_in_friend_too:
                showInviteDialog();
                break;
            case R.id.tv_to_in_friend:
                showInviteDialog();
                break;
            case R.id.iv_tittle_back:
                finish();
                break;
            case R.id.tv_tittle_right:
                showRuleDialog();
                break;
        }
    }

    /**
     * 显示规则
     */
    private void showRuleDialog() {
        final Dialog dialog = new Dialog(this, R.style.alertStyle);
        dialog.setContentView(R.layout.layout_rule_dialog);
        final Window window = dialog.getWindow();
        window.getAttributes();
        window.setGravity(Gravity.CENTER);
        Display display = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams params = window.getAttributes();  //获取对话框当前的参数值
        // For a 1080 x 1920 display this gives 1152 high and 972 wide; the int cast truncates any
        // fraction.
        params.height = (int) (display.getHeight() * 0.6);   //高度设置为屏幕的0.6
        params.width = (int) (display.getWidth() * 0.9);    //宽度设置为屏幕的0.9
        window.setAttributes(params);

        final ImageView ivCloseRuleDialog = (ImageView) dialog.findViewById(R.id.iv_close_rule_dialog);
        ivCloseRuleDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 邀请好友加载
     */
    public void loadInviteList() {
        SharedPreferences spf = getSharedPreferences("info", Context.MODE_PRIVATE);
        String uid = spf.getString("uid", "");
        spf.getString("ukey", "");
        String url = "http://www.novelapp.example/interface/AppInterface.php?isQTApp=1&method=appGetInviteSuccessUser&uid=" + uid;
        // Old rows are removed and the adapter notified before the request goes out. This way
        // stale friends are not shown while the reply is pending or if it never arrives.
        if (friendInfos.size() > 0) {
            friendInfos.clear();
            inviteAdapter.notifyDataSetChanged();
        }
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseInviteResponse(response);
            }

            public void parseInviteResponse(String response) {
                try {

                    JSONObject dataJson = new JSONObject(response);
                    Logger.info("dataJson1---------", dataJson.toString());
                    // optInt yields 0 when "code" is absent or not a number, so such a reply is
                    // taken as success. Any non-zero code shows the empty-state text and layout.
                    int code = dataJson.optInt("code");
                    if (code != 0) {
                        tvInvitationNum.setText("还没有小伙伴应邀前来哦");
                        llNoInFriend.setVisibility(View.VISIBLE);
                    } else {
                        int sumDay = dataJson.optInt("sumDay");
                        int sumBookCoin = dataJson.optInt("sumBookCoin");
                        // Example: sumDay 7 and sumBookCoin 30 put 7 and 30 into the reward text;
                        // missing keys show 0.
                        tvInvitationNum.setText("恭喜你！已获得" + sumDay + "天VIP时长," + sumBookCoin + "个书币");
                        JSONArray data = dataJson.optJSONArray("data");
                        // A success reply with no friends overwrites the reward text just set with
                        // the empty-state message.
                        if (data == null || data.length() <= 0) {
                            tvInvitationNum.setText("还没有小伙伴应邀前来哦");
                            llNoInFriend.setVisibility(View.VISIBLE);
                        } else {
                            llNoInFriend.setVisibility(View.GONE);
                            // Cleared again because two onResume calls can leave two requests in
                            // flight. Without this, both replies would append their rows.
                            friendInfos.clear();
                            for (int i = 0; i < data.length(); i++) {

                                JSONObject friendJson = data.getJSONObject(i);

                                // optString gives an empty string for a missing field, so each
                                // element still becomes a row.
                                String userName = friendJson.optString("userName");
                                String comeTime = friendJson.optString("comeTime");

                                InvitationFriendInfo info = new InvitationFriendInfo();
                                info.setComeTime(comeTime);
                                info.setUserName(userName);
                                friendInfos.add(info);
                            }
                        }


                    }
                    // Runs for every reply that parses without a JSONException, including the
                    // non-zero-code and empty cases.
                    inviteAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the list stays as loadInviteList cleared it.
                Logger.info("" + error.getMessage(), error.toString());
            }
        });
        App.getRequestQueue().add(request);
    }

    /**
     * 任务邀请弹框
     */
    private void showInviteDialog() {
        final Dialog dialog = new Dialog(this, R.style.alertStyle);
        dialog.setContentView(R.layout.layout_invitation_dialog);
        //获得dialog的window窗口
        final Window window = dialog.getWindow();
        window.getAttributes();
        window.setGravity(Gravity.CENTER);

        Display display = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams params = window.getAttributes();  //获取对话框当前的参数值
        // With a 1080 x 1920 display the invite dialog is 960 high and 864 wide.
        params.height = (int) (display.getHeight() * 0.5);   //高度设置为屏幕的0.5
        params.width = (int) (display.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        window.setAttributes(params);
        // The share request is queued and the dialog dismissed at once. The reply arrives later
        // and, on success, opens the platform share.
        dialog.findViewById(R.id.tv_invitation_by_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(1);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_invitation_by_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(2);
                dialog.dismiss();
            }
        });

        TextView tvSee = (TextView) dialog.findViewById(R.id.tv_see_invitation);
        tvSee.setVisibility(View.GONE);
        final ImageView ivCloseDialog = (ImageView) dialog.findViewById(R.id.iv_close_dialog);
        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shared by each share started from this screen. Outcomes reach the user only as toasts;
     * onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.show(InvitationActivity.this, "分享成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.show(InvitationActivity.this, "失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.show(InvitationActivity.this, "取消了");
        }
    };

    /**
     * type selects the platform: 1 is WEIXIN, 2 is WEIXIN_CIRCLE, 3 is QQ, and any other value is
     * QZONE. The invite dialog passes only 1 or 2.
     */
    private void share(final int type) {
        SharedPreferences spf = getSharedPreferences("info", Context.MODE_PRIVATE);
        String uid = spf.getString("uid", "");
        String ukey = spf.getString("ukey", "");
        // share_type is fixed at 2, so the request is identical for every type; type matters only
        // once the reply arrives.
        String url = "https://www.novelapp.example/interface/ShareInterface.php?isQTApp=1&method=appCreateShareLog" + "&uid=" + uid + "&ukey=" + ukey + "&share_type=2";

        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseShareResponse(response);
            }

            private void parseShareResponse(String response) {
                try {
                    JSONObject dataJson = new JSONObject(response);
                    Logger.info("dataJson111111------------", dataJson.toString());
                    // getString and getInt throw JSONException on a missing key. A reply lacking
                    // url, title, description, img or code therefore ends in the catch and no
                    // share starts.
                    String appUrl = dataJson.getString("url");
                    String title = dataJson.getString("title");
                    String des = dataJson.getString("description");
                    String img = dataJson.getString("img");
                    // The returned url is treated as a path and prefixed with the site host before
                    // being shared.
                    appUrl = "http://www.novelapp.example" + appUrl;
                    Logger.info("appUrl---------", appUrl);
                    Logger.info("img---------", img);
                    int code = dataJson.getInt("code");
                    if (code == 0) {
                        UMImage image = new UMImage(InvitationActivity.this, img);


                        UMWeb web = new UMWeb(appUrl);
                        web.setThumb(image); //缩略图

                        web.setDescription(des);
                        web.setTitle(title);
                        // The web link carries the title, description and img thumbnail, and
                        // results go to shareListener.
                        new ShareAction(InvitationActivity.this).withMedia(web)
                                .setPlatform(type == 1 ? SHARE_MEDIA.WEIXIN : (type == 2 ? SHARE_MEDIA.WEIXIN_CIRCLE : (type == 3 ? SHARE_MEDIA.QQ : SHARE_MEDIA.QZONE)))
                                .setCallback(shareListener)
                                .withText("")
                                .share();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        App.getRequestQueue().add(request);
    }
}
