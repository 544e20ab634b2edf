/*
 * Renders the today ranking list: each BookInfo row gets a rank badge, the book name and the
 * author. The badge is one of five drawables picked by the row position. Its text color is the
 * accent color for the first three rows and gray after that.
 */
package com.norsafen.qitingBook.readNative.adapter;

import android.content.Context;
import android.widget.TextView;

import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.BookInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BookStoreTodayRecommendAdapter extends CommonAdapter {
    private List<BookInfo> books;
    /**
     * Indexed directly by row position, so rows must stay within positions 0 to 4; position 5 or
     * later throws ArrayIndexOutOfBoundsException.
     */
    private int[] iconResources = {
            R.drawable.icon_jrph1,
            R.drawable.icon_jrph2,
            R.drawable.icon_jrph3,
            R.drawable.icon_jrph4,
            R.drawable.icon_jrph5
    };
    private Context context;

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        bindRankItem(holder, (BookInfo) item, position);
    }

    public BookStoreTodayRecommendAdapter(Context mContext, List mDatas) {
        super(mContext, R.layout.adapter_bookstore_today_recommend, mDatas);
        context = mContext;
    }

    protected void bindRankItem(ViewHolder holder, BookInfo book, int position) {

        TextView tvPosition = holder.getView(R.id.tv_position);
        TextView tvBookName = holder.getView(R.id.tv_bookstore_today_recommend_book_name);
        TextView tvAuthor = holder.getView(R.id.tv_bookstore_today_recommend_book_arther);

        // The text is cleared so that the rank comes from the badge drawable alone.
        tvPosition.setText("");
        tvPosition.setBackgroundResource(iconResources[position]);
        switch (position) {
            case 0:
            case 1:
            case 2:
                tvPosition.setTextColor(context.getResources().getColor(R.color.myAccentColor));
                break;
            default:
                tvPosition.setTextColor(context.getResources().getColor(R.color.gray));
                break;
        }

        tvBookName.setText(book.getBookName());
        tvAuthor.setText(book.getAuthor());
    }

}
