/*
 * Lists the books that coins were spent on, one row per RecordInfo, showing the book name, the
 * number of chapters bought, the last purchase time and the cover. Tapping the row's record link
 * opens ConsumeRecordActivity for that book, with isBookRecord set to true and the book id passed
 * as bookId.
 */
package com.norsafen.qitingBook.readNative.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.RecordInfo;
import com.norsafen.qitingBook.readNative.activity.ConsumeRecordActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 书币消费记录
 */

public class BuyRecordAdapter extends CommonAdapter {
    private Context context;

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        bindRecordItem(holder, (RecordInfo) item, position);
    }

    public BuyRecordAdapter(Context mContext, List datas) {
        super(mContext, R.layout.adapter_buy_record, datas);
        context = mContext;
    }

    protected void bindRecordItem(ViewHolder holder, final RecordInfo recordInfo, int position) {

        holder.setText(R.id.tv_buy_record_book_name, "购买" + recordInfo.getBookName());
        // A record with 12 bought chapters reads "已购买12章".
        holder.setText(R.id.tv_buy_record_book_chapter, "已购买" + recordInfo.getBuyScetionNum() + "章");
        holder.setText(R.id.tv_consume_record_time, recordInfo.getBuyLastTime());

        // Glide loads the cover on each bind, replacing whatever the reused view showed before.
        ImageView ivBookImg = (ImageView) holder.getView(R.id.iv_buy_record_book_img);
        Glide.with(context).load(recordInfo.getCover()).into(ivBookImg);

        TextView tvClickToRecord = (TextView) holder.getView(R.id.tv_buy_record);

        // Copied into a final local so that the click listener built below can read it; each bind
        // replaces the listener with one that carries this row's id.
        final int bookid = recordInfo.getBookID();
        Log.i("zy", "bookid" + bookid);
        tvClickToRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ConsumeRecordActivity.class);
                intent.putExtra("isBookRecord", true);
                intent.putExtra("bookId", bookid);
                context.startActivity(intent);
            }
        });
    }
}
