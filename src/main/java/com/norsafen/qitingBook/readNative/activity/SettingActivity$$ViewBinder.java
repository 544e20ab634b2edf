/*
 * Wires SettingActivity's views and clicks once its layout is inflated. bind looks up each id in
 * source, casts the view into the activity's package-visible fields, and sends clicks on six ids
 * to the activity's single onClick through ButterKnife's debouncing listener. Three clickable ids
 * get only a listener and no field: privacy policy, the cache row and read settings. unbind nulls
 * exactly the seven fields that bind assigned, so the activity keeps no view references; the
 * listeners stay on the views.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsafen.qitingBook.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, with the description text in its message, when the id is absent
    // from the layout, so every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.iv_tittle_back, "field 'ivTittleBack' and method 'onClick'");
    target.ivTittleBack = finder.castView(view, R.id.iv_tittle_back, "field 'ivTittleBack'");
    // Every listener passes on the clicked view, so SettingActivity.onClick tells the six ids
    // apart by getId.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTittleName = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_name, "field 'tvTittleName'"), R.id.tv_tittle_name, "field 'tvTittleName'");
    target.tvTittleRight = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_right, "field 'tvTittleRight'"), R.id.tv_tittle_right, "field 'tvTittleRight'");
    target.tvTittleSearch = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_search, "field 'tvTittleSearch'"), R.id.tv_tittle_search, "field 'tvTittleSearch'");
    target.tvClearCache = finder.castView(finder.findRequiredView(source, R.id.tv_clear_cache, "field 'tvClearCache'"), R.id.tv_clear_cache, "field 'tvClearCache'");
    view = finder.findRequiredView(source, R.id.tv_about_our, "field 'tvAboutOur' and method 'onClick'");
    target.tvAboutOur = finder.castView(view, R.id.tv_about_our, "field 'tvAboutOur'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_out, "field 'tvLoginOut' and method 'onClick'");
    target.tvLoginOut = finder.castView(view, R.id.tv_login_out, "field 'tvLoginOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No field is stored for this id, so the click route is its only use and unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.tv_privacy_policy, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_clean_cache, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_read_setting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivTittleBack = null;
    target.tvTittleName = null;
    target.tvTittleRight = null;
    target.tvTittleSearch = null;
    target.tvClearCache = null;
    target.tvAboutOur = null;
    target.tvLoginOut = null;
  }
}
