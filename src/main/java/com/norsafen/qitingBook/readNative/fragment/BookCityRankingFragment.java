/*
 * Shows two book ranking lists, one for women and one for men, on a single scrolling page. Both
 * lists are filled from one server request, and a tap opens either a book's details or the full
 * list. onCreateView binds the views, builds one adapter over womenBooks and one over menBooks,
 * and marks a load as pending. loadIfVisible runs loadData only when this page and its
 * BookCityFragment parent are both visible and a load is pending. loadData clears both lists and
 * sends the request; the response handler refills the lists through parseBooks, then refreshes
 * both adapters and scrolls to the top.
 */
package com.norsafen.qitingBook.readNative.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.norsafen.qitingBook.bean.BookInfo;
import com.norsafen.qitingBook.bean.CategoryInfo;
import com.norsafen.qitingBook.readNative.activity.BookDetailActivity;
import com.norsafen.qitingBook.readNative.activity.BookListActivity;
import com.norsafen.qitingBook.readNative.adapter.BookStoreBookTwoAdapter;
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

public class BookCityRankingFragment extends Fragment implements View.OnClickListener {
    @Bind(R.id.tv_bookstore_men_ranking_more)
    TextView tvBookstoreMenRankingMore;
    @Bind(R.id.rv_bookstore_men_ranking)
    RecyclerView rvBookstoreMenRanking;
    @Bind(R.id.tv_bookstore_men_ranking_txt)
    TextView tvBookstoreMenRankingTxt;
    @Bind(R.id.tv_bookstore_women_ranking_more)
    TextView tvBookstoreWomenRankingMore;
    @Bind(R.id.rv_bookstore_women_ranking)
    RecyclerView rvBookstoreWomenRanking;
    @Bind(R.id.tv_bookstore_women_ranking_txt)
    TextView tvBookstoreWomenRankingTxt;
    /**
     * Key that onResume and onPause report to MobclickAgent as the page start and end. It is the
     * class's simple name, so renaming the class changes the name the page is tracked under.
     */
    private String pageName = BookCityRankingFragment.class.getSimpleName();

    /**
     * Declared as plain adapters but only ever created as BookStoreBookTwoAdapter.
     * setupRecyclerViews relies on that when it casts them back to attach item click listeners.
     */
    private RecyclerView.Adapter womenAdapter;
    private RecyclerView.Adapter menAdapter;

    private View rootView;
    /**
     * The adapters receive these same list objects. loadData and parseBooks change the lists in
     * place and then call notifyDataSetChanged.
     */
    private List<BookInfo> womenBooks = new ArrayList<>();
    private List<BookInfo> menBooks = new ArrayList<>();
    @Bind(R.id.nsv_bookstore_ranking)
    NestedScrollView nsvBookstoreRanking;
    /**
     * Set at the start of loadData and cleared when the success or error callback runs. While it
     * is true, any further loadData call returns at once.
     */
    private boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Once assigned, rootView is non-null. setUserVisibleHint checks it to tell whether the
        // view already exists before it marks a new load.
        rootView = inflater.inflate(R.layout.fragment_book_city_ranking, container, false);
        ButterKnife.bind(this,rootView);

        // Must run after ButterKnife.bind, because it configures the bound RecyclerViews.
        setupRecyclerViews();

        // Marks a load as pending. The load happens right away only if a visible hint has already
        // arrived and the parent is visible; otherwise a later setUserVisibleHint(true) starts it.
        needsLoad = true;
        loadIfVisible();

        return rootView;
    }

    private void setupRecyclerViews() {
        //women
        womenAdapter = new BookStoreBookTwoAdapter(getActivity(), womenBooks,true);
        menAdapter = new BookStoreBookTwoAdapter(getActivity(), menBooks,true);

        // Both lists lay out vertically with nested scrolling turned off. The enclosing
        // NestedScrollView then scrolls the whole page as one instead of each list scrolling
        // separately.
        rvBookstoreWomenRanking.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvBookstoreWomenRanking.setNestedScrollingEnabled(false);
        rvBookstoreWomenRanking.setAdapter(womenAdapter);

        //men
        rvBookstoreMenRanking.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvBookstoreMenRanking.setNestedScrollingEnabled(false);
        rvBookstoreMenRanking.setAdapter(menAdapter);

        //woman
        ((BookStoreBookTwoAdapter)womenAdapter).setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes the same womenBooks list the adapter was built over. A tap
                // starts BookDetailActivity with that book's id in the "bookId" extra.
                BookInfo bookInfo = womenBooks.get(position);
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("bookId",bookInfo.getBookID());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        ((BookStoreBookTwoAdapter)menAdapter).setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Same as the women's list, but the position is looked up in menBooks.
                BookInfo bookInfo = menBooks.get(position);
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("bookId",bookInfo.getBookID());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * visibleToUser follows the latest visible hint and is cleared once a load starts. needsLoad
     * is set when the view exists and cleared after loadData. Together they allow one load each
     * time the page becomes visible.
     */
    private boolean visibleToUser;
    private boolean needsLoad;

    /**
     *  可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
            // A load is re-armed only after the view exists. Before onCreateView, onCreateView
            // itself sets needsLoad and calls loadIfVisible.
            if (rootView != null) {
                needsLoad = true;
            }
            loadIfVisible();
        } else {
            visibleToUser = false;
        }
    }

    /**
     * 可见,加载数据
     */
    private void loadIfVisible() {
        // All four conditions must hold: a parent exists, the parent (cast to BookCityFragment)
        // reports itself visible, a load is pending, and this page is visible. Example: a true
        // hint arrives while rootView is still null, so needsLoad stays false and nothing loads;
        // onCreateView then sets needsLoad, and its own call performs the load.
        if (getParentFragment() != null && ((BookCityFragment)getParentFragment()).visibleToUser && needsLoad && visibleToUser) {
            loadData();
            // Both flags are cleared so that repeated calls do nothing until the next visible hint
            // sets them again.
            needsLoad = false;
            visibleToUser = false;
            Log.i("zy","可见,加载数据");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    @OnClick({R.id.tv_bookstore_women_ranking_more, R.id.tv_bookstore_men_ranking_more})
    public void onClick(View v) {
        // A tap that comes too soon after the previous one returns here before any activity
        // starts.
        if (ClickThrottle.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.tv_bookstore_women_ranking_more:
                Intent intent = new Intent(getActivity(), BookListActivity.class);
                // Both "more" labels open BookListActivity with bookType 16. Only the sex extra
                // differs: 0 for the women's label and 1 for the men's.
                intent.putExtra("bookType",16);
                intent.putExtra("sex",0);
                startActivity(intent);
                break;
            case R.id.tv_bookstore_men_ranking_more:
                intent = new Intent(getActivity(), BookListActivity.class);
                intent.putExtra("bookType",16);
                intent.putExtra("sex",1);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the view fields to null. The response handler checks nsvBookstoreRanking
        // for null before scrolling because it may run after this point.
        ButterKnife.unbind(this);
    }

    public void loadData() {
        // Returns while a request is still in flight, so overlapping calls never append the same
        // rankings twice.
        if(loading){
            return;
        }
        loading = true;
        // Shown before the request is sent. The success path, the JSON-error path and the
        // network-error path each dismiss it.
        LoadingDialog.show(getActivity(),"加载中",true);

        // 先清除之前的数据
        if(menBooks.size()>0){
            menBooks.clear();
            menAdapter.notifyDataSetChanged();
        }

        if(womenBooks.size()>0){
            womenBooks.clear();
            womenAdapter.notifyDataSetChanged();
        }

        String url = "http://www.bookapi.example/interface/IndexInterface.php?isQTApp=1&method=appGetIndexData2";
        // A raw Response.Listener, so the response arrives as an Object. It is cast to the String
        // that StringRequest delivers.
        StringRequest request = new StringRequest(url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response){
                // loading is reset before parsing. Even a malformed response therefore lets the
                // next loadData call proceed.
                loading = false;
                try {
                    JSONObject dataJson = new JSONObject(response);
                    Logger.info("dataJson1---------", dataJson.toString());
                    // optInt returns 0 when "code" is missing, which is the same value the check
                    // below accepts as success.
                    int code = dataJson.optInt("code");
                    LoadingDialog.dismiss();
                    if (code == 0) {
                        //请求成功
                        JSONArray menJsonArray = dataJson.optJSONArray("manHotList");//男
                        // parseBooks only appends. The lists start empty here because loadData
                        // cleared them before sending the request.
                        parseBooks(menJsonArray,true);

                        JSONArray womenJsonArray = dataJson.optJSONArray("womanHotList");//女
                        parseBooks(womenJsonArray,false);

                        // Both adapters are refreshed only after both lists have been filled.
                        womenAdapter.notifyDataSetChanged();
                        menAdapter.notifyDataSetChanged();

                        if (nsvBookstoreRanking != null) {
                            // Scrolls back to the top so the new rankings are shown from their
                            // first entry.
                            nsvBookstoreRanking.scrollTo(0,0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LoadingDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                // Appending "" turns a null message into the text "null", so Logger never receives
                // a null tag.
                Logger.info(error.getMessage() + "", error.toString());
                LoadingDialog.dismiss();
            }
        });
        // The request joins the app-wide Volley queue, and its callbacks arrive on the main
        // thread.
        App.getRequestQueue().add(request);
    }

    /**
     * Builds one BookInfo per array element, in array order, using opt getters so missing keys
     * fall back to their defaults. Each book is appended to menBooks when man is true and to
     * womenBooks otherwise.
     */
    private void parseBooks(JSONArray bookArray ,boolean man) throws JSONException {
        for (int i = 0; i < bookArray.length(); i++) {
            // getJSONObject throws if an element is not an object. That ends the loop, keeps the
            // books already added, and passes the exception to handleResponse's catch.
            JSONObject bookJson = bookArray.getJSONObject(i);
            BookInfo book = new BookInfo();
            book.setBookID(bookJson.optInt("bookID"));
            book.setCover(bookJson.optString("cover"));
            book.setBookName(bookJson.optString("bookName"));
            book.setAuthor(bookJson.optString("author"));
            book.setIntro(bookJson.optString("intro"));

            // categoryList is optional. When it is present, Gson converts the array into
            // CategoryInfo objects, and the TypeToken supplies the List element type that a plain
            // class literal cannot carry.
            JSONArray categoryArray = bookJson.optJSONArray("categoryList");
            if (categoryArray != null) {
                Type type = new TypeToken<List<CategoryInfo>>() {
                }.getType();
                List<CategoryInfo> categoryList = new Gson().fromJson(categoryArray.toString(), type);
                book.setCategoryList(categoryList);
            }

            if(man){
                menBooks.add(book);
            }else {
                womenBooks.add(book);
            }
        }
    }


}
