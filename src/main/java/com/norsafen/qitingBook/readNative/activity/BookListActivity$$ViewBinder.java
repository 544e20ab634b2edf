/*
 * Binds the views of a BookListActivity to its fields and click handler, and clears those fields
 * again on unbind. bind looks up each required view in source, casts it to the field's declared
 * type and stores it on target.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.readNative.weight.ProgressBar;

public class BookListActivity$$ViewBinder<T extends com.norsafen.qitingBook.readNative.activity.BookListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used in the error raised when the id is missing, so a layout
    // without this view fails here rather than later with a null field.
    view = finder.findRequiredView(source, R.id.iv_tittle_back, "field 'ivTittleBack' and method 'onClick'");
    target.ivTittleBack = finder.castView(view, R.id.iv_tittle_back, "field 'ivTittleBack'");
    // The back arrow and the right title text both forward to target.onClick, which tells them
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTittleName = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_name, "field 'tvTittleName'"), R.id.tv_tittle_name, "field 'tvTittleName'");
    view = finder.findRequiredView(source, R.id.tv_tittle_right, "field 'tvTittleRight' and method 'onClick'");
    target.tvTittleRight = finder.castView(view, R.id.tv_tittle_right, "field 'tvTittleRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlBookList = finder.castView(finder.findRequiredView(source, R.id.rl_book_list, "field 'rlBookList'"), R.id.rl_book_list, "field 'rlBookList'");
    target.pbBookListLoading = finder.castView(finder.findRequiredView(source, R.id.pb_book_list_loading, "field 'pbBookListLoading'"), R.id.pb_book_list_loading, "field 'pbBookListLoading'");
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields are null, so bind must run again before any code reads them.
    target.ivTittleBack = null;
    target.tvTittleName = null;
    target.tvTittleRight = null;
    target.rlBookList = null;
    target.pbBookListLoading = null;
  }
}
