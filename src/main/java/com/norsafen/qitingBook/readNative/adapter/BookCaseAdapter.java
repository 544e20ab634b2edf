/*
 * Drives a bookshelf grid from a list of BookInfo, showing each book's cover, name and last-read
 * chapter, with the last position drawn as an add-book tile. Edit mode and select-all write their
 * state into every BookInfo and then redraw. Each bound row reads its check mark from its own
 * item, and the list is shared with the caller, so the caller's changes show on the next redraw.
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

public class BookCaseAdapter extends CommonAdapter {

    private Context context;
    /**
     * Same list the superclass displays; its last entry is always rendered as the add tile
     * whatever it contains.
     */
    List<BookInfo> books;
    private boolean editMode = false;

    private boolean checkAll;

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Leaving edit mode also unchecks every book, so entering it again starts with nothing
     * selected.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        for (BookInfo b : books){
            b.setEdit(this.editMode);
            if (!this.editMode){
                b.setCheck(false);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Checks or unchecks every entry, including the one rendered as the add tile.
     */
    public void setAllChecked(boolean checked) {
        this.checkAll = checked;
        for (BookInfo b : books){
            b.setCheck(this.checkAll);
        }

        notifyDataSetChanged();
    }

    public BookCaseAdapter(Context context, List books) {
        super(context, R.layout.adapter_bookcase, books);
        this.context = context;
        this.books = books;
    }

    protected void bindBookCaseItem(ViewHolder viewHolder, BookInfo item, int position) {
        ImageView ivBookImg = viewHolder.getView(R.id.iv_book_img);
        TextView tvBookName = viewHolder.getView(R.id.tv_book_name);
        TextView tvReadTitle = viewHolder.getView(R.id.tv_read_tittle);
        ImageView checkImg = viewHolder.getView(R.id.iv_check_bg);
        ImageView checkGouImg = viewHolder.getView(R.id.iv_check_gou);
        // The final position always renders as the add tile with both check views hidden; with 4
        // entries, position 3 is the tile.
        if (position == books.size() - 1) {
            checkImg.setVisibility(View.GONE);
            checkGouImg.setVisibility(View.GONE);
            Glide.with(context).load(R.drawable.icon_add_book).into(ivBookImg);
            tvBookName.setText("");
            tvReadTitle.setText("");
        } else {
            if (item.isEdit()) {
                checkGouImg.setVisibility(View.VISIBLE);
                checkGouImg.setSelected(item.isCheck());
            } else {
                checkGouImg.setVisibility(View.GONE);
            }
            tvBookName.setText(item.getBookName());
            // The label puts the chapter number from getBookMark before the section name.
            tvReadTitle.setText("第"+ item.getBookMark() + "章 "+item.getSectionName());
            Glide.with(context).load(item.getCover()).into(ivBookImg);
        }
    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        bindBookCaseItem(holder, (BookInfo) item, position);
    }

}
