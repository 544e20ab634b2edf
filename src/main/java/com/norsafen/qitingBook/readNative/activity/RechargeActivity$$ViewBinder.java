/*
 * Wires RechargeActivity's views to its fields and routes two taps to its onClick. bind looks up
 * each view by resource id in source, casts it to the field's declared type and stores it on
 * target. The back icon and the commit button also get a debouncing click listener that forwards
 * the tapped view to target.onClick. unbind sets the same twelve fields back to null, so the
 * activity no longer holds the views.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsafen.qitingBook.R;

public class RechargeActivity$$ViewBinder<T extends com.norsafen.qitingBook.readNative.activity.RechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Holds the looked-up view when the same view is needed both for the field and for its click
    // listener, so the lookup is done only once.
    View view;
    // Every lookup here is required. If the id is absent from the layout, findRequiredView fails,
    // and its description string, such as field 'ivTittleBack', names the missing field in the
    // error.
    view = finder.findRequiredView(source, R.id.iv_tittle_back, "field 'ivTittleBack' and method 'onClick'");
    target.ivTittleBack = finder.castView(view, R.id.iv_tittle_back, "field 'ivTittleBack'");
    // The debouncing wrapper filters rapid repeat taps before forwarding. The activity's own
    // ClickThrottle check then applies on top of it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and cast in one expression. castView's
    // description again names the field if the view in the layout has a different type.
    target.tvTittleName = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_name, "field 'tvTittleName'"), R.id.tv_tittle_name, "field 'tvTittleName'");
    target.tvTittleRight = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_right, "field 'tvTittleRight'"), R.id.tv_tittle_right, "field 'tvTittleRight'");
    target.tvTittleSearch = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_search, "field 'tvTittleSearch'"), R.id.tv_tittle_search, "field 'tvTittleSearch'");
    target.llTittle = finder.castView(finder.findRequiredView(source, R.id.ll_tittle, "field 'llTittle'"), R.id.ll_tittle, "field 'llTittle'");
    target.tvAllMoney = finder.castView(finder.findRequiredView(source, R.id.tv_all_money, "field 'tvAllMoney'"), R.id.tv_all_money, "field 'tvAllMoney'");
    // The commit button is bound like the back icon: field first, then a listener that passes the
    // tapped view so onClick can switch on its id.
    view = finder.findRequiredView(source, R.id.tv_chapter_commit, "field 'tvChapterCommit' and method 'onClick'");
    target.tvChapterCommit = finder.castView(view, R.id.tv_chapter_commit, "field 'tvChapterCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBookstoreChapterBottom = finder.castView(finder.findRequiredView(source, R.id.ll_bookstore_chapter_bottom, "field 'llBookstoreChapterBottom'"), R.id.ll_bookstore_chapter_bottom, "field 'llBookstoreChapterBottom'");
    target.tvBookstoreBalance = finder.castView(finder.findRequiredView(source, R.id.tv_bookstore_balance, "field 'tvBookstoreBalance'"), R.id.tv_bookstore_balance, "field 'tvBookstoreBalance'");
    target.rvBookstoreRechargeMoney = finder.castView(finder.findRequiredView(source, R.id.rv_bookstore_recharge_money, "field 'rvBookstoreRechargeMoney'"), R.id.rv_bookstore_recharge_money, "field 'rvBookstoreRechargeMoney'");
    target.tvZongji1 = finder.castView(finder.findRequiredView(source, R.id.tv_zongji1, "field 'tvZongji1'"), R.id.tv_zongji1, "field 'tvZongji1'");
    target.tvBookstoreRechargeMoney = finder.castView(finder.findRequiredView(source, R.id.tv_bookstore_recharge_money, "field 'tvBookstoreRechargeMoney'"), R.id.tv_bookstore_recharge_money, "field 'tvBookstoreRechargeMoney'");
  }

  @Override
  public void unbind(T target) {
    // Resets exactly the fields set in bind, releasing the activity's references to the views.
    target.ivTittleBack = null;
    target.tvTittleName = null;
    target.tvTittleRight = null;
    target.tvTittleSearch = null;
    target.llTittle = null;
    target.tvAllMoney = null;
    target.tvChapterCommit = null;
    target.llBookstoreChapterBottom = null;
    target.tvBookstoreBalance = null;
    target.rvBookstoreRechargeMoney = null;
    target.tvZongji1 = null;
    target.tvBookstoreRechargeMoney = null;
  }
}
