/*
 * Shows gift choices in a dialog list, where each GiftInfo row has an image, a name, a value and a
 * check mark. The constructor derives selectedIndex from the items' isCheck flags, and
 * getSelectedIndex and setSelectedIndex only read and store that number. The check mark itself is
 * drawn from each item's isCheck, not from selectedIndex.
 */
package com.norsafen.qitingBook.readNative.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.GiftInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class DialogAdapter extends CommonAdapter {
    private int selectedIndex = 0;
    private Context context;

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        bindGiftItem(holder, (GiftInfo) item, position);
    }

    public DialogAdapter(Context mContext, List datas) {
        super(mContext, R.layout.adapter_gift_dialog, datas);
        context = mContext;
        // The loop does not stop at a match, so with several checked gifts the last one wins; with
        // none checked, selectedIndex stays 0.
        for (int i = 0; i < mDatas.size(); i++) {
            GiftInfo info = (GiftInfo) mDatas.get(i);
            if (info.isCheck()) {
                selectedIndex = i;
            }
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    protected void bindGiftItem(ViewHolder holder, GiftInfo giftInfo, int position) {

        ImageView ivGiftImg = holder.getView(R.id.iv_gift_img);

        Glide.with(context).load(giftInfo.getImageurl()).into(ivGiftImg);

        holder.setText(R.id.tv_gift_name, giftInfo.getName());
        // Appending "" turns the value into a String for setText.
        holder.setText(R.id.tv_a_gift_money, giftInfo.getVal() + "");

        TextView tvCheck = holder.getView(R.id.tv_check);
        if (giftInfo.isCheck()) {
            tvCheck.setVisibility(View.VISIBLE);
        } else {
            tvCheck.setVisibility(View.GONE);
        }
    }

}
