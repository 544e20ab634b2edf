/*
 * Fills the second style of book row in a RecyclerView from a list of BookInfo. convert casts each
 * item and hands it to bindBookItem, which writes the name, author and intro, shows up to three
 * category tags, loads the cover with Glide and can print a rank. The constructor fixes
 * showRankingNum, and it applies to every row, so one adapter instance is either a ranked list or
 * a plain one.
 */
package com.norsafen.qitingBook.readNative.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.BookInfo;
import com.norsafen.qitingBook.bean.CategoryInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Because this extends the raw CommonAdapter type, convert receives an Object; any item that is
 * not a BookInfo fails with ClassCastException at the cast.
 */
public class BookStoreBookTwoAdapter extends CommonAdapter {
    private Context context;
    /**
     * Set only by the constructor; when true, every row shows its 1-based position.
     */
    boolean showRankingNum;

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        bindBookItem(holder, (BookInfo) item, position);
    }

    public BookStoreBookTwoAdapter(Context mContext, List<BookInfo> mDatas, boolean showRankingNum) {
        // The base adapter inflates adapter_bookstore_book_two for each row and keeps mDatas as
        // its item list.
        super(mContext, R.layout.adapter_bookstore_book_two, mDatas);
        this.context = mContext;
        this.showRankingNum = showRankingNum;
    }

    protected void bindBookItem(ViewHolder holder, BookInfo book, int position) {
        ImageView ivBookImg = holder.getView(R.id.iv_book_img_type_two);
        TextView tvBookName = holder.getView(R.id.tv_book_name_type_two);
        TextView tvBookAuthor = holder.getView(R.id.tv_book_author_type_two);
        TextView tvBookContent = holder.getView(R.id.tv_book_content_type_one);
        TextView tvBookRecommend = holder.getView(R.id.tv_book_type_two_recommend);
        TextView tvBookCategory = holder.getView(R.id.tv_book_type_two_category);
        TextView tvBookLetter = holder.getView(R.id.tv_book_type_two_finish);

          /*   图书信息    */
        tvBookName.setText(book.getBookName());
        tvBookAuthor.setText(book.getAuthor());
        tvBookContent.setText(book.getIntro());

        // Sizes 1 to 3 fill the tags in order and hide the rest; a null categoryList, zero or more
        // than three hides all of them. Rows are reused, so every tag is shown again first.
        List<CategoryInfo> categoryList = book.getCategoryList();
        if (categoryList != null) {
            tvBookRecommend.setVisibility(View.VISIBLE);
            tvBookCategory.setVisibility(View.VISIBLE);
            tvBookLetter.setVisibility(View.VISIBLE);
            switch (categoryList.size()) {
                case 1:
                    tvBookRecommend.setText(categoryList.get(0).getCategoryName());
                    tvBookCategory.setVisibility(View.GONE);
                    tvBookLetter.setVisibility(View.GONE);
                    break;
                case 2:
                    tvBookRecommend.setText(categoryList.get(0).getCategoryName());
                    tvBookCategory.setText(categoryList.get(1).getCategoryName());
                    tvBookLetter.setVisibility(View.GONE);
                    break;
                case 3:
                    tvBookRecommend.setText(categoryList.get(0).getCategoryName());
                    tvBookCategory.setText(categoryList.get(1).getCategoryName());
                    tvBookLetter.setText(categoryList.get(2).getCategoryName());
                    break;
                default:
                    tvBookRecommend.setVisibility(View.GONE);
                    tvBookCategory.setVisibility(View.GONE);
                    tvBookLetter.setVisibility(View.GONE);
                    break;
            }
        } else {
            tvBookRecommend.setVisibility(View.GONE);
            tvBookCategory.setVisibility(View.GONE);
            tvBookLetter.setVisibility(View.GONE);
        }

        // The cover is loaded on every bind, so a reused row gets this book's cover in place of
        // the previous one.
        Glide.with(context).load(book.getCover()).into(ivBookImg);
        TextView tvRankingNum = holder.getView(R.id.tv_ranking_number);
        // Visibility is set in both branches so the rank view never depends on the layout default.
        if (showRankingNum) {
            tvRankingNum.setVisibility(View.VISIBLE);
            // The expression is evaluated left to right: position + 1 is added as an int first and
            // then turned into text, so position 0 shows "1" and position 9 shows "10".
            tvRankingNum.setText(position + 1 + "");
        } else {
            tvRankingNum.setVisibility(View.GONE);
        }
    }
}
