/*
 * Connects BookCityRankingFragment's seven view fields to the views of its inflated layout and
 * sends clicks on the two "more" labels to the fragment's onClick. bind looks up each view by id
 * as a required view, casts it to the field's type and stores it in the field. unbind sets the
 * same seven fields back to null, so the fragment keeps no references to views after its view is
 * gone.
 */
package com.norsafen.qitingBook.readNative.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsafen.qitingBook.R;

public class BookCityRankingFragment$$ViewBinder<T extends com.norsafen.qitingBook.readNative.fragment.BookCityRankingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup. It holds the raw view until castView assigns it,
    // and for the two clickable labels it also holds the view while the listener is attached.
    View view;
    // findRequiredView fails with the quoted description when the id is not in the layout. A
    // layout that lacks any of these views therefore stops binding at that lookup.
    view = finder.findRequiredView(source, R.id.tv_bookstore_women_ranking_txt, "field 'tvBookstoreWomenRankingTxt'");
    target.tvBookstoreWomenRankingTxt = finder.castView(view, R.id.tv_bookstore_women_ranking_txt, "field 'tvBookstoreWomenRankingTxt'");
    view = finder.findRequiredView(source, R.id.rv_bookstore_women_ranking, "field 'rvBookstoreWomenRanking'");
    target.rvBookstoreWomenRanking = finder.castView(view, R.id.rv_bookstore_women_ranking, "field 'rvBookstoreWomenRanking'");
    // The description names both the field and onClick because this one view serves both purposes.
    // A missing view is reported against both uses.
    view = finder.findRequiredView(source, R.id.tv_bookstore_women_ranking_more, "field 'tvBookstoreWomenRankingMore' and method 'onClick'");
    target.tvBookstoreWomenRankingMore = finder.castView(view, R.id.tv_bookstore_women_ranking_more, "field 'tvBookstoreWomenRankingMore'");
    // DebouncingOnClickListener filters out repeated clicks that come in quick succession before
    // it passes the view to target.onClick. The fragment then applies its own ClickThrottle check
    // on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bookstore_men_ranking_txt, "field 'tvBookstoreMenRankingTxt'");
    target.tvBookstoreMenRankingTxt = finder.castView(view, R.id.tv_bookstore_men_ranking_txt, "field 'tvBookstoreMenRankingTxt'");
    view = finder.findRequiredView(source, R.id.rv_bookstore_men_ranking, "field 'rvBookstoreMenRanking'");
    target.rvBookstoreMenRanking = finder.castView(view, R.id.rv_bookstore_men_ranking, "field 'rvBookstoreMenRanking'");
    view = finder.findRequiredView(source, R.id.tv_bookstore_men_ranking_more, "field 'tvBookstoreMenRankingMore' and method 'onClick'");
    target.tvBookstoreMenRankingMore = finder.castView(view, R.id.tv_bookstore_men_ranking_more, "field 'tvBookstoreMenRankingMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nsv_bookstore_ranking, "field 'nsvBookstoreRanking'");
    target.nsvBookstoreRanking = finder.castView(view, R.id.nsv_bookstore_ranking, "field 'nsvBookstoreRanking'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the seven fields that bind set, one for one. The click listeners stay
    // attached to the views themselves.
    target.tvBookstoreWomenRankingTxt = null;
    target.rvBookstoreWomenRanking = null;
    target.tvBookstoreWomenRankingMore = null;
    target.tvBookstoreMenRankingTxt = null;
    target.rvBookstoreMenRanking = null;
    target.tvBookstoreMenRankingMore = null;
    target.nsvBookstoreRanking = null;
  }
}
