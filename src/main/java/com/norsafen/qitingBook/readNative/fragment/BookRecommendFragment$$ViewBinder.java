/*
 * Generated ButterKnife binder that copies nine views from the inflated fragment layout into the
 * matching package-visible fields of BookRecommendFragment, and routes clicks on three of them to
 * the fragment's onClick. The fragment calls bind (through ButterKnife.bind) in onCreateView
 * before touching any field, and unbind (through ButterKnife.unbind) in onDestroyView. Between
 * those two calls the fields point at live views; after unbind they are null.
 */
package com.norsafen.qitingBook.readNative.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsafen.qitingBook.R;

public class BookRecommendFragment$$ViewBinder<T extends com.norsafen.qitingBook.readNative.fragment.BookRecommendFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, so each findRequiredView result must be
    // consumed (cast, and given a listener if needed) before the next lookup overwrites it.
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted description
    // names the field in that failure, so the layout must contain every id listed here.
    view = finder.findRequiredView(source, R.id.tv_no_connect, "field 'tvNoConnect'");
    target.tvNoConnect = finder.castView(view, R.id.tv_no_connect, "field 'tvNoConnect'");
    view = finder.findRequiredView(source, R.id.iv_tittle_back, "field 'ivTittleBack'");
    target.ivTittleBack = finder.castView(view, R.id.iv_tittle_back, "field 'ivTittleBack'");
    view = finder.findRequiredView(source, R.id.tv_tittle_name, "field 'tvTittleName'");
    target.tvTittleName = finder.castView(view, R.id.tv_tittle_name, "field 'tvTittleName'");
    view = finder.findRequiredView(source, R.id.tv_tittle_right, "field 'tvTittleRight'");
    target.tvTittleRight = finder.castView(view, R.id.tv_tittle_right, "field 'tvTittleRight'");
    // The description mentions both the field and onClick because this view also gets a click
    // listener below.
    view = finder.findRequiredView(source, R.id.tv_tittle_search, "field 'tvTittleSearch' and method 'onClick'");
    target.tvTittleSearch = finder.castView(view, R.id.tv_tittle_search, "field 'tvTittleSearch'");
    // The three debounced listeners all forward to the same target.onClick, which then tells the
    // views apart by id; the fragment's own ClickThrottle check applies on top of this debouncing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_invitation_a_prize, "field 'tvInvitationAPrize' and method 'onClick'");
    target.tvInvitationAPrize = finder.castView(view, R.id.tv_invitation_a_prize, "field 'tvInvitationAPrize'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_open_vip, "field 'tvOpenVip' and method 'onClick'");
    target.tvOpenVip = finder.castView(view, R.id.tv_open_vip, "field 'tvOpenVip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_book_recommend, "field 'rvBookRecommend'");
    target.rvBookRecommend = finder.castView(view, R.id.rv_book_recommend, "field 'rvBookRecommend'");
    view = finder.findRequiredView(source, R.id.nsv_book_recommend, "field 'nsvBookRecommend'");
    target.nsvBookRecommend = finder.castView(view, R.id.nsv_book_recommend, "field 'nsvBookRecommend'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views, which are being discarded
   * at this point anyway.
   */
  @Override
  public void unbind(T target) {
    target.tvNoConnect = null;
    target.ivTittleBack = null;
    target.tvTittleName = null;
    target.tvTittleRight = null;
    target.tvTittleSearch = null;
    target.tvInvitationAPrize = null;
    target.tvOpenVip = null;
    target.rvBookRecommend = null;
    target.nsvBookRecommend = null;
  }
}
