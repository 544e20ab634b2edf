/*
 * Binds RecordInfo items into coin-spending rows that show the book name, the chapter number and
 * title, the read time and the coins spent.
 */
package com.norsafen.qitingBook.readNative.adapter;

import android.content.Context;

import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.RecordInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 书币消费记录
 */

public class ConsumeRecordAdapter extends CommonAdapter {
    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        bindConsumeItem(holder, (RecordInfo) item, position);
    }

    public ConsumeRecordAdapter(Context mContext, List datas) {
        super(mContext, R.layout.adapter_consume_record, datas);
    }

    protected void bindConsumeItem(ViewHolder holder, RecordInfo recordInfo, int position) {

        holder.setText(R.id.tv_consume_record_book_name, "购买 " + recordInfo.getBookName());
        // Chapter order 12 with the name "X" reads "第12章 X".
        holder.setText(R.id.tv_consume_record_book_chapter, "第" + recordInfo.getSectionOrder() + "章 " + recordInfo.getSectionName());
        holder.setText(R.id.tv_consume_record_time, recordInfo.getReadTime());
        // The amount is prefixed with "- " so it reads as a deduction; 5 becomes "- 5书币".
        holder.setText(R.id.tv_consume_record_money, "- " + recordInfo.getSectionSpendNum() + "书币");

    }

}
