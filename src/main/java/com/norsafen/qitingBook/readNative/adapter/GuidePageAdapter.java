/*
 * Pages a fixed list of prepared Views in a ViewPager. Each page object is the View itself, which
 * is added to the container when shown and removed when dropped.
 */
package com.norsafen.qitingBook.readNative.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuidePageAdapter extends PagerAdapter {

    private List<View> pages;

    public GuidePageAdapter(List<View> viewList) {
        this.pages = viewList;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return pages == null? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the View itself, so an identity check matches a page to its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }
}
