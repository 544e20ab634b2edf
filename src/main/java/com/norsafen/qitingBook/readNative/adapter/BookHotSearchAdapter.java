/*
 * Lists hot-search book names, drawing the first two positions in the app's accent color and every
 * later one in black.
 */
package com.norsafen.qitingBook.readNative.adapter;

import android.content.Context;

import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.BookInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BookHotSearchAdapter extends CommonAdapter {

    private Context context;

    public BookHotSearchAdapter(Context context, List bookInfos) {
        super(context, R.layout.adapter_book_hot_search, bookInfos);
        this.context = context;
    }



    protected void bindHotSearchItem(ViewHolder viewHolder, BookInfo item, int position) {
        viewHolder.setText(R.id.tv_hot_search_book_name,item.getBookName());

        // Both colors are read from resources again on each bind.
        int mainColor = context.getResources().getColor(R.color.myAccentColor);
        int blackColor = context.getResources().getColor(R.color.black);
        // Positions 0 and 1 take the accent color. The color is set on every bind, so a row reused
        // from position 1 at position 5 turns black rather than keeping the highlight.
        switch (position){
            case 0:
            case 1:
                viewHolder.setTextColor(R.id.tv_hot_search_book_name,mainColor);
                break;
            default:
                viewHolder.setTextColor(R.id.tv_hot_search_book_name,blackColor);
                break;
        }

    }


    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        bindHotSearchItem(holder, (BookInfo) item, position);
    }
}
