/*
 * Connects the sign-in log screen to its layout: bind looks up the required list view and stores
 * it in qdLogList, and it sends debounced clicks on the back view to the activity's onClick.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsafen.qitingBook.R;

public class QianDaoLogActivity$$ViewBinder<T extends QianDaoLogActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.qd_log_list, "field 'qdLogList'");
    target.qdLogList = finder.castView(view, R.id.qd_log_list, "field 'qdLogList'");
    view = finder.findRequiredView(source, R.id.qd_tittle_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the list field is cleared here; the back view keeps the click listener set in bind.
   */
  @Override public void unbind(T target) {
    target.qdLogList = null;
  }
}
