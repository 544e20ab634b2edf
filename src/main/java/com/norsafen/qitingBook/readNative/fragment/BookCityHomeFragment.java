/*
 * Shows the book-store home tab: a banner carousel, a scrolling line of recommended titles and
 * seven book lists, all filled from one network request. onCreateView binds the views and builds
 * one adapter per list over a list field that the response handler later refills in place.
 * tryLoadData starts loadData only when this fragment and its parent BookCityFragment are both
 * marked visible, a load is pending and a network is up. loadData empties every section, shows a
 * loading dialog and queues the request, whose handler parses the JSON into the lists and notifies
 * the adapters.
 */
package com.norsafen.qitingBook.readNative.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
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
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.norsafen.qitingBook.App;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.BookInfo;
import com.norsafen.qitingBook.bean.CategoryInfo;
import com.norsafen.qitingBook.readNative.activity.BookDetailActivity;
import com.norsafen.qitingBook.readNative.activity.BookListActivity;
import com.norsafen.qitingBook.readNative.adapter.BookBannerHolder;
import com.norsafen.qitingBook.readNative.adapter.BookStoreBookOneAdapter;
import com.norsafen.qitingBook.readNative.adapter.BookStoreBookTwoAdapter;
import com.norsafen.qitingBook.readNative.adapter.BookStoreTodayRecommendAdapter;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;
import com.norsafen.qitingBook.readNative.utils.LoadingDialog;
import com.norsafen.qitingBook.readNative.weight.ProgressBar;
import com.norsafen.qitingBook.readNative.weight.VerticalTextview;
import com.norsafen.qitingBook.util.Logger;
import com.norsafen.qitingBook.util.ToastUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书城首页
 */
public class BookCityHomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by ButterKnife.unbind in
     * onDestroyView, so these fields are usable only between those two calls.
     */
    @Bind(R.id.tv_no_connect)
    TextView tvNoConnect;
    @Bind(R.id.cb_bookstore_home)
    ConvenientBanner cbBookstoreHome;
    @Bind(R.id.tv_bookstore_book_new)
    TextView tvBookstoreBookNew;
    @Bind(R.id.tv_bookstore_book_finish)
    TextView tvBookstoreBookFinish;
    @Bind(R.id.tv_bookstore_book_hot)
    TextView tvBookstoreBookHot;
    @Bind(R.id.tv_bookstore_book_free)
    TextView tvBookstoreBookFree;
    @Bind(R.id.tv_bookstore_book_short)
    TextView tvBookstoreBookShort;
    @Bind(R.id.tv_bookstore_today_recommend)
    TextView tvBookstoreTodayRecommend;

    @Bind(R.id.tv_bookstore_women_hot_top_txt)
    TextView tvBookstoreWomenHotTopTxt;
    @Bind(R.id.rv_bookstore_home_women_hot)
    RecyclerView rvBookstoreHomeWomenHot;
    @Bind(R.id.tv_bookstore_women_hot_more)
    TextView tvBookstoreWomenHotMore;

    @Bind(R.id.tv_bookstore_men_hot_top_txt)
    TextView tvBookstoreMenHotTopTxt;
    @Bind(R.id.rv_bookstore_home_men_hot)
    RecyclerView rvBookstoreHomeMenHot;
    @Bind(R.id.tv_bookstore_men_hot_more)
    TextView tvBookstoreMenHotMore;

    @Bind(R.id.rv_bookstore_home_recommend)
    RecyclerView rvBookstoreHomeRecommend;

    @Bind(R.id.tv_bookstore_finish_book_top_txt)
    TextView tvBookstoreFinishBookTopTxt;
    @Bind(R.id.rv_bookstore_home_finish_book)
    RecyclerView rvBookstoreHomeFinishBook;
    @Bind(R.id.tv_bookstore_home_finish_book_more)
    TextView tvBookstoreHomeFinishBookMore;

    @Bind(R.id.tv_bookstore_serial_book_top_txt)
    TextView tvBookstoreSerialBookTopTxt;
    @Bind(R.id.rv_bookstore_home_serial_book)
    RecyclerView rvBookstoreHomeSerialBook;
    @Bind(R.id.tv_bookstore_home_serial_book_more)
    TextView tvBookstoreHomeSerialBookMore;

    @Bind(R.id.rv_bookstore_home_free_book)
    RecyclerView rvBookstoreHomeFreeBook;

    @Bind(R.id.rv_bookstore_today_racking_top_txt)
    TextView rvBookstoreTodayRackingTopTxt;
    @Bind(R.id.rv_bookstore_home_today_racking)
    RecyclerView rvBookstoreHomeTodayRacking;

    /**
     * Kept once inflated, so later onCreateView calls rebind and return the same tree instead of
     * inflating a new one. setUserVisibleHint also reads it to tell whether the view exists yet.
     */
    private View rootView;
    private ProgressBar progressBar;
    private VerticalTextview todayRecommendView;//今日推荐

    /**
     * Each adapter is built in setupRecyclers over the list field it is paired with below. The
     * response handler adds to those same list objects, which is why the lists are cleared and
     * refilled rather than replaced.
     */
    private BookStoreTodayRecommendAdapter todayRankAdapter;//今日排行
    private BookStoreBookTwoAdapter freeBookAdapter;//免费限时
    private BookStoreBookTwoAdapter recommendAdapter;//编辑推荐
    private BookStoreBookOneAdapter womenHotAdapter;//女生热门
    private BookStoreBookOneAdapter menHotAdapter;//男生热门
    private BookStoreBookOneAdapter finishBookAdapter;//完本速读
    private BookStoreBookOneAdapter serialBookAdapter;//连载佳作

    private String logTag = BookCityHomeFragment.class.getSimpleName();  //当前类class name

    /**
     * visibleToUser mirrors the latest visibility hint, but tryLoadData also resets it to false
     * once a load starts. pendingLoad marks that a load is still owed. Both must be true, together
     * with the parent's own visibleToUser, for loadData to run, so each new load needs another
     * visibility event or a retry tap.
     */
    private boolean visibleToUser;
    private boolean pendingLoad;

    /**
     * bannerBooks feeds the vertical recommendation ticker and resolves its click positions.
     * carouselItems holds the raw JSON objects that the banner pages render.
     */
    private ArrayList<BookInfo> bannerBooks = new ArrayList<>();//轮播推荐书籍
    private List<JSONObject> carouselItems = new ArrayList<>();//轮播内容
    private List<BookInfo> womenHotBooks = new ArrayList<>();
    private List<BookInfo> menHotBooks = new ArrayList<>();
    private List<BookInfo> recommendBooks = new ArrayList<>();
    private List<BookInfo> finishBooks = new ArrayList<>();
    private List<BookInfo> serialBooks = new ArrayList<>();
    private List<BookInfo> freeBooks = new ArrayList<>();
    private List<BookInfo> rankBooks = new ArrayList<>();
    /**
     * Set by loadData and cleared by the response and error listeners, so at most one request
     * started by loadData is outstanding at a time.
     */
    private boolean loading = false;
    private int counter = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only on the first call; later calls bind the stored tree again, so ButterKnife
        // re-reads the same views into the fields.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_book_city_home, container, false);
        }

        ButterKnife.bind(this, rootView);

        // The ticker is looked up directly because it has no ButterKnife binding.
        todayRecommendView = (VerticalTextview) rootView.findViewById(R.id.v_tv_today_recommend);

        // Must run after bind, because it dereferences the bound RecyclerViews and the banner.
        setupRecyclers();
        Log.i("bookcity","=========cityHome===========");
        // Set unconditionally, so a view created while the tab is already visible loads at once.
        // This includes a visibility hint that arrived before the view existed, which was kept in
        // visibleToUser. A view created while hidden loads on the next setUserVisibleHint(true).
        pendingLoad = true;
        tryLoadData();

        return rootView;
    }

    /**
     * Lists the same ids the view binder wires, so every bound click arrives here.
     */
    @OnClick({R.id.tv_no_connect, R.id.tv_bookstore_book_new, R.id.tv_bookstore_book_finish, R.id.tv_bookstore_book_hot,
            R.id.tv_bookstore_book_free, R.id.tv_bookstore_book_short, R.id.tv_bookstore_today_recommend, R.id.tv_bookstore_women_hot_more, R.id.tv_bookstore_men_hot_more,
            R.id.tv_bookstore_home_finish_book_more, R.id.tv_bookstore_home_serial_book_more, R.id.rv_bookstore_today_racking_top_more})
    @Override
    public void onClick(View v) {
        // When ClickThrottle.isFastClick returns true, the tap is dropped before any case runs.
        if (ClickThrottle.isFastClick()) return;
        switch (v.getId()) {
            // The no-connection label acts as a retry. setUserVisibleHint(true) marks the load
            // pending again and reruns tryLoadData's visibility and network checks.
            case R.id.tv_no_connect:
                setUserVisibleHint(true);
                break;
            // Each list link opens BookListActivity with a bookType extra naming the list; for
            // example the new-books link sends 1 and the short-works link sends 10.
            case R.id.tv_bookstore_book_new://新书速递
                Intent intent0 = new Intent(getActivity(), BookListActivity.class);
                intent0.putExtra("bookType", 1);
                startActivity(intent0);
                break;
            case R.id.tv_bookstore_book_finish://完本
                Intent intent1 = new Intent(getActivity(), BookListActivity.class);
                intent1.putExtra("bookType", 2);
                startActivity(intent1);
                break;
            case R.id.tv_bookstore_book_hot://排行榜
                Intent intent2 = new Intent(getActivity(), BookListActivity.class);
                intent2.putExtra("bookType", 3);
                startActivity(intent2);
                break;
            case R.id.tv_bookstore_book_free://免费专区
                Intent intent3 = new Intent(getActivity(), BookListActivity.class);
                intent3.putExtra("bookType", 5);
                startActivity(intent3);
                break;
            case R.id.tv_bookstore_book_short://短篇精品
                Intent intent4 = new Intent(getActivity(), BookListActivity.class);
                intent4.putExtra("bookType", 10);
                startActivity(intent4);
                break;
            // The two hot-list more links also send sex: the women's list sends bookType 11 with
            // sex 2, and the men's list sends bookType 12 with sex 1.
            case R.id.tv_bookstore_women_hot_more://热门更多
                Intent intent5 = new Intent(getActivity(), BookListActivity.class);
                intent5.putExtra("bookType", 11);
                intent5.putExtra("sex",2);
                startActivity(intent5);
                break;
            case R.id.tv_bookstore_men_hot_more://热门更多
                Intent intent6 = new Intent(getActivity(), BookListActivity.class);
                intent6.putExtra("bookType", 12);
                intent6.putExtra("sex",1);
                startActivity(intent6);
                break;
            case R.id.tv_bookstore_home_finish_book_more://完本推荐更多
                Intent intent7 = new Intent(getActivity(), BookListActivity.class);
                intent7.putExtra("bookType", 13);
                startActivity(intent7);
                break;
            case R.id.tv_bookstore_home_serial_book_more://连载推荐更多
                Intent intent8 = new Intent(getActivity(), BookListActivity.class);
                intent8.putExtra("bookType", 14);
                startActivity(intent8);
                break;
            case R.id.rv_bookstore_today_racking_top_more://排行榜更多
                Intent intent9 = new Intent(getActivity(), BookListActivity.class);
                intent9.putExtra("bookType", 20);
                startActivity(intent9);
                break;

        }
    }

    /**
     * Creates the adapters over the list fields, gives each RecyclerView a layout manager and
     * adapter, and configures the banner. It then installs click listeners that read the clicked
     * book from the same list the adapter displays, so a position maps to the item shown on
     * screen.
     */
    private void setupRecyclers() {
        recommendAdapter = new BookStoreBookTwoAdapter(getActivity(), recommendBooks, false);
        freeBookAdapter = new BookStoreBookTwoAdapter(getActivity(), freeBooks, false);
        womenHotAdapter = new BookStoreBookOneAdapter(getActivity(), womenHotBooks, true);
        menHotAdapter = new BookStoreBookOneAdapter(getActivity(), menHotBooks, true);
        finishBookAdapter = new BookStoreBookOneAdapter(getActivity(), finishBooks, true);
        serialBookAdapter = new BookStoreBookOneAdapter(getActivity(), serialBooks, true);
        todayRankAdapter = new BookStoreTodayRecommendAdapter(getActivity(), rankBooks);

        // Grid sections use three columns; for example seven books lay out as rows of three, three
        // and one.
        rvBookstoreHomeWomenHot.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Nested scrolling is off, so these lists leave scrolling to their parent rather than
        // scrolling on their own.
        rvBookstoreHomeWomenHot.setNestedScrollingEnabled(false);
        rvBookstoreHomeWomenHot.setAdapter(womenHotAdapter);

        rvBookstoreHomeMenHot.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvBookstoreHomeMenHot.setNestedScrollingEnabled(false);
        rvBookstoreHomeMenHot.setAdapter(menHotAdapter);

        rvBookstoreHomeRecommend.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvBookstoreHomeRecommend.setNestedScrollingEnabled(false);
        rvBookstoreHomeRecommend.setAdapter(recommendAdapter);

        rvBookstoreHomeFreeBook.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvBookstoreHomeFreeBook.setNestedScrollingEnabled(false);
        rvBookstoreHomeFreeBook.setAdapter(freeBookAdapter);

        rvBookstoreHomeFinishBook.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvBookstoreHomeFinishBook.setNestedScrollingEnabled(false);
        rvBookstoreHomeFinishBook.setAdapter(finishBookAdapter);

        rvBookstoreHomeSerialBook.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvBookstoreHomeSerialBook.setNestedScrollingEnabled(false);
        rvBookstoreHomeSerialBook.setAdapter(serialBookAdapter);

        rvBookstoreHomeTodayRacking.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvBookstoreHomeTodayRacking.setNestedScrollingEnabled(false);
        rvBookstoreHomeTodayRacking.setAdapter(todayRankAdapter);

        // setupBanner hands over carouselItems itself. The banner therefore shows whatever the
        // response handler later adds, once notifyDataSetChanged is called.
        setupBanner();

        // The first drawable marks unselected pages and the second marks the selected page.
        cbBookstoreHome.setPageIndicator(new int[]{R.drawable.shape_item_index_white, R.drawable.shape_item_index_red});
        cbBookstoreHome.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        //女生热门
        womenHotAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes womenHotBooks directly. This holds because womenHotAdapter was
                // built over this same list object, and every listener below relies on the same
                // pairing.
                BookInfo bookInfo = womenHotBooks.get(position);
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("bookId", bookInfo.getBookID());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //男生热门
        menHotAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                BookInfo bookInfo = menHotBooks.get(position);
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("bookId", bookInfo.getBookID());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //编辑推荐
        recommendAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                BookInfo bookInfo = recommendBooks.get(position);
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("bookId", bookInfo.getBookID());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //完本推荐
        finishBookAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                BookInfo bookInfo = finishBooks.get(position);
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("bookId", bookInfo.getBookID());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //连载推荐
        serialBookAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                BookInfo bookInfo = serialBooks.get(position);
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("bookId", bookInfo.getBookID());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //限免
        freeBookAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                BookInfo bookInfo = freeBooks.get(position);
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("bookId", bookInfo.getBookID());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //排行榜
        todayRankAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                BookInfo bookInfo = rankBooks.get(position);
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("bookId", bookInfo.getBookID());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The ticker reports the index of the entry shown, which is looked up in bannerBooks, the
        // list handed to setTextList in showRecommendText. For this reason loadData empties the
        // ticker before it clears bannerBooks.
        todayRecommendView.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                BookInfo bookInfo = bannerBooks.get(position);
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("bookId", bookInfo.getBookID());
                startActivity(intent);
            }
        });
    }

    /**
     * Registers a factory that creates one BookBannerHolder per page and binds the banner to
     * carouselItems. The null check covers a call made before the views are bound.
     */
    private void setupBanner() {
        if (cbBookstoreHome != null) {
            cbBookstoreHome.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new BookBannerHolder();
                }
            }, carouselItems);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("bookcity","cityHome onResume isVisibleToUser" + isVisibleToUser);
        if (isVisibleToUser) {//对用户可见
            visibleToUser = true;
            if (rootView != null) {
                pendingLoad = true;//执行加载
            }
            tryLoadData();
        } else {//对用户不可见
            // Hiding only clears the flag; a request already outstanding still completes and fills
            // the lists.
            visibleToUser = false;
        }
    }

    /**
     * 检测网络判断
     */
    public boolean isNetworkAvailable(Context context) {
        // Returns false when there is no active network. Otherwise it returns true only when that
        // network reports itself available and connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() == null) {
            return false;
        }
        return connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * 尝试加载书城首页数据
     */
    private void tryLoadData() {
        //当前的是可见且待加载
        if (getParentFragment() != null && ((BookCityFragment) getParentFragment()).visibleToUser && pendingLoad && visibleToUser) {

            // The guard above requires a parent fragment, cast to BookCityFragment, that is marked
            // visible. With all flags set, the network check decides between loading and showing
            // the retry label.
            if (isNetworkAvailable(getActivity())) {
                if (tvNoConnect != null)
                    tvNoConnect.setVisibility(View.GONE);

                loadData();//加载数据

                // Both flags are cleared after loadData is called. A later onCreateView or
                // repeated check therefore cannot start another load until a new visibility event
                // arrives.
                pendingLoad = false;//已发起加载
                visibleToUser = false;

            } else {
                // Without a network, pendingLoad stays set, so the next visibility event or retry
                // tap tries again.
                if (tvNoConnect != null)
                    tvNoConnect.setVisibility(View.VISIBLE);
            }
            Log.i("bookcity", "可见,加载数据");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("bookcity", "----home-----onResume");
        //自动播放banner
        cbBookstoreHome.startTurning(3000L);
        // The banner is refreshed only when it already has pages to show.
        if (carouselItems != null && carouselItems.size() > 0) {
            cbBookstoreHome.notifyDataSetChanged();
        }

        // The no-connection label is re-evaluated on every resume, whether or not a load is
        // pending.
        if (isNetworkAvailable(getActivity())) {
            tvNoConnect.setVisibility(View.GONE);
        } else {
            tvNoConnect.setVisibility(View.VISIBLE);
        }

        //友盟页面统计
        MobclickAgent.onPageStart(logTag);
    }

    @Override
    public void onPause() {
        super.onPause();

        //暂停banner轮播
        cbBookstoreHome.stopTurning();

        if (visibleToUser && todayRecommendView != null) {
            todayRecommendView.stopAutoScroll();
        }

        // Paired with onPageStart in onResume under the same logTag, so the analytics page span
        // covers the time the fragment was resumed.
        MobclickAgent.onPageEnd(logTag);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, while rootView stays referenced for reuse by the next
        // onCreateView.
        ButterKnife.unbind(this);
    }

    /**
     * Reloads the whole page. It returns at once if a request is outstanding; otherwise it empties
     * every section and notifies its view so stale books vanish. It then shows the loading dialog
     * and queues a GET on the App's request queue.
     */
    public void loadData() {
        if (loading) {
            return;
        }
        loading = true;

        // Carousel pages are cleared and the banner refreshed only when pages exist, so the first
        // load skips a redundant refresh.
        if (carouselItems.size() > 0) {
            carouselItems.clear();
            if (cbBookstoreHome != null) {
                cbBookstoreHome.notifyDataSetChanged();
            }
        }

        // The ticker is stopped before its list is emptied so it does not keep cycling through
        // entries that are gone, and is given the empty list so a tap opens none of them.
        if (bannerBooks.size() > 0) {
            if (todayRecommendView != null) {
                todayRecommendView.stopAutoScroll();
                todayRecommendView.setTextList(new ArrayList<BookInfo>());
            }
            bannerBooks.clear();
        }

        // Each list is emptied before its adapter is notified, so no list view shows more rows
        // than its list holds while the request runs.
        if (womenHotBooks.size() > 0) womenHotBooks.clear();
        womenHotAdapter.notifyDataSetChanged();
        if (menHotBooks.size() > 0) menHotBooks.clear();
        menHotAdapter.notifyDataSetChanged();
        if (rankBooks.size() > 0) rankBooks.clear();
        todayRankAdapter.notifyDataSetChanged();
        if (recommendBooks.size() > 0) recommendBooks.clear();
        recommendAdapter.notifyDataSetChanged();
        if (freeBooks.size() > 0) freeBooks.clear();
        freeBookAdapter.notifyDataSetChanged();
        if (finishBooks.size() > 0) finishBooks.clear();
        finishBookAdapter.notifyDataSetChanged();
        if (serialBooks.size() > 0) serialBooks.clear();
        serialBookAdapter.notifyDataSetChanged();

        // The dialog is dismissed in handleResponse once the body parses, or when parsing throws
        // JSONException, and in the error listener.
        LoadingDialog.show(getActivity(), "加载中", true);

        // The raw Response.Listener receives an Object that is cast to the String that
        // StringRequest delivers. Volley calls both listeners on the main thread, so the lists and
        // adapters are changed there.
        App.getRequestQueue().add(new StringRequest("http://www.bookcity.example/interface/IndexInterface.php?isQTApp=1&method=appGetIndexData2", new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response) {
                // Cleared before parsing, so a malformed body still lets the next loadData start a
                // request.
                loading = false;
                try {

                    JSONObject dataJson = new JSONObject(response);
                    Logger.info("dataJson1---------", dataJson.toString());
                    // optInt yields 0 when code is missing, so a body with no code counts as
                    // success. Any other value shows a failure toast and adds nothing.
                    int code = dataJson.optInt("code");
                    LoadingDialog.dismiss();
                    if (code != 0) {
                        ToastUtil.showToast(getActivity(), "获取书城内容失败");
                    } else {
                        //加载轮播资源
                        JSONArray carousels = dataJson.optJSONArray("carouselList");
                        // Every section below follows the same pattern. A missing or empty array
                        // leaves its list as loadData cleared it; otherwise items are appended and
                        // the view is refreshed once after the loop.
                        if (carousels != null && carousels.length() > 0) {
                            for (int i = 0; i < carousels.length(); i++) {
                                // getJSONObject throws JSONException when an element is not an
                                // object. Parsing then jumps to the catch below, and sections
                                // filled before that point keep their items.
                                JSONObject item = carousels.getJSONObject(i);
                                carouselItems.add(item);
                            }

                            if (cbBookstoreHome != null) {
                                cbBookstoreHome.notifyDataSetChanged();//刷新数据
                            }
                        }
                        //加载书城推荐文字
                        JSONArray mRecommendBooks = dataJson.optJSONArray("recommendList");
                        if (mRecommendBooks != null && mRecommendBooks.length() > 0) {
                            for (int i = 0; i < mRecommendBooks.length(); i++) {
                                JSONObject bookJson = mRecommendBooks.getJSONObject(i);
                                BookInfo book = new BookInfo();
                                // Only bookID and describe are read here, which is all the ticker
                                // and its click handler use. A missing bookID becomes 0 and a
                                // missing describe becomes an empty string.
                                book.setBookID(bookJson.optInt("bookID"));
                                book.setDescribe(bookJson.optString("describe"));
                                bannerBooks.add(book);
                            }
                            // Restarts the ticker with the freshly filled bannerBooks.
                            showRecommendText();
                        }
                        //女生热门
                        JSONArray mWomenHotBooks = dataJson.optJSONArray("womanHotList");
                        if (mWomenHotBooks != null && mWomenHotBooks.length() > 0) {
                            for (int i = 0; i < mWomenHotBooks.length(); i++) {
                                JSONObject bookJson = mWomenHotBooks.getJSONObject(i);
                                BookInfo book = new BookInfo();
                                book.setBookID(bookJson.optInt("bookID"));
                                book.setCover(bookJson.optString("cover"));
                                book.setBookName(bookJson.optString("bookName"));
                                book.setAuthor(bookJson.optString("author"));
                                womenHotBooks.add(book);
                            }
                            womenHotAdapter.notifyDataSetChanged();
                        }
                        //男生热门
                        JSONArray mMenHotBooks = dataJson.optJSONArray("manHotList");
                        if (mMenHotBooks != null && mMenHotBooks.length() > 0) {
                            for (int i = 0; i < mMenHotBooks.length(); i++) {
                                JSONObject bookJson = mMenHotBooks.getJSONObject(i);
                                BookInfo book = new BookInfo();
                                book.setBookID(bookJson.optInt("bookID"));
                                book.setCover(bookJson.optString("cover"));
                                book.setBookName(bookJson.optString("bookName"));
                                book.setAuthor(bookJson.optString("author"));
                                menHotBooks.add(book);
                            }
                            menHotAdapter.notifyDataSetChanged();
                        }
                        //编辑推荐
                        JSONArray mEditorReBooks = dataJson.optJSONArray("bouRecommendList");
                        if (mEditorReBooks != null && mEditorReBooks.length() > 0) {
                            for (int i = 0; i < mEditorReBooks.length(); i++) {
                                JSONObject bookJson = mEditorReBooks.getJSONObject(i);
                                BookInfo book = new BookInfo();
                                book.setBookID(bookJson.optInt("bookID"));
                                book.setCover(bookJson.optString("cover"));
                                book.setBookName(bookJson.optString("bookName"));
                                book.setAuthor(bookJson.optString("author"));

                                book.setIntro(bookJson.optString("intro"));
                                // Editor picks, like free books below, also carry intro and
                                // categoryList. Gson converts that array into CategoryInfo
                                // objects, and a missing array leaves the book's categories unset.
                                JSONArray typeArray = bookJson.optJSONArray("categoryList");
                                if (typeArray != null) {
                                    Type type = new TypeToken<List<CategoryInfo>>() {
                                    }.getType();
                                    List<CategoryInfo> categoryList = new Gson().fromJson(typeArray.toString(), type);
                                    book.setCategoryList(categoryList);
                                }
                                recommendBooks.add(book);
                            }
                            recommendAdapter.notifyDataSetChanged();
                        }
                        //完本推荐
                        JSONArray mFinishBooks = dataJson.optJSONArray("fHandpickList");
                        if (mFinishBooks != null && mFinishBooks.length() > 0) {
                            for (int i = 0; i < mFinishBooks.length(); i++) {
                                JSONObject bookJson = mFinishBooks.getJSONObject(i);
                                BookInfo book = new BookInfo();
                                book.setBookID(bookJson.optInt("bookID"));
                                book.setCover(bookJson.optString("cover"));
                                book.setBookName(bookJson.optString("bookName"));
                                book.setAuthor(bookJson.optString("author"));
                                finishBooks.add(book);
                            }
                            finishBookAdapter.notifyDataSetChanged();
                        }
                        //连载推荐
                        JSONArray mSerialBooks = dataJson.optJSONArray("sHandpickList");
                        if (mSerialBooks != null && mSerialBooks.length() > 0) {
                            for (int i = 0; i < mSerialBooks.length(); i++) {
                                JSONObject bookJson = mSerialBooks.getJSONObject(i);
                                BookInfo book = new BookInfo();
                                book.setBookID(bookJson.optInt("bookID"));
                                book.setCover(bookJson.optString("cover"));
                                book.setBookName(bookJson.optString("bookName"));
                                book.setAuthor(bookJson.optString("author"));
                                serialBooks.add(book);
                            }
                            serialBookAdapter.notifyDataSetChanged();
                        }
                        //限免
                        JSONArray mFreeBooks = dataJson.optJSONArray("freeLimitList");
                        if (mFreeBooks != null && mFreeBooks.length() > 0) {
                            for (int i = 0; i < mFreeBooks.length(); i++) {
                                JSONObject bookJson = mFreeBooks.getJSONObject(i);
                                BookInfo book = new BookInfo();
                                book.setBookID(bookJson.optInt("bookID"));
                                book.setCover(bookJson.optString("cover"));
                                book.setBookName(bookJson.optString("bookName"));
                                book.setAuthor(bookJson.optString("author"));
                                book.setIntro(bookJson.optString("intro"));
                                JSONArray typeArray = bookJson.optJSONArray("categoryList");
                                if (typeArray != null) {
                                    Type type = new TypeToken<List<CategoryInfo>>() {
                                    }.getType();
                                    List<CategoryInfo> categoryList = new Gson().fromJson(typeArray.toString(), type);
                                    book.setCategoryList(categoryList);
                                }
                                freeBooks.add(book);
                            }
                            freeBookAdapter.notifyDataSetChanged();
                        }
                        //排行榜
                        JSONArray mRanBooks = dataJson.optJSONArray("rankList");
                        if (mRanBooks != null && mRanBooks.length() > 0) {
                            for (int i = 0; i < mRanBooks.length(); i++) {
                                JSONObject bookJson = mRanBooks.getJSONObject(i);
                                BookInfo book = new BookInfo();
                                book.setBookID(bookJson.optInt("bookID"));
                                book.setCover(bookJson.optString("cover"));
                                book.setBookName(bookJson.optString("bookName"));
                                book.setAuthor(bookJson.optString("author"));
                                rankBooks.add(book);
                            }
                            todayRankAdapter.notifyDataSetChanged();
                        }
                    }

                } catch (JSONException e) {
                    // Items appended before the exception stay in their lists, and their adapters
                    // are not notified again for the rest of this response.
                    e.printStackTrace();
                    LoadingDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The in-flight flag is reset and the dialog dismissed. The sections stay as
                // loadData cleared them, and the next visible-tab event or retry tap can request
                // again.
                loading = false;
                Logger.info("" + error.getMessage(), error.toString());
                LoadingDialog.dismiss();
            }
        }));
    }

    /**
     * Returns early when the ticker is absent or there is nothing to show. Otherwise it removes
     * the ticker's child views, hands it bannerBooks, styles it and starts scrolling, so each load
     * replaces the previous set of lines.
     */
    private void showRecommendText() {
        if (todayRecommendView == null || bannerBooks.size() < 1)
            return;

        todayRecommendView.removeAllViews();
        todayRecommendView.setTextList(bannerBooks);

        todayRecommendView.setText(12, 0, Color.BLACK);//设置属性
        todayRecommendView.setTextStillTime(3000);//设置停留时长间隔
        todayRecommendView.setAnimTime(300);//设置进入和退出的时间间隔

        todayRecommendView.startAutoScroll();
    }



}
