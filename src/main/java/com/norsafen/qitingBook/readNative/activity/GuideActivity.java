/*
 * Shows a swipeable introduction of three full-screen images with a row of dot indicators. setup
 * builds the image pages first and then one indicator per page, since the indicator count comes
 * from pages.size(). Swiping recolours the dots and reveals the start view only on the last page.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.readNative.adapter.GuidePageAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {
    private List<android.view.View> pages;
    /**
     * Its length sets the page count and also marks the last page in onPageSelected.
     */
    private int[] imageResIds;
    private ImageView[] indicators;
    private ImageView indicator;
    private ViewGroup pointContainer;

    @Bind(R.id.guide_vp)
    ViewPager guideVp;
    @Bind(R.id.guide_ll_point)
    LinearLayout guideLlPoint;
    @Bind(R.id.guide_ib_start)
    TextView guideIbStart;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        setup();
    }

    private void setup() {
        setupPages();
        setupIndicators();
    }

    private void setupIndicators() {
        pointContainer = (ViewGroup) findViewById(R.id.guide_ll_point);
        // Needs setupPages to have run first: pages.size() sizes the array, giving one dot per
        // image.
        indicators = new ImageView[pages.size()];
        for (int i = 0, size = pages.size(); i < size; i++) {

            indicator = new ImageView(this);
            // Each dot is 20 by 20 raw pixels, not scaled by screen density.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(20, 20);
            indicator.setLayoutParams(layoutParams);
            indicator.setPadding(30, 0, 30, 0);//指示器间距
            indicators[i] = indicator;
            // The first dot starts white to mark page 0 as selected; the rest start red.
            if (i == 0) {
                indicator.setBackgroundResource(R.drawable.shape_item_index_white);
            } else {
                indicator.setBackgroundResource(R.drawable.shape_item_index_red);
            }
            pointContainer.addView(indicators[i]);
        }

    }

    private void setupPages() {

        imageResIds = new int[]{
                R.drawable.timg1,
                R.drawable.timg2,
                R.drawable.login,
        };
        pages = new ArrayList<>();
        LinearLayout.LayoutParams pageParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        for (int i = 0, length = imageResIds.length; i < length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(pageParam);
            imageView.setBackgroundResource(imageResIds[i]);
            pages.add(imageView);
        }
        guideVp.setAdapter(new GuidePageAdapter(pages));
        // The listener reads indicators, which is filled only afterwards in setupIndicators; it
        // relies on onPageSelected firing on swipes, after onCreate has finished setup.
        guideVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int length = imageResIds.length;
                // Example: selecting page 1 of 3 paints dot 1 white and dots 0 and 2 red.
                for (int j = 0; j < length; j++) {
                    indicators[position].setBackgroundResource(R.drawable.shape_item_index_white);//选中
                    if (position != j) {
                        indicators[j].setBackgroundResource(R.drawable.shape_item_index_red);
                    }
                }
                // With three images only position 2 shows the start view; swiping back hides it
                // again.
                if (position == (imageResIds.length - 1)) {
                    guideIbStart.setVisibility(View.VISIBLE);
                } else {
                    guideIbStart.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
