/*
 * Hosts the book city screen: a fixed header, and a TabLayout linked to a ViewPager of three child
 * fragments. visibleToUser is public so a child tab can check the parent's visibility before
 * loading. setUserVisibleHint keeps that field current and re-sends the visible hint to any child
 * that already holds it, which lets that child retry its lazy load. The starting tab comes from an
 * activity intent extra, falling back to a tab requested through selectTab before the views
 * existed.
 */
package com.norsafen.qitingBook.readNative.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.readNative.activity.BookSearchActivity;
import com.norsafen.qitingBook.readNative.adapter.TabFragmentPagerAdapter;
import com.norsafen.qitingBook.readNative.base.BaseFragment;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;

import java.util.ArrayList;
import java.util.List;

public class BookCityFragment extends BaseFragment implements View.OnClickListener {
	@Bind(R.id.iv_tittle_back)
	ImageView ivTittleBack;
	@Bind(R.id.tv_tittle_name)
	TextView tvTittleName;
	@Bind(R.id.tv_tittle_right)
	TextView tvTittleRight;
	@Bind(R.id.tv_tittle_search)
	ImageView tvTittleSearch;
	@Bind(R.id.tl_book_city_top)
	TabLayout tlBookCityTop;
	@Bind(R.id.vp_tl_book_city)
	ViewPager vpTlBookCity;
	private String tag=BookCityFragment.class.getSimpleName();

	private List<Fragment>fragments=new ArrayList<>();
	private List<String>tabTitles=new ArrayList<>();
	private int pendingTabIndex;//需要选中的tab 在初始化完成之前

	public boolean isVisibleToUser() {
		return visibleToUser;
	}

	/**
	 * Read directly by BookCityCategoryFragment.lazyLoad, which only loads while this is true.
	 */
	public boolean visibleToUser;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {//用户可见
			//进入了可见状态
			visibleToUser=true;
			// Children exist only after initViews. A child whose own hint is already true gets it
			// again, so a child that was skipped while this parent was hidden now retries.
			if (vpTlBookCity!=null)
				for (Fragment child:getChildFragmentManager().getFragments()) {
					if (child.getUserVisibleHint())
						child.setUserVisibleHint(true);
				}
		}else{//用户不可见
			visibleToUser=false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_book_city, container, false);
		ButterKnife.bind(this, view);
		initViews();
		return view;
	}

	private void initViews() {
		ivTittleBack.setVisibility(View.GONE);
		tvTittleName.setText("启听小说");
		tvTittleRight.setVisibility(View.GONE);
		tvTittleSearch.setVisibility(View.VISIBLE);
		// The lists are rebuilt on each view creation, because initViews runs from every
		// onCreateView and would otherwise add a second set of fragments and titles.
		if (fragments.size()>0)fragments.clear();
		if (tabTitles.size()>0)tabTitles.clear();
		fragments.add(new BookCityHomeFragment());
		fragments.add(new BookCityCategoryFragment());
		fragments.add(new BookCityRankingFragment());

		tabTitles.add("首页");
		tabTitles.add("分类");
		tabTitles.add("排行");

		for (int i=0;i<tabTitles.size();i++){
			tlBookCityTop.addTab(tlBookCityTop.newTab().setText(tabTitles.get(i)));
		}
		getFragmentManager();
		// The pager uses the child fragment manager, so getParentFragment in each tab returns this
		// fragment. The category tab relies on that when it casts to BookCityFragment.
		TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getChildFragmentManager(),fragments,tabTitles);
		vpTlBookCity.setAdapter(adapter);
		tlBookCityTop.setupWithViewPager(vpTlBookCity);
		// An intent extra overrides pendingTabIndex. With neither one set, the index is 0, the
		// first tab.
		int tabIndex=getActivity().getIntent().getIntExtra("bookStoreFragmentT",pendingTabIndex);
		vpTlBookCity.setCurrentItem(tabIndex);
	}
	// 选中tab
	public void selectTab(int tabIndex){

		// Before onCreateView the index is only stored. initViews applies it later, unless the
		// activity intent carries its own value.
		if (vpTlBookCity!=null){
			vpTlBookCity.setCurrentItem(tabIndex);
		}else{
			pendingTabIndex=tabIndex;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}
	@Override
	@OnClick({R.id.tv_tittle_search})
	public void onClick(View view){
		if (ClickThrottle.isFastClick()){
			return;
		}
		switch(view.getId()){
			case R.id.tv_tittle_search:
				startActivity(new Intent(getActivity(), BookSearchActivity.class));
				break;
		}
	}
}
