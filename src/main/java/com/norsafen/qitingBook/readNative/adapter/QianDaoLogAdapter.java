/*
 * Fills check-in log rows from QianDaoLogInfo items with the time, the day count and the coins
 * earned, and hides the divider under the last row. The logs field holds the same list given to
 * the base adapter, and bindLogItem looks the bound item up in it to find the last row.
 */
package com.norsafen.qitingBook.readNative.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.QianDaoLogInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class QianDaoLogAdapter extends CommonAdapter {
    private Context context;
    private List<QianDaoLogInfo> logs;

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        bindLogItem(holder, (QianDaoLogInfo) item, position);
    }

    public QianDaoLogAdapter(Context mContext, List datas) {
        super(mContext, R.layout.adapter_qiandao_log, datas);
        this.context = mContext;
        this.logs = datas;
    }

    protected void bindLogItem(ViewHolder holder, QianDaoLogInfo bean, int position) {
        TextView timeView = holder.getView(R.id.qd_log_time);
        TextView daysView = holder.getView(R.id.qd_log_days);
        TextView coinView = holder.getView(R.id.qd_log_coin);

        timeView.setText(bean.getCrtime());
        // A several_days value of 3 reads "签到x3", and a bookmoney value of 10 reads "+10书币".
        daysView.setText("签到x"+bean.getSeveral_days());
        coinView.setText("+"+bean.getBookmoney()+"书币");

        // 重用时，需要恢复为初始状态
        if(logs.indexOf(bean) == logs.size()-1){
            // indexOf matches by equals and returns the first hit, so the divider is hidden when
            // the bound item's first equal element sits at the last index; each lookup scans the
            // whole list.
            holder.getView(R.id.qd_log_line).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.qd_log_line).setVisibility(View.VISIBLE);
        }
    }


}
