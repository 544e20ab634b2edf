/*
 * Binds the chapter-list screen's views to the activity's fields and sends two of them to its
 * onClick, then clears those fields again in unbind. bind looks each view up by resource id
 * through the ButterKnife Finder, which throws when a required view is absent. It casts the view
 * to the field's type and assigns it to the package-visible field on the target. The back arrow
 * and the sort icon get debouncing listeners that forward to target.onClick, where the activity
 * switches on the view id. After unbind every bound field is null, so it must run only once the
 * activity is done with its views.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.readNative.recyclerviewfastscroll.FastScroller;
import com.norsafen.qitingBook.readNative.weight.ProgressBar;

public class BookChapterActivity$$ViewBinder<T extends BookChapterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The shared view variable keeps the back arrow so the click listener can be attached
        // after the cast; the description string is used in the error message if the view is
        // missing.
        view = finder.findRequiredView(source, R.id.iv_tittle_back, "field 'ivTittleBack' and method 'onClick'");
        target.ivTittleBack = finder.castView(view, R.id.iv_tittle_back, "field 'ivTittleBack'");

        // The debouncing listener filters rapid repeat clicks before forwarding them, and the
        // activity applies its own ClickThrottle on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without a click handler are found and cast in one expression; the id is passed
        // again so a failed cast names the right view.
        target.tvTittleName = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_name, "field 'tvTittleName'"), R.id.tv_tittle_name, "field 'tvTittleName'");
        target.tvTittleRight = finder.castView(finder.findRequiredView(source, R.id.tv_tittle_right, "field 'tvTittleRight'"), R.id.tv_tittle_right, "field 'tvTittleRight'");
        target.tvBookChapterPages = finder.castView(finder.findRequiredView(source, R.id.tv_book_chapter_pages, "field 'tvBookChapterPages'"), R.id.tv_book_chapter_pages, "field 'tvBookChapterPages'");
        target.tvBookChapterNextPage = finder.castView(finder.findRequiredView(source, R.id.tv_book_chapter_next_page, "field 'tvBookChapterNextPage'"), R.id.tv_book_chapter_next_page, "field 'tvBookChapterNextPage'");
        target.tvBookChapterCount = finder.castView(finder.findRequiredView(source, R.id.tv_book_chapter_count, "field 'tvBookChapterCount'"), R.id.tv_book_chapter_count, "field 'tvBookChapterCount'");
        target.tvBookChapterPreviousPage = finder.castView(finder.findRequiredView(source, R.id.tv_book_chapter_previous_page, "field 'tvBookChapterPreviousPage'"), R.id.tv_book_chapter_previous_page, "field 'tvBookChapterPreviousPage'");
        target.rvBookChapter = finder.castView(finder.findRequiredView(source, R.id.rv_book_chapter, "field 'rvBookChapter'"), R.id.rv_book_chapter, "field 'rvBookChapter'");
        target.fsBookChapter = finder.castView(finder.findRequiredView(source, R.id.fs_book_chapter, "field 'fsBookChapter'"), R.id.fs_book_chapter, "field 'fsBookChapter'");
        // view is reused for the sort icon, the second view that needs a click listener.
        view = finder.findRequiredView(source, R.id.iv_chapter_sort, "field 'ivChapterSort' and method 'onClick'");
        target.ivChapterSort = finder.castView(view, R.id.iv_chapter_sort, "field 'ivChapterSort'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.pbBookChapterLoading = finder.castView(finder.findRequiredView(source, R.id.pb_book_chapter_loading, "field 'pbBookChapterLoading'"), R.id.pb_book_chapter_loading, "field 'pbBookChapterLoading'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the activity's references to its views; any later use of them
        // in the activity throws NullPointerException.
        target.ivTittleBack = null;
        target.tvTittleName = null;
        target.tvTittleRight = null;
        target.tvBookChapterPages = null;
        target.tvBookChapterNextPage = null;
        target.tvBookChapterCount = null;
        target.tvBookChapterPreviousPage = null;
        target.rvBookChapter = null;
        target.fsBookChapter = null;
        target.ivChapterSort = null;
        target.pbBookChapterLoading = null;
    }
}
