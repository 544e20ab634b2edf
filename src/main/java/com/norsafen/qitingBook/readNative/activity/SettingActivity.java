/*
 * Settings screen that shows the cache size and offers cache clearing, reading settings, privacy
 * policy, the about page and logout. onCreate binds the views, registers the activity with App,
 * opens the "info" preferences and fills the title and cache label. onResume and onPause bracket
 * page timing for Umeng analytics. Every tap goes through one onClick, which is first throttled by
 * ClickThrottle and then dispatched by view id. Clearing the cache and logging out run only after
 * a confirming MessageDialog reports okClick.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.norsafen.qitingBook.ActivityLogin;
import com.norsafen.qitingBook.App;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.readNative.utils.CacheUtils;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;
import com.norsafen.qitingBook.readNative.utils.MessageDialog;

public class SettingActivity extends Activity implements View.OnClickListener {
    @Bind(R.id.iv_tittle_back)
    ImageView ivTittleBack;
    @Bind(R.id.tv_tittle_name)
    TextView tvTittleName;
    @Bind(R.id.tv_tittle_right)
    TextView tvTittleRight;
    @Bind(R.id.tv_tittle_search)
    ImageView tvTittleSearch;
    @Bind(R.id.tv_clear_cache)
    TextView tvClearCache;
    @Bind(R.id.tv_about_our)
    TextView tvAboutOur;
    @Bind(R.id.tv_login_out)
    TextView tvLoginOut;
    /**
     * This is the same "info" preference file that SingleBuyActivity reads uid and ukey from;
     * logout removes those two keys here.
     */
    private SharedPreferences prefs;
    /**
     * The simple class name is used as the analytics page name, so onPageStart and onPageEnd get
     * matching values.
     */
    private String tag = SettingActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must follow setContentView because the binder looks the ids up in the inflated
        // layout; initViews needs these fields to be non-null.
        ButterKnife.bind(this);
        App.getInstance().addActivity(this);
        prefs = getSharedPreferences("info", Context.MODE_PRIVATE);
        initViews();
    }

    private void initViews() {
        tvTittleName.setText("设置");
        tvTittleRight.setVisibility(View.GONE);
        // A failure reading the cache size is only printed, so the label keeps its layout text and
        // the screen still opens.
        try {
            tvClearCache.setText(CacheUtils.getCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);       //统计时长
        MobclickAgent.onResume(this);	    //友盟分析
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);       //统计时长
        MobclickAgent.onPause(this);        //友盟分析
    }

    @OnClick({R.id.iv_tittle_back, R.id.tv_read_setting, R.id.tv_about_our, R.id.tv_privacy_policy, R.id.ll_clean_cache, R.id.tv_login_out})
    @Override
    public void onClick(View v) {
        // This is a second guard on top of the binder's debouncing: a tap that ClickThrottle
        // reports as too fast is dropped before any dispatch.
        if (ClickThrottle.isFastClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.ll_clean_cache://清除缓存
                MessageDialog dialog = new MessageDialog(SettingActivity.this, R.style.alertStyle,  "确认清楚缓存？", new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, boolean okClick) {
                        if (okClick) {
                            dialog.dismiss();
                            // The cache is cleared before the size is read again, so the label
                            // shows the emptied state. When okClick is false, nothing in this
                            // callback runs, including dismiss.
                            CacheUtils.clearCache(SettingActivity.this);
                            try {
                                tvClearCache.setText(CacheUtils.getCacheSize(SettingActivity.this));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                dialog.setSingleButton(false).show();
                break;
            case R.id.tv_read_setting:
                startActivity(new Intent(SettingActivity.this, ReadSettingActivity.class));
                break;
            case R.id.tv_privacy_policy://隐私政策
                startActivity(new Intent(SettingActivity.this, PrivacyPolicyActivity.class));
                break;
            case R.id.tv_about_our://关于我们
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                break;
            case R.id.tv_login_out:
                MessageDialog logoutDialog = new MessageDialog(SettingActivity.this, R.style.alertStyle,  "确定退出当前用户吗？", new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, boolean okClick) {
                        if (okClick) {
                            dialog.dismiss();
                            // commit writes synchronously, so uid and ukey are already gone before
                            // the login screen starts. Both keys are removed together because
                            // requests such as SingleBuyActivity's send them as a pair.
                            prefs.edit().remove("uid").remove("ukey").commit();
                            // After App.finishAll, this activity also finishes itself and then
                            // launches the login screen. FLAG_ACTIVITY_CLEAR_TOP reuses an
                            // existing ActivityLogin in the task by clearing the activities above
                            // it.
                            App.getInstance().finishAll();
                            finish();
                            Intent intent = new Intent(SettingActivity.this, ActivityLogin.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
                });
                logoutDialog.setSingleButton(false).show();
                break;
            case R.id.iv_tittle_back:
                finish();
                break;
        }
    }
}
