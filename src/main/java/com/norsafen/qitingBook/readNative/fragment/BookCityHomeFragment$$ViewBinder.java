/*
 * Wires the book-city home fragment's layout to its fields and click handling. bind looks up each
 * required view in source by resource id and casts it into the matching field of target. For
 * tappable views it also installs a debouncing listener that forwards to target.onClick, where one
 * switch on the view id picks the action. unbind clears the same fields, so the fragment holds no
 * views once its view is torn down. bind must run after the layout is inflated and before any
 * field is read; the fragment calls it from onCreateView and calls unbind from onDestroyView.
 */
package com.norsafen.qitingBook.readNative.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.norsafen.qitingBook.R;

/**
 * Typed on T so any subclass of BookCityHomeFragment can be bound by the same code. Every field
 * written here must stay non-private in the fragment, because bind assigns to each one directly.
 */
public class BookCityHomeFragment$$ViewBinder<T extends BookCityHomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A single reused local, view, carries a looked-up view from lookup to cast to listener
   * registration; lookups that need no listener pass their result straight into castView.
   * findRequiredView throws with the given description when the id is absent from source, so every
   * id listed here must exist in the inflated layout. castView throws when the view is not of the
   * field's type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing view reports which binding
    // needed it.
    view = finder.findRequiredView(source, R.id.tv_no_connect, "field 'tvNoConnect' and method 'onClick'");
    target.tvNoConnect = finder.castView(view, R.id.tv_no_connect, "field 'tvNoConnect'");
    // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
    // clicks. doClick hands the view to the fragment's onClick, which applies its own
    // ClickThrottle check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The banner gets no click binding here; it is only stored, and its pages and indicator are
    // configured later by the fragment's setupRecyclers and setupBanner.
    target.cbBookstoreHome = finder.castView(finder.findRequiredView(source, R.id.cb_bookstore_home, "field 'cbBookstoreHome'"), R.id.cb_bookstore_home, "field 'cbBookstoreHome'");
    view = finder.findRequiredView(source, R.id.tv_bookstore_book_new, "field 'tvBookstoreBookNew' and method 'onClick'");
    target.tvBookstoreBookNew = finder.castView(view, R.id.tv_bookstore_book_new, "field 'tvBookstoreBookNew'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bookstore_book_finish, "field 'tvBookstoreBookFinish' and method 'onClick'");
    target.tvBookstoreBookFinish = finder.castView(view, R.id.tv_bookstore_book_finish, "field 'tvBookstoreBookFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bookstore_book_hot, "field 'tvBookstoreBookHot' and method 'onClick'");
    target.tvBookstoreBookHot = finder.castView(view, R.id.tv_bookstore_book_hot, "field 'tvBookstoreBookHot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bookstore_book_free, "field 'tvBookstoreBookFree' and method 'onClick'");
    target.tvBookstoreBookFree = finder.castView(view, R.id.tv_bookstore_book_free, "field 'tvBookstoreBookFree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bookstore_book_short, "field 'tvBookstoreBookShort' and method 'onClick'");
    target.tvBookstoreBookShort = finder.castView(view, R.id.tv_bookstore_book_short, "field 'tvBookstoreBookShort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bookstore_today_recommend, "field 'tvBookstoreTodayRecommend' and method 'onClick'");
    target.tvBookstoreTodayRecommend = finder.castView(view, R.id.tv_bookstore_today_recommend, "field 'tvBookstoreTodayRecommend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Section titles and lists are bound as plain fields. Only the matching more links receive
    // listeners.
    target.tvBookstoreWomenHotTopTxt = finder.castView(finder.findRequiredView(source, R.id.tv_bookstore_women_hot_top_txt, "field 'tvBookstoreWomenHotTopTxt'"), R.id.tv_bookstore_women_hot_top_txt, "field 'tvBookstoreWomenHotTopTxt'");
    target.rvBookstoreHomeWomenHot = finder.castView(finder.findRequiredView(source, R.id.rv_bookstore_home_women_hot, "field 'rvBookstoreHomeWomenHot'"), R.id.rv_bookstore_home_women_hot, "field 'rvBookstoreHomeWomenHot'");
    view = finder.findRequiredView(source, R.id.tv_bookstore_women_hot_more, "field 'tvBookstoreWomenHotMore' and method 'onClick'");
    target.tvBookstoreWomenHotMore = finder.castView(view, R.id.tv_bookstore_women_hot_more, "field 'tvBookstoreWomenHotMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBookstoreMenHotTopTxt = finder.castView(finder.findRequiredView(source, R.id.tv_bookstore_men_hot_top_txt, "field 'tvBookstoreMenHotTopTxt'"), R.id.tv_bookstore_men_hot_top_txt, "field 'tvBookstoreMenHotTopTxt'");
    target.rvBookstoreHomeMenHot = finder.castView(finder.findRequiredView(source, R.id.rv_bookstore_home_men_hot, "field 'rvBookstoreHomeMenHot'"), R.id.rv_bookstore_home_men_hot, "field 'rvBookstoreHomeMenHot'");
    view = finder.findRequiredView(source, R.id.tv_bookstore_men_hot_more, "field 'tvBookstoreMenHotMore' and method 'onClick'");
    target.tvBookstoreMenHotMore = finder.castView(view, R.id.tv_bookstore_men_hot_more, "field 'tvBookstoreMenHotMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvBookstoreHomeRecommend = finder.castView(finder.findRequiredView(source, R.id.rv_bookstore_home_recommend, "field 'rvBookstoreHomeRecommend'"), R.id.rv_bookstore_home_recommend, "field 'rvBookstoreHomeRecommend'");
    target.tvBookstoreFinishBookTopTxt = finder.castView(finder.findRequiredView(source, R.id.tv_bookstore_finish_book_top_txt, "field 'tvBookstoreFinishBookTopTxt'"), R.id.tv_bookstore_finish_book_top_txt, "field 'tvBookstoreFinishBookTopTxt'");
    target.rvBookstoreHomeFinishBook = finder.castView(finder.findRequiredView(source, R.id.rv_bookstore_home_finish_book, "field 'rvBookstoreHomeFinishBook'"), R.id.rv_bookstore_home_finish_book, "field 'rvBookstoreHomeFinishBook'");
    view = finder.findRequiredView(source, R.id.tv_bookstore_home_finish_book_more, "field 'tvBookstoreHomeFinishBookMore' and method 'onClick'");
    target.tvBookstoreHomeFinishBookMore = finder.castView(view, R.id.tv_bookstore_home_finish_book_more, "field 'tvBookstoreHomeFinishBookMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBookstoreSerialBookTopTxt = finder.castView(finder.findRequiredView(source, R.id.tv_bookstore_serial_book_top_txt, "field 'tvBookstoreSerialBookTopTxt'"), R.id.tv_bookstore_serial_book_top_txt, "field 'tvBookstoreSerialBookTopTxt'");
    target.rvBookstoreHomeSerialBook = finder.castView(finder.findRequiredView(source, R.id.rv_bookstore_home_serial_book, "field 'rvBookstoreHomeSerialBook'"), R.id.rv_bookstore_home_serial_book, "field 'rvBookstoreHomeSerialBook'");
    view = finder.findRequiredView(source, R.id.tv_bookstore_home_serial_book_more, "field 'tvBookstoreHomeSerialBookMore' and method 'onClick'");
    target.tvBookstoreHomeSerialBookMore = finder.castView(view, R.id.tv_bookstore_home_serial_book_more, "field 'tvBookstoreHomeSerialBookMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvBookstoreHomeFreeBook = finder.castView(finder.findRequiredView(source, R.id.rv_bookstore_home_free_book, "field 'rvBookstoreHomeFreeBook'"), R.id.rv_bookstore_home_free_book, "field 'rvBookstoreHomeFreeBook'");
    // castView takes its type from the assigned field, so this rv-prefixed field receives the view
    // as the TextView the fragment declares.
    target.rvBookstoreTodayRackingTopTxt = finder.castView(finder.findRequiredView(source, R.id.rv_bookstore_today_racking_top_txt, "field 'rvBookstoreTodayRackingTopTxt'"), R.id.rv_bookstore_today_racking_top_txt, "field 'rvBookstoreTodayRackingTopTxt'");
    target.rvBookstoreHomeTodayRacking = finder.castView(finder.findRequiredView(source, R.id.rv_bookstore_home_today_racking, "field 'rvBookstoreHomeTodayRacking'"), R.id.rv_bookstore_home_today_racking, "field 'rvBookstoreHomeTodayRacking'");
    // This view is bound for clicks only: it has no field, its description names just the method,
    // and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rv_bookstore_today_racking_top_more, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls each field that bind set, so the fragment drops its references to the old view tree.
   * Listeners installed on the views are left in place, and bind must run again before the fields
   * are used.
   */
  @Override public void unbind(T target) {
    target.tvNoConnect = null;
    target.cbBookstoreHome = null;
    target.tvBookstoreBookNew = null;
    target.tvBookstoreBookFinish = null;
    target.tvBookstoreBookHot = null;
    target.tvBookstoreBookFree = null;
    target.tvBookstoreBookShort = null;
    target.tvBookstoreTodayRecommend = null;
    target.tvBookstoreWomenHotTopTxt = null;
    target.rvBookstoreHomeWomenHot = null;
    target.tvBookstoreWomenHotMore = null;
    target.tvBookstoreMenHotTopTxt = null;
    target.rvBookstoreHomeMenHot = null;
    target.tvBookstoreMenHotMore = null;
    target.rvBookstoreHomeRecommend = null;
    target.tvBookstoreFinishBookTopTxt = null;
    target.rvBookstoreHomeFinishBook = null;
    target.tvBookstoreHomeFinishBookMore = null;
    target.tvBookstoreSerialBookTopTxt = null;
    target.rvBookstoreHomeSerialBook = null;
    target.tvBookstoreHomeSerialBookMore = null;
    target.rvBookstoreHomeFreeBook = null;
    target.rvBookstoreTodayRackingTopTxt = null;
    target.rvBookstoreHomeTodayRacking = null;
  }
}
