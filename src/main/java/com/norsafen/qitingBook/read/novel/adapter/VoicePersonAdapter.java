/*
 * Binds a list of VoiceItem entries into a RecyclerView through CommonAdapter, framing each name
 * in red when the item's own selected flag is set and in gray otherwise. The adapter also tracks
 * the selected index. selectByCode keeps that index and the items' flags in step, while
 * setSelectedPosition changes only the index. None of these methods notifies the view, so
 * redrawing is up to the caller.
 */
package com.norsafen.qitingBook.read.novel.adapter;

import android.content.Context;
import android.widget.TextView;

import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.read.novel.base.VoiceItem;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class VoicePersonAdapter extends CommonAdapter{

    /**
     * Stays -1 when no item starts selected; the constructor takes the first flagged item, so
     * flags false, true, true give 1.
     */
    private int selectedPosition = -1;
    public VoicePersonAdapter(Context context, List mDatas) {
        super(context, R.layout.adapter_voice_person, mDatas);
        for (int i = 0; i < mDatas.size(); i++) {
            if (((VoiceItem)mDatas.get(i)).getSelected()) {
                selectedPosition = i;
                break;
            }
        }
    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        bindItem(holder, (VoiceItem) item, position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
    public void selectByCode(String code) {
        // Each item needs a non-null code, and a code that matches no item leaves the selection
        // unchanged.
        for (int i = 0; i < mDatas.size(); i++) {
            if (((VoiceItem)mDatas.get(i)).getCode().equals(code)) {
                // no previous selection when nothing was selected yet
                if (selectedPosition >= 0) {
                    ((VoiceItem)mDatas.get(selectedPosition)).setSelected(false);
                }
                selectedPosition = i;
                ((VoiceItem)mDatas.get(i)).setSelected(true);
                break;
            }
        }
    }

    protected void bindItem(ViewHolder holder, VoiceItem itemData, int position) {
        TextView nameText = ((TextView)holder.getView(R.id.tv_voice_person_name));
        nameText.setText(itemData.getName());
        if (itemData.getSelected()) {
            nameText.setBackgroundResource(R.drawable.shape_red_frame5);
        } else {
            nameText.setBackgroundResource(R.drawable.shape_gray_frame5);
        }

    }
}
