/*
 * Binds BookCityCategoryFragment's views from an inflated layout and releases them again. bind
 * looks up each view by resource id through the finder, casts it to the field's type and stores it
 * on the target. Three of the views also get a debouncing click listener that forwards to the
 * target's onClick. unbind runs after bind, when the view is torn down, and nulls the same six
 * fields so the fragment keeps no references to a destroyed view.
 */
package com.norsafen.qitingBook.readNative.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsafen.qitingBook.R;

public class BookCityCategoryFragment$$ViewBinder<T extends BookCityCategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing, so every id used
    // here must exist in the layout passed as source. The description names both the field and the
    // click method that the view serves.
    view = finder.findRequiredView(source, R.id.tv_no_connect, "field 'tvNoConnect' and method 'onClick'");
    target.tvNoConnect = finder.castView(view, R.id.tv_no_connect, "field 'tvNoConnect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one expression, because no listener
    // needs the view afterwards.
    target.tvBookstoreBookCategoryName = finder.castView(finder.findRequiredView(source, R.id.tv_bookstore_book_category_name, "field 'tvBookstoreBookCategoryName'"), R.id.tv_bookstore_book_category_name, "field 'tvBookstoreBookCategoryName'");
    view = finder.findRequiredView(source, R.id.tv_bookstore_book_category_women, "field 'tvBookstoreBookCategoryWomen' and method 'onClick'");
    target.tvBookstoreBookCategoryWomen = finder.castView(view, R.id.tv_bookstore_book_category_women, "field 'tvBookstoreBookCategoryWomen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bookstore_book_category_men, "field 'tvBookstoreBookCategoryMen' and method 'onClick'");
    target.tvBookstoreBookCategoryMen = finder.castView(view, R.id.tv_bookstore_book_category_men, "field 'tvBookstoreBookCategoryMen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvBookstoreCategory = finder.castView(finder.findRequiredView(source, R.id.rv_bookstore_category, "field 'rvBookstoreCategory'"), R.id.rv_bookstore_category, "field 'rvBookstoreCategory'");
    target.NsvBookstoreCategory = finder.castView(finder.findRequiredView(source, R.id._nsv_bookstore_category, "field 'NsvBookstoreCategory'"), R.id._nsv_bookstore_category, "field 'NsvBookstoreCategory'");
  }

  @Override public void unbind(T target) {
    target.tvNoConnect = null;
    target.tvBookstoreBookCategoryName = null;
    target.tvBookstoreBookCategoryWomen = null;
    target.tvBookstoreBookCategoryMen = null;
    target.rvBookstoreCategory = null;
    target.NsvBookstoreCategory = null;
  }
}
