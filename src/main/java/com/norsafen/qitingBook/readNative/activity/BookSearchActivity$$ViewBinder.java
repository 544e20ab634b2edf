/*
 * Connects BookSearchActivity's fields to the views of its inflated layout and sends clicks on the
 * back, clear and search icons to the activity's single onClick handler, which tells them apart by
 * view id. Every lookup is required, so bind must run after the layout is set and fails when an id
 * is absent. unbind clears the same eleven fields again.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsafen.qitingBook.R;

public class BookSearchActivity$$ViewBinder<T extends BookSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that needs both a field and a click listener, so the listener is
    // attached to the same instance that is stored in the field.
    View view;
    view = finder.findRequiredView(source, R.id.iv_tittle_back, "field 'ivTittleBack' and method 'onClick'");
    target.ivTittleBack = finder.castView(view, R.id.iv_tittle_back, "field 'ivTittleBack'");
    // The debouncing wrapper drops a click that arrives while an earlier one is still pending, and
    // this happens before the activity's own throttle check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTittleName = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_name, "field 'tvTittleName'"), R.id.tv_tittle_name, "field 'tvTittleName'");
    target.tvTittleRight = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_right, "field 'tvTittleRight'"), R.id.tv_tittle_right, "field 'tvTittleRight'");
    view = finder.findRequiredView(source, R.id.iv_book_search_clean, "field 'ivBookSearchClean' and method 'onClick'");
    target.ivBookSearchClean = finder.castView(view, R.id.iv_book_search_clean, "field 'ivBookSearchClean'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Stored as a plain View, so no cast is needed.
    target.viewLine = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    view = finder.findRequiredView(source, R.id.iv_book_search, "field 'ivBookSearch' and method 'onClick'");
    target.ivBookSearch = finder.castView(view, R.id.iv_book_search, "field 'ivBookSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvBookHotSearch = finder.castView(finder.findRequiredView(source, R.id.rv_book_hot_search, "field 'rvBookHotSearch'"), R.id.rv_book_hot_search, "field 'rvBookHotSearch'");
    target.pbSearchLoading = finder.castView(finder.findRequiredView(source, R.id.pb_search_loading, "field 'pbSearchLoading'"), R.id.pb_search_loading, "field 'pbSearchLoading'");
    target.editSearch = finder.castView(finder.findRequiredView(source, R.id.edit_search, "field 'editSearch'"), R.id.edit_search, "field 'editSearch'");
    target.rlBookList = finder.castView(finder.findRequiredView(source, R.id.rl_book_list, "field 'rlBookList'"), R.id.rl_book_list, "field 'rlBookList'");
    target.tvSearchCount = finder.castView(finder.findRequiredView(source, R.id.tv_search_count, "field 'tvSearchCount'"), R.id.tv_search_count, "field 'tvSearchCount'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field set in bind so the activity no longer holds its views after unbinding;
    // listeners already attached stay on the views.
    target.ivTittleBack = null;
    target.tvTittleName = null;
    target.tvTittleRight = null;
    target.ivBookSearchClean = null;
    target.viewLine = null;
    target.ivBookSearch = null;
    target.rvBookHotSearch = null;
    target.pbSearchLoading = null;
    target.editSearch = null;
    target.rlBookList = null;
    target.tvSearchCount = null;
  }
}
