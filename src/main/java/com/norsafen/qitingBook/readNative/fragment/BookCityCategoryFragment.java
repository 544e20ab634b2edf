/*
 * Loads book categories over the network and shows them as a list that switches between two
 * channels. Loading is gated by lazyLoad, which runs only when the parent BookCityFragment reports
 * itself visible, this tab is visible and needsLoad is set; onCreateView and setUserVisibleHint
 * each arm the flag and then try. loadCategories clears both lists, sends one Volley request,
 * parses the JSON reply into CategoryBean objects by channelID, and refreshes both adapters. The
 * header buttons then choose which adapter the RecyclerView shows, and tapping an item opens
 * BookListActivity for that category.
 */
package com.norsafen.qitingBook.readNative.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.norsafen.qitingBook.App;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.CategoryBean;
import com.norsafen.qitingBook.readNative.activity.BookListActivity;
import com.norsafen.qitingBook.readNative.adapter.BookStoreCategoryAdapter;
import com.norsafen.qitingBook.readNative.base.BaseFragment;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;
import com.norsafen.qitingBook.readNative.utils.LoadingDialog;
import com.norsafen.qitingBook.util.Logger;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second tab of BookCityFragment. It fetches the category list each time the tab is shown, splits
 * it into men and women channels, and shows one channel at a time in the same RecyclerView.
 */
public class BookCityCategoryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Page name passed to the analytics page start and end calls in onResume and onPause.
     */
    private String tag = BookCityCategoryFragment.class.getSimpleName();
    /**
     * The adapters are built over these lists once, so the lists are only cleared and refilled in
     * place and never reassigned.
     */
    private List<CategoryBean> womenCategories = new ArrayList<>();
    private List<CategoryBean> menCategories = new ArrayList<>();
    @Bind(R.id.rv_bookstore_category)
    RecyclerView rvBookstoreCategory;
    @Bind(R.id.tv_bookstore_book_category_name)
    TextView tvBookstoreBookCategoryName;
    @Bind(R.id.tv_bookstore_book_category_women)
    TextView tvBookstoreBookCategoryWomen;
    @Bind(R.id.tv_bookstore_book_category_men)
    TextView tvBookstoreBookCategoryMen;
    @Bind(R.id.tv_no_connect)
    TextView tvNoConnect;
    private BookStoreCategoryAdapter womenAdapter;
    private BookStoreCategoryAdapter menAdapter;
    private boolean isMenSelected;
    @Bind(R.id._nsv_bookstore_category)
    NestedScrollView NsvBookstoreCategory;
    /**
     * Set on every view creation so a recreated view loads again, and each time the tab is shown
     * once the view exists. Cleared once a request has started.
     */
    private boolean needsLoad;
    /**
     * Keeps loadCategories from starting overlapping requests. It is set when a request is queued
     * and reset in both the success and error callbacks.
     */
    private boolean isLoading = false;

    /**
     * This tab's own visibility as last reported through setUserVisibleHint. lazyLoad also clears
     * it once it has started a request.
     */
    private boolean isVisibleToUser;
    /**
     * Non-null once onCreateView has run. setUserVisibleHint uses it to tell whether a view exists
     * before it arms needsLoad.
     */
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_city_caregory, container, false);
        contentView = view;
        ButterKnife.bind(this, view);
        initAdapters();
        // The flag is set before lazyLoad, so a view created while the tab is already visible
        // loads at once. Otherwise the flag waits for setUserVisibleHint(true).
        needsLoad = true;
        lazyLoad();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            // Before the view exists the flag is left alone, because loadCategories needs the
            // adapters and views built in onCreateView, which arms the flag itself.
            if (contentView != null) {
                needsLoad = true;
            }
            lazyLoad();
        } else {
            this.isVisibleToUser = false;
        }
    }

    private void lazyLoad() {

        // All four conditions must hold: a parent exists and is visible (the cast throws if the
        // parent is not a BookCityFragment), a load is pending, and this tab is visible. If any
        // one fails, nothing happens and the no-connection view is not touched.
        if (getParentFragment() != null && ((BookCityFragment) getParentFragment()).visibleToUser && needsLoad && isVisibleToUser) {
            // isNetworkAvailable comes from BaseFragment. With no network both flags stay set, so
            // the next call, such as the retry tap on tvNoConnect, tries again.
            if (isNetworkAvailable(getActivity())) {
                // The null checks cover calls that arrive after onDestroyView has unbound the
                // views.
                if (tvNoConnect != null) {
                    tvNoConnect.setVisibility(View.GONE);
                }
                loadCategories();
                // Clearing both flags stops further calls from fetching again until the tab is
                // shown again.
                needsLoad = false;
                isVisibleToUser = false;
            } else {
                if (tvNoConnect != null) {
                    tvNoConnect.setVisibility(View.VISIBLE);
                }
            }
            Log.i("zy", "可见,加载数据");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        // Refreshes the no-connection view on every resume, whether or not a load is pending.
        if (isNetworkAvailable(getActivity())) {
            tvNoConnect.setVisibility(View.GONE);
        } else {
            tvNoConnect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
    }

    /**
     * 初始化适配器
     */
    private void initAdapters() {
        // The women's channel is the default. Only the adapter and the header text are set here;
        // the button styling is left unchanged until selectGender runs.
        womenAdapter = new BookStoreCategoryAdapter(getActivity(), womenCategories);
        rvBookstoreCategory.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is turned off so the list scrolls together with the enclosing
        // NestedScrollView.
        rvBookstoreCategory.setNestedScrollingEnabled(false);
        rvBookstoreCategory.setAdapter(womenAdapter);
        tvBookstoreBookCategoryName.setText("女生频道");
        rvBookstoreCategory.setFocusable(false);
        womenAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes womenCategories directly, which matches because this adapter is
                // built over that same list.
                CategoryBean bean = womenCategories.get(position);
                int categoryID = bean.getCategoryID();
                String categoryName = bean.getCategoryName();
                Intent intent = new Intent(getActivity(), BookListActivity.class);
                // Both item listeners send the same three extras: a fixed bookType of 15, the
                // category name as title, and the category ID. They differ only in which list they
                // read.
                intent.putExtra("bookType", 15);
                intent.putExtra("title", categoryName);
                intent.putExtra("categoryId", categoryID);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        menAdapter = new BookStoreCategoryAdapter(getActivity(), menCategories);
        menAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                CategoryBean bean = menCategories.get(position);
                String categoryName = bean.getCategoryName();
                int categoryID = bean.getCategoryID();
                Intent intent = new Intent(getActivity(), BookListActivity.class);
                intent.putExtra("bookType", 15);
                intent.putExtra("title", categoryName);
                intent.putExtra("categoryId", categoryID);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    @OnClick({R.id.tv_no_connect, R.id.tv_bookstore_book_category_women, R.id.tv_bookstore_book_category_men})
    public void onClick(View view) {
        // ClickThrottle drops clicks that come too soon after the previous one, for all three
        // buttons.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_no_connect:
                // Retry goes through setUserVisibleHint(true). That marks the tab visible, re-arms
                // needsLoad when the view exists, and then calls lazyLoad.
                setUserVisibleHint(true);
                break;
            case R.id.tv_bookstore_book_category_women:
                // Switching channel only swaps the adapter and the styling. Both lists were
                // already filled by the last load, so no request is made.
                selectGender(true);
                isMenSelected = false;
                break;
            case R.id.tv_bookstore_book_category_men:
                selectGender(false);
                isMenSelected = true;
                break;
            default:
                break;
        }
    }

    private void selectGender(boolean isWomen) {
        // Colors are read on each call. The selected button gets shape_red_bg20 with white text,
        // and the other gets shape_t_bg20 with the accent color.
        int myAccentColor = getResources().getColor(R.color.myAccentColor);
        int white = getResources().getColor(R.color.white);
        if (isWomen) {
            tvBookstoreBookCategoryName.setText("女生频道");
            tvBookstoreBookCategoryWomen.setBackgroundResource(R.drawable.shape_red_bg20);
            tvBookstoreBookCategoryWomen.setTextColor(white);
            tvBookstoreBookCategoryMen.setBackgroundResource(R.drawable.shape_t_bg20);
            tvBookstoreBookCategoryMen.setTextColor(myAccentColor);
            rvBookstoreCategory.setAdapter(womenAdapter);
        } else {
            tvBookstoreBookCategoryName.setText("男生频道");
            tvBookstoreBookCategoryMen.setBackgroundResource(R.drawable.shape_red_bg20);
            tvBookstoreBookCategoryMen.setTextColor(white);
            tvBookstoreBookCategoryWomen.setBackgroundResource(R.drawable.shape_t_bg20);
            tvBookstoreBookCategoryWomen.setTextColor(myAccentColor);
            rvBookstoreCategory.setAdapter(menAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, while contentView and both adapters stay set.
        ButterKnife.unbind(this);
    }

    public void loadCategories() {
        // Returns early while a request is in flight, so repeated triggers produce one request.
        if (isLoading) return;
        isLoading = true;
        // The lists are emptied and the adapters notified before the request, so the old
        // categories disappear while the loading dialog shows.
        if (womenCategories.size() > 0) womenCategories.clear();
        if (menCategories.size() > 0) menCategories.clear();
        womenAdapter.notifyDataSetChanged();
        menAdapter.notifyDataSetChanged();
        LoadingDialog.show(getActivity(), "加载中", true);
        // Volley delivers both callbacks on the main thread, so the lists and views are changed
        // there.
        App.getRequestQueue().add(new StringRequest("http://www.novel-server.example/interface/CategoryInterface.php?isQTApp=1&method=getBookCategoryList", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // isLoading and the dialog are reset before parsing, so a JSON failure below still
                // leaves the fragment able to load again.
                isLoading = false;
                LoadingDialog.dismiss();
                try {
                    JSONObject dataJson = new JSONObject(response);
                    Logger.info("dataJson1---------", dataJson.toString());
                    // Any code other than 0 leaves the lists as cleared.
                    if (dataJson.optInt("code") == 0) {
                        JSONArray channelList = dataJson.optJSONArray("channelList");
                        if (channelList != null && channelList.length() > 0) {
                            for (int i = 0; i < channelList.length(); i++) {
                                JSONObject channelJSON = channelList.getJSONObject(i);
                                JSONArray categoryList = channelJSON.optJSONArray("categoryList");
                                // optInt gives 0 for a missing channelID. That matches neither
                                // branch below, so the categories of such a channel are parsed and
                                // then dropped.
                                int channelID = channelJSON.optInt("channelID");

                                if (categoryList == null || categoryList.length() <= 0)
                                    continue;
                                for (int j = 0; j < categoryList.length(); j++) {
                                    JSONObject categoryJSON = categoryList.getJSONObject(j);
                                    CategoryBean category = new CategoryBean();
                                    category.setCategoryName(categoryJSON.optString("categoryName"));
                                    category.setCategoryHot(categoryJSON.optInt("categoryHot"));
                                    category.setCategoryID(categoryJSON.optInt("categoryID"));
                                    category.setCategorySort(categoryJSON.optInt("categorySort"));
                                    // The keys categrotyPic and categrotyDesc must match the
                                    // reply's key names exactly. A missing key leaves the fallback
                                    // value from optString or optInt.
                                    category.setCategrotyPic(categoryJSON.optString("categrotyPic"));
                                    JSONArray categrotyDescJSON = categoryJSON.optJSONArray("categrotyDesc");
                                    if (categrotyDescJSON != null) {
                                        // Gson turns the description array into a List<String>.
                                        // Without the key, the bean's description is left unset.
                                        Type type = new TypeToken<List<String>>() {
                                        }.getType();
                                        List<String> categrotyDesc = new Gson().fromJson(categrotyDescJSON.toString(), type);
                                        category.setCategrotyDesc(categrotyDesc);
                                    }
                                    // channelID 1 fills the men's list and 2 fills the women's
                                    // list. Any other value is skipped.
                                    if (channelID == 1) {
                                        menCategories.add(category);
                                    } else if (channelID == 2) {
                                        womenCategories.add(category);
                                    }
                                }
                            }
                        }
                        // Notification happens only for code 0. Other codes rely on the
                        // notification made before the request, which showed the emptied lists.
                        menAdapter.notifyDataSetChanged();
                        womenAdapter.notifyDataSetChanged();
                        if (NsvBookstoreCategory != null) {
                            // Moves the enclosing scroll view to a fixed offset of 20 pixels down
                            // after each successful parse.
                            NsvBookstoreCategory.scrollTo(0,20);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed element stops parsing there. Categories already added stay in
                    // the lists, but the adapters are not notified of them.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or HTTP error both lists stay empty from the clear before the
                // request, and the no-connection view is not shown. Only the flag and the dialog
                // are reset.
                isLoading = false;
                Logger.info("" + volleyError.getMessage(), volleyError.toString());
                LoadingDialog.dismiss();
            }
        }));
    }
}
