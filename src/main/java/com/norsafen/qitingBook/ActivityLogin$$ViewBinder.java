/*
 * Connects ActivityLogin's annotated view fields to the inflated layout for ButterKnife. bind
 * looks up each view by id in source, casts it into the matching field on target, and gives the
 * three login buttons a debouncing click listener that forwards to target.onClick. unbind nulls
 * the same six fields.
 */
package com.norsafen.qitingBook;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ActivityLogin$$ViewBinder<T extends com.norsafen.qitingBook.ActivityLogin>
    implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is missing, so all six ids
   * must exist in the layout passed as source; the local view is reused for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_wx, "field 'loginWx' and method 'onClick'");
    target.loginWx = finder.castView(view, R.id.login_wx, "field 'loginWx'");
    // DebouncingOnClickListener filters rapid repeat clicks before they reach onClick, on top of
    // the throttle that onClick applies itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_qq, "field 'loginQq' and method 'onClick'");
    target.loginQq = finder.castView(view, R.id.login_qq, "field 'loginQq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_unknown, "field 'loginUnknown' and method 'onClick'");
    target.loginUnknown = finder.castView(view, R.id.login_unknown, "field 'loginUnknown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pager, dot strip and login panel get no listener here; ActivityLogin attaches the page
    // listener itself in initGuidePager.
    view = finder.findRequiredView(source, R.id.guide_vp, "field 'guideVp'");
    target.guideVp = finder.castView(view, R.id.guide_vp, "field 'guideVp'");
    view = finder.findRequiredView(source, R.id.guide_ll_point, "field 'guideLlPoint'");
    target.guideLlPoint = finder.castView(view, R.id.guide_ll_point, "field 'guideLlPoint'");
    view = finder.findRequiredView(source, R.id.ll_login, "field 'llLogin'");
    target.llLogin = finder.castView(view, R.id.ll_login, "field 'llLogin'");
  }

  /**
   * Clears only the references that bind set, so it belongs after bind and does not touch the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.loginWx = null;
    target.loginQq = null;
    target.loginUnknown = null;
    target.guideVp = null;
    target.guideLlPoint = null;
    target.llLogin = null;
  }
}
