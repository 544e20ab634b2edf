/*
 * Binds InvitationFriendInfo items into rows that show when each invited friend came and the
 * friend's user name after the "邀请好友 " label.
 */
package com.norsafen.qitingBook.readNative.adapter;

import android.content.Context;

import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.InvitationFriendInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class InvitationFriendAdapter extends CommonAdapter {
    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        bindFriendItem(holder, (InvitationFriendInfo) item, position);
    }

    /**
     * The base adapter inflates adapter_invitation_friend for each row and keeps datas as its item
     * list.
     */
    public InvitationFriendAdapter(Context context, List datas) {
        super(context, R.layout.adapter_invitation_friend, datas);
    }

    protected void bindFriendItem(ViewHolder holder, InvitationFriendInfo invitationFriendInfo, int position) {
        holder.setText(R.id.tv_in_friend_time, invitationFriendInfo.getComeTime());
        holder.setText(R.id.tv_in_friend_name, "邀请好友 " + invitationFriendInfo.getUserName());
    }
}
