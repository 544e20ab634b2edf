/*
 * Renders recommended books with the description text as the heading, a cover image, a
 * whitespace-stripped intro and a reader count.
 */
package com.norsafen.qitingBook.readNative.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.BookInfo;
import com.norsafen.qitingBook.util.StringUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BookRecommendAdapter extends CommonAdapter {

    private Context context;

    public BookRecommendAdapter(Context context, List bookInfos) {
        super(context, R.layout.adapter_book_recommend, bookInfos);
        this.context=context;
    }

    protected void bindRecommendItem(ViewHolder viewHolder, BookInfo item, int position) {

        // The heading view is filled from getDescribe, not from the book name.
        viewHolder.setText(R.id.tv_recommend_book_name, item.getDescribe());
        ImageView ivBookImg = viewHolder.getView(R.id.tv_recommend_book_img);
        Glide.with(context).load(item.getCover()).into(ivBookImg);
        String bookIntro =item.getIntro();
        String intro = "";
        // A null intro leaves the empty string, so the detail view is cleared rather than keeping
        // older text.
        if (bookIntro != null){
           intro = StringUtils.removeWhitespace(bookIntro);
        }

        Log.i("zy", intro);
        viewHolder.setText(R.id.tv_recommend_book_detail, intro);

        // Counts above 10000 are shown divided by 10000 with the ten-thousand-readers wording. A
        // count of exactly 10000 still uses the plain form.
        if ( item.getReadNum() >10000) {
            viewHolder.setText(R.id.tv_reading_number, item.getReadNum() / 10000 + "万人阅读");
        } else {
            viewHolder.setText(R.id.tv_reading_number, item.getReadNum() + "人阅读");
        }

    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        bindRecommendItem(holder, (BookInfo) item, position);
    }



}
