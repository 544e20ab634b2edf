/*
 * Renders gift records, one row per BookPertentInfo. Each row shows the sender's name, the time,
 * an avatar loaded through the caller's Glide RequestManager, and a line giving the count and name
 * of the gift, with the count in red. The divider under a row is hidden only for the last entry.
 */
package com.norsafen.qitingBook.readNative.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.BookPertentInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BookPertentAdapter extends CommonAdapter {

    private Context context;
   private RequestManager requestManager;
    /**
     * Kept to find the last position; it is the same list the superclass displays.
     */
    List<BookPertentInfo> gifts;

    public BookPertentAdapter(Context context, RequestManager requestManager, List<BookPertentInfo> gifts) {
        super(context, R.layout.adapter_book_pertent, gifts);
        this.context = context;
        this.gifts=gifts;
        this.requestManager = requestManager;
    }

    protected void bindGiftItem(ViewHolder viewHolder, BookPertentInfo item, int position) {
        ImageView ivGiftPersonImg= viewHolder.getView(R.id.civ_gift_person_img);
        viewHolder.setText(R.id.tv_gift_person_name,item.getUsername()); //人名
        viewHolder.setText(R.id.tv_gift_time,item.getGift_time());
        // Loads through the caller's RequestManager, so these image requests follow that manager's
        // lifecycle.
        this.requestManager.load(Uri.parse(item.getFace())).into(ivGiftPersonImg);
        TextView tvGiftContent= viewHolder.getView(R.id.tv_gift_content);
        // The font tag colors only the count, so three of a gift shows the 3 in red inside the
        // sentence.
        tvGiftContent.setText(Html.fromHtml("打赏了<font color='#fe5151'>" + item.getNum() + "</font>个"+item.getGift_name()));
        View lineView=viewHolder.getView(R.id.view_line);

        // Visibility is set in both branches so a recycled row never keeps a hidden divider.
        if (position ==gifts.size()-1){
            lineView.setVisibility(View.GONE);
        }
        else{
            lineView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        bindGiftItem(holder, (BookPertentInfo)item, position);
    }

}
