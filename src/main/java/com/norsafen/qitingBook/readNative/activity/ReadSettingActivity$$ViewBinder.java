/*
 * Connects the reading-settings screen to its layout: bind fills the four view fields from
 * required views and sends debounced clicks to the activity's onClick.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsafen.qitingBook.R;

public class ReadSettingActivity$$ViewBinder<T extends ReadSettingActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back image is stored in ivTittleBack and also given a click listener, so one lookup
    // serves both.
    view = finder.findRequiredView(source, R.id.iv_tittle_back, "field 'ivTittleBack' and method 'onClick'");
    target.ivTittleBack = finder.castView(view, R.id.iv_tittle_back, "field 'ivTittleBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tittle_name, "field 'tvTittleName'");
    target.tvTittleName = finder.castView(view, R.id.tv_tittle_name, "field 'tvTittleName'");
    view = finder.findRequiredView(source, R.id.tv_tittle_right, "field 'tvTittleRight'");
    target.tvTittleRight = finder.castView(view, R.id.tv_tittle_right, "field 'tvTittleRight'");
    view = finder.findRequiredView(source, R.id.iv_buy_se, "field 'ivBuySe'");
    target.ivBuySe = finder.castView(view, R.id.iv_buy_se, "field 'ivBuySe'");
    // The auto-unlock row is not stored in a field; it only gets the listener that passes the
    // clicked view to onClick.
    view = finder.findRequiredView(source, R.id.ll_auto_unlock_book, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the four fields bound above; the listeners set on the views stay in place.
   */
  @Override public void unbind(T target) {
    target.ivTittleBack = null;
    target.tvTittleName = null;
    target.tvTittleRight = null;
    target.ivBuySe = null;
  }
}
