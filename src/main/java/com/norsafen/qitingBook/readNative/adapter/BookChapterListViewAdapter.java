/*
 * Backs a ListView of chapters with a list of BookChapterInfo. Row views are reused through a
 * tagged ViewHolder, so a row's views are looked up only when it is first inflated. Each row shows
 * the chapter order and name, and a marker for chapters not flagged free.
 */
package com.norsafen.qitingBook.readNative.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.BookChapterInfo;

import java.util.List;

public class BookChapterListViewAdapter extends BaseAdapter {

    private List<BookChapterInfo> chapters;
    private Context context;

    public BookChapterListViewAdapter(Context context, List<BookChapterInfo> chapterInfos) {
        this.chapters = chapterInfos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id changes when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the layout root's own layout params are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_book_chapter, null);
            viewHolder = new ViewHolder(convertView);
            // The holder rides on the view's tag, so a recycled convertView arrives with its views
            // already bound.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BookChapterInfo chapterInfo = chapters.get(position);
        Log.i("zy", "listview" + position);
        // The name is inserted unchanged, without the whitespace removal that BookChapterAdapter
        // applies.
        String chapterTitle = "第" + chapterInfo.getSectionOrder() + "章 " + chapterInfo.getSectionName();
        viewHolder.tvBookChapterName.setText(chapterTitle);

        // Only 1 counts as free; visibility is set in both branches because a reused row may carry
        // the other state.
        if (chapterInfo.getSectionIsFree() == 1) {
            viewHolder.ivBookChapterFree.setVisibility(View.GONE);
        } else {
            viewHolder.ivBookChapterFree.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    static class ViewHolder {
        @Bind(R.id.tv_book_chapter_name)
        TextView tvBookChapterName;
        @Bind(R.id.iv_book_chapter_free)
        ImageView ivBookChapterFree;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }


    }

}
