/*
 * Fills a chapter row holder's name text and free-marker fields by id from the row view. Binding
 * fails if either view is absent, and unbind clears both fields.
 */
package com.norsafen.qitingBook.readNative.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norsafen.qitingBook.R;

public class BookChapterListViewAdapter$ViewHolder$$ViewBinder<T extends BookChapterListViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_book_chapter_name, "field 'tvBookChapterName'");
    target.tvBookChapterName = finder.castView(view, R.id.tv_book_chapter_name, "field 'tvBookChapterName'");
    view = finder.findRequiredView(source, R.id.iv_book_chapter_free, "field 'ivBookChapterFree'");
    target.ivBookChapterFree = finder.castView(view, R.id.iv_book_chapter_free, "field 'ivBookChapterFree'");
  }

  /**
   * After unbind both holder fields are null and must not be used.
   */
  @Override public void unbind(T target) {
    target.tvBookChapterName = null;
    target.ivBookChapterFree = null;
  }
}
