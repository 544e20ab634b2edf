/*
 * Binds GuideActivity's pager, indicator row and start view to their layout ids through
 * ButterKnife, failing at bind time if any id is absent; unbind clears the three fields.
 */
package com.norsafen.qitingBook.readNative.activity;

import butterknife.ButterKnife;

import com.norsafen.qitingBook.R;

public class GuideActivity$$ViewBinder<T extends com.norsafen.qitingBook.readNative.activity.GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.guideVp = finder.castView(finder.findRequiredView(source, R.id.guide_vp, "field 'guideVp'"), R.id.guide_vp, "field 'guideVp'");
    target.guideLlPoint = finder.castView(finder.findRequiredView(source, R.id.guide_ll_point, "field 'guideLlPoint'"), R.id.guide_ll_point, "field 'guideLlPoint'");
    // castView casts guide_ib_start to TextView, the declared type of guideIbStart.
    target.guideIbStart = finder.castView(finder.findRequiredView(source, R.id.guide_ib_start, "field 'guideIbStart'"), R.id.guide_ib_start, "field 'guideIbStart'");
  }

  @Override
  public void unbind(T target) {
    target.guideVp = null;
    target.guideLlPoint = null;
    target.guideIbStart = null;
  }
}
