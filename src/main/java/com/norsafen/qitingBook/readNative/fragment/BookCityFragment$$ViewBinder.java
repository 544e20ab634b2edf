/*
 * Binds BookCityFragment's header, tab strip and pager views by resource id, and wires the search
 * icon to the fragment's onClick through a debouncing listener. bind runs once the layout is
 * inflated. unbind later nulls the same six fields so the fragment keeps no references to a
 * destroyed view.
 */
package com.norsafen.qitingBook.readNative.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsafen.qitingBook.R;

public class BookCityFragment$$ViewBinder<T extends BookCityFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with its description if the id is missing, so all six ids must exist in
    // the inflated layout.
    target.tlBookCityTop = finder.castView(finder.findRequiredView(source, R.id.tl_book_city_top, "field 'tlBookCityTop'"), R.id.tl_book_city_top, "field 'tlBookCityTop'");
    target.vpTlBookCity = finder.castView(finder.findRequiredView(source, R.id.vp_tl_book_city, "field 'vpTlBookCity'"), R.id.vp_tl_book_city, "field 'vpTlBookCity'");
    target.ivTittleBack = finder.castView(finder.findRequiredView(source, R.id.iv_tittle_back, "field 'ivTittleBack'"), R.id.iv_tittle_back, "field 'ivTittleBack'");
    target.tvTittleName = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_name, "field 'tvTittleName'"), R.id.tv_tittle_name, "field 'tvTittleName'");
    target.tvTittleRight = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_right, "field 'tvTittleRight'"), R.id.tv_tittle_right, "field 'tvTittleRight'");
    // Only the search icon is kept in the local view, because it is needed again after the cast to
    // attach the click listener.
    view = finder.findRequiredView(source, R.id.tv_tittle_search, "field 'tvTittleSearch' and method 'onClick'");
    target.tvTittleSearch = finder.castView(view, R.id.tv_tittle_search, "field 'tvTittleSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tlBookCityTop = null;
    target.vpTlBookCity = null;
    target.ivTittleBack = null;
    target.tvTittleName = null;
    target.tvTittleRight = null;
    target.tvTittleSearch = null;
  }
}
