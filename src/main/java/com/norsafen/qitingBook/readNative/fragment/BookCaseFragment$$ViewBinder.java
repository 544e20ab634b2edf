/*
 * Binds BookCaseFragment's annotated view fields to the views in its layout and wires their clicks
 * back to the fragment. bind looks up each of the nine views by id in the source and casts it to
 * the field's type, then stores it on the target. Six of these views (the no-connection text, the
 * two title icons, select-all, delete and finish) get a debounced listener that forwards to
 * target.onClick. unbind nulls the same nine fields, so the fragment must not touch them between
 * unbind and the next bind.
 */
package com.norsafen.qitingBook.readNative.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsafen.qitingBook.R;

/**
 * T is bounded by BookCaseFragment so the listeners can call its onClick and assign its
 * package-visible fields directly.
 */
public class BookCaseFragment$$ViewBinder<T extends BookCaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the quoted text names the field
    // and method in that error, so every bound view must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_no_connect, "field 'tvNoConnect' and method 'onClick'");
    target.tvNoConnect = finder.castView(view, R.id.tv_no_connect, "field 'tvNoConnect'");
    // Each listener is a DebouncingOnClickListener, so rapid repeat taps are filtered before they
    // reach onClick, which applies its own throttle as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_person_title_left, "field 'ivPersonTitleLeft' and method 'onClick'");
    target.ivPersonTitleLeft = finder.castView(view, R.id.iv_person_title_left, "field 'ivPersonTitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_person_title_right, "field 'ivPersonTitleRight' and method 'onClick'");
    target.ivPersonTitleRight = finder.castView(view, R.id.iv_person_title_right, "field 'ivPersonTitleRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list, progress bar and edit-mode bottom bar are bound without a listener, since they are
    // only shown, hidden or filled by the fragment.
    view = finder.findRequiredView(source, R.id.rv_bookcase_list, "field 'rvBookcaseList'");
    target.rvBookcaseList = finder.castView(view, R.id.rv_bookcase_list, "field 'rvBookcaseList'");
    view = finder.findRequiredView(source, R.id.pb_bookcase_loading, "field 'pbBookcaseLoading'");
    target.pbBookcaseLoading = finder.castView(view, R.id.pb_bookcase_loading, "field 'pbBookcaseLoading'");
    view = finder.findRequiredView(source, R.id.tv_edit_all_book, "field 'tvEditAllBook' and method 'onClick'");
    target.tvEditAllBook = finder.castView(view, R.id.tv_edit_all_book, "field 'tvEditAllBook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_delete_book, "field 'tvDeleteBook' and method 'onClick'");
    target.tvDeleteBook = finder.castView(view, R.id.tv_delete_book, "field 'tvDeleteBook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bookcase_edit_bottom, "field 'llBookcaseEditBottom'");
    target.llBookcaseEditBottom = finder.castView(view, R.id.ll_bookcase_edit_bottom, "field 'llBookcaseEditBottom'");
    view = finder.findRequiredView(source, R.id.tv_bookcase_tittle_finish, "field 'tvBookcaseTittleFinish' and method 'onClick'");
    target.tvBookcaseTittleFinish = finder.castView(view, R.id.tv_bookcase_tittle_finish, "field 'tvBookcaseTittleFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners stay on the views, which the fragment keeps in
   * rootView and binds again on the next onCreateView.
   */
  @Override public void unbind(T target) {
    target.tvNoConnect = null;
    target.ivPersonTitleLeft = null;
    target.ivPersonTitleRight = null;
    target.rvBookcaseList = null;
    target.pbBookcaseLoading = null;
    target.tvEditAllBook = null;
    target.tvDeleteBook = null;
    target.llBookcaseEditBottom = null;
    target.tvBookcaseTittleFinish = null;
  }
}
