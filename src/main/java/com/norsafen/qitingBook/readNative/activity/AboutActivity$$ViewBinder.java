/*
 * Wires AboutActivity's views and its back-arrow click. bind finds each required view by id in the
 * source, casts it to its field's type and stores it in the target; unbind clears the same seven
 * fields so the activity stops holding its views.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsafen.qitingBook.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The back arrow is kept in a local because it both fills a field and gets the click listener;
    // the quoted text only names the field and method in the error raised when the view is absent.
    View view = finder.findRequiredView(source, R.id.iv_tittle_back, "field 'ivTittleBack' and method 'onClick'");
    target.ivTittleBack = finder.castView(view, R.id.iv_tittle_back, "field 'ivTittleBack'");
    // ButterKnife's debouncing listener suppresses a rapid second click before forwarding to
    // onClick, which also applies its own ClickThrottle check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(
            p0
        );
      }
    });
    target.tvTittleName = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_name, "field 'tvTittleName'"), R.id.tv_tittle_name, "field 'tvTittleName'");
    target.tvTittleRight = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_right, "field 'tvTittleRight'"), R.id.tv_tittle_right, "field 'tvTittleRight'");
    target.tvTittleSearch = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_search, "field 'tvTittleSearch'"), R.id.tv_tittle_search, "field 'tvTittleSearch'");
    target.ivAboutLogo = finder.castView(finder.findRequiredView(source, R.id.iv_about_logo, "field 'ivAboutLogo'"), R.id.iv_about_logo, "field 'ivAboutLogo'");
    target.tvVersionName = finder.castView(finder.findRequiredView(source, R.id.tv_versionName, "field 'tvVersionName'"), R.id.tv_versionName, "field 'tvVersionName'");
    target.tvAboutPrivacyPolicy = finder.castView(finder.findRequiredView(source, R.id.tv_about_privacy_policy, "field 'tvAboutPrivacyPolicy'"), R.id.tv_about_privacy_policy, "field 'tvAboutPrivacyPolicy'");
  }

  /**
   * Must clear exactly the fields bind set; a field added to bind without a matching null here
   * stays referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivTittleBack = null;
    target.tvTittleName = null;
    target.tvTittleRight = null;
    target.tvTittleSearch = null;
    target.ivAboutLogo = null;
    target.tvVersionName = null;
    target.tvAboutPrivacyPolicy = null;
  }
}
