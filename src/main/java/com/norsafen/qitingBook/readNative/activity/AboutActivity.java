/*
 * Shows the about screen. onCreate inflates the layout and binds the views through ButterKnife
 * before setupViews fills the title and version line, so setupViews depends on binding having run
 * first. onResume and onPause report page start and end to Umeng analytics under the class's
 * simple name. The back arrow closes the screen after a click-throttle check.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;

public class AboutActivity extends Activity implements View.OnClickListener {
    @Bind(R.id.iv_tittle_back)
    ImageView ivTittleBack;
    @Bind(R.id.tv_tittle_name)
    TextView tvTittleName;
    @Bind(R.id.tv_tittle_right)
    TextView tvTittleRight;
    @Bind(R.id.tv_tittle_search)
    ImageView tvTittleSearch;
    @Bind(R.id.iv_about_logo)
    ImageView ivAboutLogo;
    @Bind(R.id.tv_versionName)
    TextView tvVersionName;
    @Bind(R.id.tv_about_privacy_policy)
    TextView tvAboutPrivacyPolicy;
    /**
     * The same key goes to onPageStart and onPageEnd, so the two calls pair up for this page.
     */
    private String simpleName = AboutActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        tvTittleName.setText("关于我们");
        tvTittleRight.setVisibility(View.GONE);
        // getVersionName never returns null: a version of "1.2" gives "版本 v1.2", and a failed
        // lookup gives "版本 v".
        String versionName = getVersionName(this);
        tvVersionName.setText("版本 v" + versionName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(simpleName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(simpleName);
        MobclickAgent.onPause(this);

    }

    /**
     * 获取版本信息名.
     */
    public static String getVersionName(Context context) {
        // Starting from "" lets the catch branch return an empty name when the package lookup
        // throws.
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            // A null or empty versionName from the package info is turned into "".
            return versionName != null && versionName.length() > 0 ? versionName : "";
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
            return versionName;
        }
    }


    @OnClick(R.id.iv_tittle_back)
    @Override
    public void onClick(View v) {
        // Clicks rejected by ClickThrottle are dropped before the id is examined.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        // Only the back arrow is bound to this handler, so any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.iv_tittle_back:
                finish();
                break;
        }
    }
}
