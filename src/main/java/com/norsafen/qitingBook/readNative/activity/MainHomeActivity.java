/*
 * Builds the home screen: four fragments in a NoScrollViewPager bound to a TabLayout with custom
 * tab views, opens the page named by the intent extra "intentType", and shows NewUserDialog when
 * "isNewUser" is "1". It also registers itself with App and reports resume and pause to
 * MobclickAgent.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;
import com.norsafen.qitingBook.App;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.read.novel.dialog.NewUserDialog;
import com.norsafen.qitingBook.readNative.adapter.TabFragmentPagerAdapter;
import com.norsafen.qitingBook.readNative.fragment.BookCaseFragment;
import com.norsafen.qitingBook.readNative.fragment.BookCityFragment;
import com.norsafen.qitingBook.readNative.fragment.BookRecommendFragment;
import com.norsafen.qitingBook.readNative.fragment.PersonFragment;
import com.norsafen.qitingBook.readNative.tabs.TabViews;
import com.norsafen.qitingBook.readNative.weight.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);
        App.getInstance().addActivity(this);
        TabLayout tlHome = (TabLayout) findViewById(R.id.tl_home);
        NoScrollViewPager viewPagerHome = (NoScrollViewPager) findViewById(R.id.viewPager_home);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new BookCaseFragment());
        fragments.add(new BookCityFragment());
        fragments.add(new BookRecommendFragment());
        fragments.add(new PersonFragment());
        // Fragments pair with TabViews.TAB_TITLES by index, so both orders must match.
        viewPagerHome.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments,
                Arrays.asList(TabViews.TAB_TITLES)));
        // All four pages stay alive: the fragments keep their views and the bookshelf its EventBus subscription.
        viewPagerHome.setOffscreenPageLimit(fragments.size() - 1);
        // setupWithViewPager rebuilds the tabs from the adapter, so custom views can only be set
        // after it.
        tlHome.setupWithViewPager(viewPagerHome);
        // TabLayout passes each tab's selected state on to its custom view's icon and text.
        for (int i = 0; i < TabViews.TAB_TITLES.length; i++) {
            // getTabAt returns null for an index past the tab count, so TAB_TITLES must not
            // outnumber the fragments.
            tlHome.getTabAt(i).setCustomView(TabViews.createTabView(this, i));
        }
        // ViewPager clamps the index: 1 opens BookCityFragment, and 9 would open the last page.
        viewPagerHome.setCurrentItem(getIntent().getIntExtra("intentType", 0));

        // Comparing from the literal keeps a missing extra (null) from throwing.
        if ("1".equals(getIntent().getStringExtra("isNewUser"))) {
            new NewUserDialog(this, new NewUserDialog.NewUserListener() {
                @Override
                public void onResult(Boolean isArgeement) {
                }
            }).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so MobclickAgent can time this activity's visits.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
