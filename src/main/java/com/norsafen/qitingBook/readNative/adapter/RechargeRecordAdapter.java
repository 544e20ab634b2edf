/*
 * Binds RecordInfo items into recharge history rows that show what was recharged, the time and the
 * coins added.
 */
package com.norsafen.qitingBook.readNative.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.RecordInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 充值记录
 */

public class RechargeRecordAdapter extends CommonAdapter {
    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        bindRecordItem(holder, (RecordInfo) item, position);
    }

    public RechargeRecordAdapter(Context mContext, List datas) {
        super(mContext, R.layout.adapter_recharge_record, datas);

    }

    protected void bindRecordItem(ViewHolder holder, RecordInfo recordInfo, int position) {
        int type = recordInfo.getType();
        // Type 1 shows a plain recharge amount and type 2 shows a bonus for reaching an amount;
        // any other type writes no amount text.
        if(type == 1){
            holder.setText(R.id.tv_recharge_record_money, "充值" + recordInfo.getRechargeMoney() + "元");
        }else if(type == 2){
            holder.setText(R.id.tv_recharge_record_money, "充值满" +recordInfo.getRechargeMoney() + "元送书币");

        }
        holder.setText(R.id.tv_recharge_record_time, recordInfo.getReadTime());
        TextView bookMoney = (TextView) holder.getView(R.id.tv_recharge_record_book_money);
        // Html.fromHtml colors only the "+" and the coin count, so 100 coins reads "+100" in the
        // font color followed by 书币.
        bookMoney.setText(Html.fromHtml(" <font color='#ee5048'> +" + recordInfo.getBookCoin() + "</font>  书币"));
    }
}
