/*
 * Builds the icon-and-label view for one navigation tab from two arrays indexed by tab position.
 */
package com.norsafen.qitingBook.readNative.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsafen.qitingBook.R;

public class TabViews {
    /**
     * TAB_TITLES and TAB_ICONS are parallel: index i gives both parts of tab i, so they must keep
     * the same length and order.
     */
    public static final String[] TAB_TITLES = new String[]{"书架", "书城", "推荐", "我的"};
    public static final int[] TAB_ICONS = new int[]{R.drawable.selector_bookcase, R.drawable.selector_bookcity,
            R.drawable.selector_recom, R.drawable.selector_person};

    /**
     * 创建导航栏标签视图,设置图标与文字
     * @param index 索引
     */
    public static View createTabView(final Context context, final int index){
        // Inflating with a null parent ignores the root layout params; the caller attaches the
        // view.
        View tabView = LayoutInflater.from(context).inflate(R.layout.tab_custom, null);
        ImageView img = (ImageView)tabView.findViewById(R.id.img_tab);
        // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException here.
        img.setImageResource(TAB_ICONS[index]);
        img.setSelected(false);
        TextView tv = (TextView)tabView.findViewById(R.id.tv_tab);
        tv.setText(TAB_TITLES[index]);
        return tabView;
    }
}
