/*
 * Renders bookstore rows showing each BookInfo's cover, name and author. A hot badge appears on
 * every row or none, fixed for the whole adapter by the flag given at construction.
 */
package com.norsafen.qitingBook.readNative.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.BookInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BookStoreBookOneAdapter extends CommonAdapter {

    private Context context;
    /**
     * Set only in the constructor with no setter, so switching the badge needs a new adapter.
     */
    private boolean showHot;

    public BookStoreBookOneAdapter(Context context, List<BookInfo> bookInfos, boolean isShowHot) {
        super(context, R.layout.adapter_bookstore_book_one, bookInfos);
        this.context = context;
        this.showHot = isShowHot;
    }


    protected void bindStoreBookItem(ViewHolder viewHolder, BookInfo item, int position) {
        ImageView ivBookImg = viewHolder.getView(R.id.iv_book_img_type_one);
        TextView bookName = viewHolder.getView(R.id.tv_book_name_type_one);
        TextView bookAuthor = viewHolder.getView(R.id.tv_book_author_type_one);
        bookName.setText(item.getBookName());
        bookAuthor.setText(item.getAuthor());
        // Glide loads the cover against the adapter's context on each bind.
        Glide.with(context).load(item.getCover()).into(ivBookImg);

        ImageView ivBookHot = viewHolder.getView(R.id.iv_book_hot);
        // Both branches set visibility, so every row matches the flag even when its view is
        // recycled.
        if (showHot){
            ivBookHot.setVisibility(View.VISIBLE);
        }else{
            ivBookHot.setVisibility(View.GONE);
        }

    }


    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        bindStoreBookItem(holder, (BookInfo) item, position);
    }
}
