/*
 * Binds RecordInfo items into rows for purchases of single books, showing the book name, the
 * creation time, the cover and the coins spent.
 */
package com.norsafen.qitingBook.readNative.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.RecordInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 单本书购买记录
 */

public class SingleBuyAdapter extends CommonAdapter {
    private Context context;
    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        bindBuyItem(holder, (RecordInfo) item, position);
    }

    public SingleBuyAdapter(Context mContext, List datas) {
        super(mContext, R.layout.adapter_single_buy, datas);
        context = mContext;
    }

    protected void bindBuyItem(ViewHolder holder, RecordInfo recordInfo, int position) {

        holder.setText(R.id.tv_single_buy_book_name, "购买 " + recordInfo.getBookName());
        holder.setText(R.id.tv_single_buy_time, recordInfo.getCreateTime());

        ImageView ivBookImg = (ImageView) holder.getView(R.id.iv_single_buy_book_img);
        // The cover is loaded through Glide on each bind, using the context saved by the
        // constructor.
        Glide.with(context).load(recordInfo.getCover()).into(ivBookImg);

        TextView tvSpend = (TextView) holder.getView(R.id.tv_single_buy_money);
        // A cost of 30 reads "花费30书币".
        tvSpend.setText("花费" + recordInfo.getCostBKmoney() + "书币");

    }

}
