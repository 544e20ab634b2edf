/*
 * Shows book categories as rows with a picture, a name, a detail line joined from the category's
 * descriptions, and a divider that is hidden under the last row. The categories field and the base
 * adapter's mDatas point at one list, so the row count, getDatas and the last-row check agree.
 * setCategories is the way to swap that list.
 */
package com.norsafen.qitingBook.readNative.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.CategoryBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BookStoreCategoryAdapter extends CommonAdapter {
    private Context context;
    private List<CategoryBean> categories;

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        bindCategoryItem(holder, (CategoryBean) item, position);
    }

    public BookStoreCategoryAdapter(Context mContext, List mDatas) {
        super(mContext, R.layout.adapter_bookstore_category, mDatas);
        this.context = mContext;
        // This is the same list passed to super. setCategories replaces both, so the rows, getDatas
        // and the divider read one list.
        this.categories = mDatas;
    }

    protected void bindCategoryItem(ViewHolder holder, CategoryBean categoryBean, int position) {
        ImageView imageView = holder.getView(R.id.iv_bookstore_category_img);
        Glide.with(context).load(categoryBean.getCategrotyPic()).into(imageView);
        holder.setText(R.id.tv_bookstore_category_name, categoryBean.getCategoryName());
        List<String> desc = categoryBean.getCategrotyDesc();
        String categoryDesc = "";
        if (desc != null && desc.size() > 0) {
            // Labels are joined with "  |  " between them, so ["A", "B", "C"] gives "A  |  B  |
            // C"; a null or empty list leaves the detail text empty.
            for (int i = 0; i < desc.size(); i++) {
                String label = desc.get(i);
                if (i == 0) {
                    categoryDesc += label;
                } else {
                    categoryDesc += "  |  " + label;
                }
            }
        }
        holder.setText(R.id.tv_bookstore_category_detail, categoryDesc);
        View view = holder.getView(R.id.view_line);
        // With three categories, only position 2 hides the divider; both branches set visibility
        // because rows are reused.
        if (position == categories.size() - 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public List<CategoryBean> getDatas() {
        return categories;
    }

    public void setCategories(List<CategoryBean> categories) {
        this.categories = categories;
        this.mDatas = categories;
    }
}
