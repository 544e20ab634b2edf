/*
 * Binds RechargeRecordActivity's seven view fields by resource id and connects the back icon to
 * its onClick. bind finds each required view in source and casts it to the field's type, including
 * the app's ProgressBar and the XRecyclerView. unbind sets the same seven fields back to null.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsafen.qitingBook.R;

public class RechargeRecordActivity$$ViewBinder<T extends com.norsafen.qitingBook.readNative.activity.RechargeRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Only the back icon gets a listener. The debouncing wrapper passes the tapped view so onClick
    // can switch on its id.
    view = finder.findRequiredView(source, R.id.iv_tittle_back, "field 'ivTittleBack' and method 'onClick'");
    target.ivTittleBack = finder.castView(view, R.id.iv_tittle_back, "field 'ivTittleBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTittleName = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_name, "field 'tvTittleName'"), R.id.tv_tittle_name, "field 'tvTittleName'");
    target.tvTittleRight = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_right, "field 'tvTittleRight'"), R.id.tv_tittle_right, "field 'tvTittleRight'");
    target.tvTittleSearch = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_search, "field 'tvTittleSearch'"), R.id.tv_tittle_search, "field 'tvTittleSearch'");
    // castView converts to the declared field type, here the app's own ProgressBar, and names the
    // field if the view in the layout is of another type.
    target.pbRechargeRecordLoading = finder.castView(finder.findRequiredView(source, R.id.pb_recharge_record_loading, "field 'pbRechargeRecordLoading'"), R.id.pb_recharge_record_loading, "field 'pbRechargeRecordLoading'");
    target.llNoRecord = finder.castView(finder.findRequiredView(source, R.id.ll_no_record, "field 'llNoRecord'"), R.id.ll_no_record, "field 'llNoRecord'");
    target.rlRechargeRecord = finder.castView(finder.findRequiredView(source, R.id.rl_recharge_record, "field 'rlRechargeRecord'"), R.id.rl_recharge_record, "field 'rlRechargeRecord'");
  }

  @Override
  public void unbind(T target) {
    // Resets every field set in bind, releasing the activity's references to the views.
    target.ivTittleBack = null;
    target.tvTittleName = null;
    target.tvTittleRight = null;
    target.tvTittleSearch = null;
    target.pbRechargeRecordLoading = null;
    target.llNoRecord = null;
    target.rlRechargeRecord = null;
  }
}
