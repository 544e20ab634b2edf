/*
 * Connects BookCityRechargeFragment's seven view fields to views of its inflated layout. Each view
 * is looked up by id as a required view and cast to the field's type, and clicks on the commit
 * label go to the fragment's onClick. unbind sets those same seven fields back to null once the
 * view is gone.
 */
package com.norsafen.qitingBook.readNative.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsafen.qitingBook.R;

public class BookCityRechargeFragment$$ViewBinder<T extends com.norsafen.qitingBook.readNative.fragment.BookCityRechargeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup and holds each raw view until castView assigns it.
    View view;
    // findRequiredView fails with the quoted description when the id is not in the layout, so
    // binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.tv_bookstore_balance, "field 'tvBookstoreBalance'");
    target.tvBookstoreBalance = finder.castView(view, R.id.tv_bookstore_balance, "field 'tvBookstoreBalance'");
    view = finder.findRequiredView(source, R.id.rv_bookstore_recharge_money, "field 'rvBookstoreRechargeMoney'");
    target.rvBookstoreRechargeMoney = finder.castView(view, R.id.rv_bookstore_recharge_money, "field 'rvBookstoreRechargeMoney'");
    view = finder.findRequiredView(source, R.id.tv_bookstore_recharge_money, "field 'tvBookstoreRechargeMoney'");
    target.tvBookstoreRechargeMoney = finder.castView(view, R.id.tv_bookstore_recharge_money, "field 'tvBookstoreRechargeMoney'");
    view = finder.findRequiredView(source, R.id.tv_all_money, "field 'tvAllMoney'");
    target.tvAllMoney = finder.castView(view, R.id.tv_all_money, "field 'tvAllMoney'");
    // This label is both a field and the click source, which is why its description names the
    // field and the method together.
    view = finder.findRequiredView(source, R.id.tv_chapter_commit, "field 'tvChapterCommit' and method 'onClick'");
    target.tvChapterCommit = finder.castView(view, R.id.tv_chapter_commit, "field 'tvChapterCommit'");
    // DebouncingOnClickListener drops rapid repeat clicks before calling target.onClick. The
    // fragment then also checks ClickThrottle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bookstore_chapter_bottom, "field 'llBookstoreChapterBottom'");
    target.llBookstoreChapterBottom = finder.castView(view, R.id.ll_bookstore_chapter_bottom, "field 'llBookstoreChapterBottom'");
    view = finder.findRequiredView(source, R.id.tv_zongji1, "field 'tvZongji1'");
    target.tvZongji1 = finder.castView(view, R.id.tv_zongji1, "field 'tvZongji1'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind set. The commit label's click listener stays attached to
    // the view.
    target.tvBookstoreBalance = null;
    target.rvBookstoreRechargeMoney = null;
    target.tvBookstoreRechargeMoney = null;
    target.tvAllMoney = null;
    target.tvChapterCommit = null;
    target.llBookstoreChapterBottom = null;
    target.tvZongji1 = null;
  }
}
