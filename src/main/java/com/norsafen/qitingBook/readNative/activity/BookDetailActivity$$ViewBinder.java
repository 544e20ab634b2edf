/*
 * Looks up each view of the book detail layout by its id, casts it to the type of the matching
 * field on a BookDetailActivity and stores it there. For the clickable views it also installs a
 * listener that forwards to the activity's single onClick handler. bind must run after the
 * activity's content view has been set, because every lookup is required and fails when the id is
 * missing from the inflated layout. unbind only clears the stored references; the click listeners
 * stay attached to the views themselves.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.readNative.weight.ProgressBar;

/**
 * T is bounded by BookDetailActivity so the binder can assign the activity's package-private view
 * fields and call its onClick directly.
 */
public class BookDetailActivity$$ViewBinder<T extends BookDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder hides what source is (an activity or a view), so the same lookup code works for
   * either. The string argument is the description ButterKnife puts into its error message when a
   * required view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for the views that need both a field and a click listener, so the listener is set on
    // the same instance that was cast into the field.
    View view;
    view = finder.findRequiredView(source, R.id.tv_no_connect, "field 'tvNoConnect' and method 'onClick'");
    target.tvNoConnect = finder.castView(view, R.id.tv_no_connect, "field 'tvNoConnect'");
    // DebouncingOnClickListener suppresses a rapid repeat click before calling doClick, in
    // addition to the ClickThrottle check inside onClick. Every clickable view is routed to the
    // same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tittle_back, "field 'ivTittleBack' and method 'onClick'");
    target.ivTittleBack = finder.castView(view, R.id.iv_tittle_back, "field 'ivTittleBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here, views that only need a field reference use the one-line form: lookup and cast
    // with no listener.
    target.tvTittleName = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_name, "field 'tvTittleName'"), R.id.tv_tittle_name, "field 'tvTittleName'");
    target.tvTittleRight = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_right, "field 'tvTittleRight'"), R.id.tv_tittle_right, "field 'tvTittleRight'");
    target.ivBookDetailImg = finder.castView(finder.findRequiredView(source, R.id.iv_book_detail_img, "field 'ivBookDetailImg'"), R.id.iv_book_detail_img, "field 'ivBookDetailImg'");
    target.tvBookDetailName = finder.castView(finder.findRequiredView(source, R.id.tv_book_detail_name, "field 'tvBookDetailName'"), R.id.tv_book_detail_name, "field 'tvBookDetailName'");
    target.tvBookDetailArther = finder.castView(finder.findRequiredView(source, R.id.tv_book_detail_arther, "field 'tvBookDetailArther'"), R.id.tv_book_detail_arther, "field 'tvBookDetailArther'");
    target.tvBookDetailCategory = finder.castView(finder.findRequiredView(source, R.id.tv_book_detail_category, "field 'tvBookDetailCategory'"), R.id.tv_book_detail_category, "field 'tvBookDetailCategory'");
    target.tvBookDetailFollow = finder.castView(finder.findRequiredView(source, R.id.tv_book_detail_follow, "field 'tvBookDetailFollow'"), R.id.tv_book_detail_follow, "field 'tvBookDetailFollow'");
    target.tvBookDetailState = finder.castView(finder.findRequiredView(source, R.id.tv_book_detail_state, "field 'tvBookDetailState'"), R.id.tv_book_detail_state, "field 'tvBookDetailState'");
    view = finder.findRequiredView(source, R.id.tv_book_detail_reading, "field 'tvBookDetailReading' and method 'onClick'");
    target.tvBookDetailReading = finder.castView(view, R.id.tv_book_detail_reading, "field 'tvBookDetailReading'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_book_detail_following, "field 'tvBookDetailFollowing' and method 'onClick'");
    target.tvBookDetailFollowing = finder.castView(view, R.id.tv_book_detail_following, "field 'tvBookDetailFollowing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBookDetailContent = finder.castView(finder.findRequiredView(source, R.id.tv_book_detail_content, "field 'tvBookDetailContent'"), R.id.tv_book_detail_content, "field 'tvBookDetailContent'");
    view = finder.findRequiredView(source, R.id.iv_book_detail_content_show_all, "field 'ivBookDetailContentShowAll' and method 'onClick'");
    target.ivBookDetailContentShowAll = finder.castView(view, R.id.iv_book_detail_content_show_all, "field 'ivBookDetailContentShowAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_book_detail_chapter, "field 'tvBookDetailChapter' and method 'onClick'");
    target.tvBookDetailChapter = finder.castView(view, R.id.tv_book_detail_chapter, "field 'tvBookDetailChapter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cast follows the field's declared type, a RecyclerView, so the view under this id in the
    // layout has to be one or castView fails with the field description.
    target.rlBookPresent = finder.castView(finder.findRequiredView(source, R.id.rl_book_present, "field 'rlBookPresent'"), R.id.rl_book_present, "field 'rlBookPresent'");
    target.tvBookstoreWomenHotTopTxt = finder.castView(finder.findRequiredView(source, R.id.tv_bookstore_women_hot_top_txt, "field 'tvBookstoreWomenHotTopTxt'"), R.id.tv_bookstore_women_hot_top_txt, "field 'tvBookstoreWomenHotTopTxt'");
    target.rvBookstoreHomeWomenHot = finder.castView(finder.findRequiredView(source, R.id.rv_bookstore_home_women_hot, "field 'rvBookstoreHomeWomenHot'"), R.id.rv_bookstore_home_women_hot, "field 'rvBookstoreHomeWomenHot'");
    target.nsvBookDetail = finder.castView(finder.findRequiredView(source, R.id.nsv_book_detail, "field 'nsvBookDetail'"), R.id.nsv_book_detail, "field 'nsvBookDetail'");
    // The field's ProgressBar is the app's own widget class from the weight package, not the
    // platform one, so the layout view must be of that class.
    target.pbBookDetailLoading = finder.castView(finder.findRequiredView(source, R.id.pb_book_detail_loading, "field 'pbBookDetailLoading'"), R.id.pb_book_detail_loading, "field 'pbBookDetailLoading'");
    target.tvGiftAllMoney = finder.castView(finder.findRequiredView(source, R.id.tv_gift_all_money, "field 'tvGiftAllMoney'"), R.id.tv_gift_all_money, "field 'tvGiftAllMoney'");
    // The gift row is a whole LinearLayout acting as a button; taps on it reach onClick with this
    // container's id.
    view = finder.findRequiredView(source, R.id.ll_book_detail_gift, "field 'llBookDetailGift' and method 'onClick'");
    target.llBookDetailGift = finder.castView(view, R.id.ll_book_detail_gift, "field 'llBookDetailGift'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tittle_search, "field 'tvTittleSearch' and method 'onClick'");
    target.tvTittleSearch = finder.castView(view, R.id.tv_tittle_search, "field 'tvTittleSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing the fields lets the views be collected once the activity is gone. After this, any
   * access to those fields throws NullPointerException, so callbacks that arrive late cannot use
   * them.
   */
  @Override public void unbind(T target) {
    target.tvNoConnect = null;
    target.ivTittleBack = null;
    target.tvTittleName = null;
    target.tvTittleRight = null;
    target.ivBookDetailImg = null;
    target.tvBookDetailName = null;
    target.tvBookDetailArther = null;
    target.tvBookDetailCategory = null;
    target.tvBookDetailFollow = null;
    target.tvBookDetailState = null;
    target.tvBookDetailReading = null;
    target.tvBookDetailFollowing = null;
    target.tvBookDetailContent = null;
    target.ivBookDetailContentShowAll = null;
    target.tvBookDetailChapter = null;
    target.rlBookPresent = null;
    target.tvBookstoreWomenHotTopTxt = null;
    target.rvBookstoreHomeWomenHot = null;
    target.nsvBookDetail = null;
    target.pbBookDetailLoading = null;
    target.tvGiftAllMoney = null;
    target.llBookDetailGift = null;
    target.tvTittleSearch = null;
  }
}
