/*
 * Renders one chapter row per BookChapterInfo. Each row shows the chapter order with the
 * whitespace-stripped name as one label, and a marker only for chapters not flagged free.
 */
package com.norsafen.qitingBook.readNative.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.BookChapterInfo;
import com.norsafen.qitingBook.util.StringUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BookChapterAdapter extends CommonAdapter {

    public BookChapterAdapter(Context context, List chapterInfos) {
        super(context, R.layout.adapter_book_chapter, chapterInfos);

    }

    protected void bindChapterItem(ViewHolder viewHolder, BookChapterInfo item, int position) {


        // A null section name becomes empty, so order 12 with no name shows just the chapter-12
        // prefix.
        String chaperName = item.getSectionName() != null ? StringUtils.removeWhitespace(item.getSectionName()) : "";
        viewHolder.setText(R.id.tv_book_chapter_name, "第" + item.getSectionOrder() + "章   " + chaperName);
        ImageView ivBookChapterFree = viewHolder.getView(R.id.iv_book_chapter_free);

        // Only the value 1 counts as free; any other value, 0 included, shows the marker.
        if (item.getSectionIsFree() == 1) {
            ivBookChapterFree.setVisibility(View.GONE);
        } else {
            ivBookChapterFree.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        bindChapterItem(holder, (BookChapterInfo) item, position);
    }
}
