/*
 * Renders reading-history rows from RecordInfo items. Each row shows the book name, the chapter
 * order with section name, and the read time, each in its own text view.
 */
package com.norsafen.qitingBook.readNative.adapter;

import android.content.Context;

import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.RecordInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BookContinueReadAdapter extends CommonAdapter {

    public BookContinueReadAdapter(Context context, List recordInfos) {
        super(context, R.layout.adapter_continue_read, recordInfos);
    }

    protected void bindContinueReadItem(ViewHolder viewHolder, RecordInfo item, int position) {
        viewHolder.setText(R.id.tv_continue_read_book_name,item.getBookName());
        viewHolder.setText(R.id.tv_continue_read_book_chapter,"第"+item.getSectionOrder()+"章 " + item.getSectionName() );
        // The read time is displayed exactly as the record returns it, with no formatting here.
        viewHolder.setText(R.id.tv_continue_read_time,item.getReadTime() );
    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        bindContinueReadItem(holder,(RecordInfo)item,position);
    }
}
