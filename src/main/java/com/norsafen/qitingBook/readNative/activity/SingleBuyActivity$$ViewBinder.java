/*
 * Binds SingleBuyActivity's title bar, loading indicator, empty-record layout and XRecyclerView
 * into the activity's fields. Clicks on the back arrow go to the activity's onClick through a
 * debouncing listener. unbind clears the same seven fields that bind sets, so the two methods must
 * change together.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.readNative.weight.ProgressBar;

public class SingleBuyActivity$$ViewBinder<T extends SingleBuyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Only the back arrow gets a click listener; the other six ids are fetched as fields alone.
    view = finder.findRequiredView(source, R.id.iv_tittle_back, "field 'ivTittleBack' and method 'onClick'");
    target.ivTittleBack = finder.castView(view, R.id.iv_tittle_back, "field 'ivTittleBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTittleName = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_name, "field 'tvTittleName'"), R.id.tv_tittle_name, "field 'tvTittleName'");
    target.tvTittleRight = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_right, "field 'tvTittleRight'"), R.id.tv_tittle_right, "field 'tvTittleRight'");
    target.tvTittleSearch = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_search, "field 'tvTittleSearch'"), R.id.tv_tittle_search, "field 'tvTittleSearch'");
    // castView converts the view to the declared field type, here the app's own ProgressBar, and
    // fails with the description text if the inflated view is of a different type.
    target.pbSingleBuyLoading = finder.castView(finder.findRequiredView(source, R.id.pb_single_buy_loading, "field 'pbSingleBuyLoading'"), R.id.pb_single_buy_loading, "field 'pbSingleBuyLoading'");
    target.llNoRecord = finder.castView(finder.findRequiredView(source, R.id.ll_no_record, "field 'llNoRecord'"), R.id.ll_no_record, "field 'llNoRecord'");
    target.rlSingleBuy = finder.castView(finder.findRequiredView(source, R.id.rl_single_buy, "field 'rlSingleBuy'"), R.id.rl_single_buy, "field 'rlSingleBuy'");
  }

  @Override public void unbind(T target) {
    target.ivTittleBack = null;
    target.tvTittleName = null;
    target.tvTittleRight = null;
    target.tvTittleSearch = null;
    target.pbSingleBuyLoading = null;
    target.llNoRecord = null;
    target.rlSingleBuy = null;
  }
}
