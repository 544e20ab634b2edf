/*
 * Shows the chapter list of one book fetched from the server, and opens the reader at a tapped
 * chapter. onCreate binds the views, and setupViews reads the book id from the launching intent
 * and wires the RecyclerView, its fast scroller and item clicks; then the first request asks for
 * ascending order. loadChapters builds a GET URL from the book id, current page, stored uid/ukey
 * and sort flag, empties the list, and refills it from the Volley response. The sort icon flips
 * sortDescending and reloads, and the chapters list is only changed together with
 * notifyDataSetChanged.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.norsafen.qitingBook.App;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.BookChapterInfo;
import com.norsafen.qitingBook.read.novel.ReadActivity;
import com.norsafen.qitingBook.read.novel.db.BookList;
import com.norsafen.qitingBook.readNative.adapter.BookChapterAdapter;
import com.norsafen.qitingBook.readNative.recyclerviewfastscroll.FastScroller;
import com.norsafen.qitingBook.readNative.recyclerviewfastscroll.viewprovider.DefaultViewProvider;
import com.norsafen.qitingBook.readNative.tabs.ApiConfig;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;
import com.norsafen.qitingBook.readNative.weight.ProgressBar;
import com.norsafen.qitingBook.util.Logger;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浏览全部章节界面
 */
public class BookChapterActivity extends Activity implements View.OnClickListener {

    @Bind(R.id.iv_tittle_back)
    ImageView ivTittleBack;
    @Bind(R.id.tv_tittle_name)
    TextView tvTittleName;
    @Bind(R.id.tv_tittle_right)
    TextView tvTittleRight;
    @Bind(R.id.tv_book_chapter_pages)
    TextView tvBookChapterPages;
    @Bind(R.id.tv_book_chapter_next_page)
    TextView tvBookChapterNextPage;
    @Bind(R.id.tv_book_chapter_count)
    TextView tvBookChapterCount;
    @Bind(R.id.tv_book_chapter_previous_page)
    TextView tvBookChapterPreviousPage;
    @Bind(R.id.rv_book_chapter)
    RecyclerView rvBookChapter;
    @Bind(R.id.fs_book_chapter)
    FastScroller fsBookChapter;
    @Bind(R.id.iv_chapter_sort)
    ImageView ivChapterSort;
    @Bind(R.id.pb_book_chapter_loading)
    ProgressBar pbBookChapterLoading;

    /**
     * Handed to chapterAdapter and indexed by the click position, so both must see the same order
     * of entries.
     */
    private List<BookChapterInfo> chapters = new ArrayList<BookChapterInfo>();
    private BookChapterAdapter chapterAdapter;
    /**
     * Stays -1 when the intent carries no bookId, in which case loadChapters makes no request.
     */
    private int bookId;
    private BookList bookList = null;
    /**
     * Records the order last requested by the sort icon; the initial false matches the ascending
     * load started in onCreate.
     */
    private boolean sortDescending;
    private String tag = BookChapterActivity.class.getSimpleName();
    private int pageSize;
    /**
     * Sent as page with every request; starts at 0 and is replaced by the server's nowPage after a
     * successful response, so a re-sort asks for that page.
     */
    private int currentPage;
    private String source;
    private String title;
    private String sectionTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_chapter);
        // Binding has to come before setupViews, which dereferences the bound views.
        ButterKnife.bind(this);
        App.getInstance().addActivity(this);
        setupViews();
        loadChapters(0);
    }

    /**
     * 初始化控件
     */
    private void setupViews() {
        // A missing extra gives -1.
        bookId = getIntent().getIntExtra("bookId", -1);
        tvTittleRight.setVisibility(View.GONE);
        chapterAdapter = new BookChapterAdapter(this, chapters);
        rvBookChapter.setLayoutManager(new LinearLayoutManager(this));
        rvBookChapter.setAdapter(chapterAdapter);
        //设置recycler view 与 fast scroller绑定
        fsBookChapter.setRecyclerView(rvBookChapter);
        fsBookChapter.setViewProvider(new DefaultViewProvider());
        //监听recycler view的item点击事件
        chapterAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Skips clicks while the list is empty, as it is between clearing and the response
                // in loadChapters.
                if (chapters.size() > 0) {
                    BookChapterInfo chapter = chapters.get(position);

                    Intent intent = new Intent(BookChapterActivity.this, ReadActivity.class);
                    // The reader gets sectionOrder rather than the list position, so in descending
                    // order position 0 of a 120-chapter book still opens chapter 120, not chapter
                    // 1.
                    intent.putExtra("bookSelection", chapter.getSectionOrder());
                    intent.putExtra("bookId", bookId);
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    /**
     * 加载网络上的图书目录
     *
     * @param sort 0:升序 1:降序
     */
    private void loadChapters(final int sort) {
        if (bookId != -1) {
            SharedPreferences preferences = getSharedPreferences("info", MODE_PRIVATE);
            pbBookChapterLoading.setVisibility(View.VISIBLE);
            // Empty strings are sent when no credentials are stored.
            String uid     = preferences.getString("uid", "");
            String ukey    = preferences.getString("ukey", "");
            // For example, currentPage 0, bookId 42 and sort 1 give a query ending in
            // page=0&bookID=42&uid=…&ukey=…&sort=1.
            String url = ApiConfig.BASE_URL + "BookInterface.php?isQTApp=1&method=appGetBookSectionList&page=" + currentPage + "&bookID=" + bookId+"&uid="+ uid+ "&ukey="+ukey +"&sort=" + sort;
            // 不记录用户凭据
            Log.i("zy", "url" + url.substring(0, url.indexOf("&uid=")));
            // The old entries are removed before the response arrives, so the old order is never
            // shown next to new data.
            if (chapters.size() > 0) {
                chapters.clear();
                chapterAdapter.notifyDataSetChanged();
            }
            // Volley delivers both callbacks on the main thread, so the views and the chapters
            // list can be changed directly.
            App.getRequestQueue().add(new StringRequest(url, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    parseResponse((String) response);
                }

                public void parseResponse(String response) {
                    try {
                        JSONObject dataJson = new JSONObject(response);
                        Logger.info("dataJson1---------", dataJson.toString());
                        // optInt yields 0 when code is missing, so such a response is handled like
                        // a success.
                        int code = dataJson.optInt("code");
                        int serial = 0;
                        // The spinner is hidden before the code check, so a non-zero code also
                        // ends the loading state.
                        pbBookChapterLoading.setVisibility(View.GONE);
                        if (code==0) {
                            int total = dataJson.optInt("sectionCount");
                            serial = dataJson.optInt("serial");
                            // serial 1 shows the book as finished; any other value shows it as
                            // ongoing.
                            if (serial == 1) {
                                tvBookChapterCount.setText("完结 本书共" + total + "章");
                            } else {
                                tvBookChapterCount.setText("连载 本书共" + total + "章");
                            }
                            tvTittleName.setText(dataJson.optString("bookName") );

                            currentPage = dataJson.optInt("nowPage");
                            //加载图书目录数据JsonArray到RecycleView
                            JSONArray jsonSections = dataJson.optJSONArray("sectionList");
                            // A missing or empty sectionList leaves the list empty, but the
                            // adapter is still refreshed below.
                            if (jsonSections != null && jsonSections.length() > 0) {

                                for (int j = 0; j < jsonSections.length(); j++) {
                                    // getJSONObject throws if an entry is not an object, which
                                    // jumps to the catch block and skips the remaining entries and
                                    // the refresh.
                                    JSONObject section = jsonSections.getJSONObject(j);
                                    BookChapterInfo chapterInfo = new BookChapterInfo();
                                    chapterInfo.setSectionIsFree(section.optInt("sectionIsFree"));
                                    chapterInfo.setSectionOrder(section.optInt("sectionOrder"));
                                    chapterInfo.setSectionName(section.optString("sectionName"));
                                    chapterInfo.setSectionUpTime(section.optString("sectionUpTime"));
                                    chapters.add(chapterInfo);
                                }
                            }
                            chapterAdapter.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        // A body that is not valid JSON ends here; only the spinner is hidden.
                        e.printStackTrace();
                        pbBookChapterLoading.setVisibility(View.GONE);
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Appending "" turns a null message into the text "null" so the log call gets
                    // a string.
                    Logger.info(volleyError.getMessage()+"", "");
                    pbBookChapterLoading.setVisibility(View.GONE);
                }

            }));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page and session tracking, matched by the end calls in onPause.
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    @OnClick({R.id.iv_chapter_sort, R.id.iv_tittle_back})
    @Override
    public void onClick(View view) {
        // Clicks that follow the previous one too quickly are dropped before any branch runs.
        if (ClickThrottle.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.iv_tittle_back:
                finish();
                break;
            case R.id.iv_chapter_sort:
                if (sortDescending) {       //当前是降序改升序
                    // loadChapters uses only its argument for the sort, so flipping the flag
                    // afterwards does not affect the request.
                    loadChapters(0);
                    sortDescending = false;
                    ivChapterSort.setSelected(false);

                } else {        //升序改降序
                    loadChapters(1);
                    sortDescending = true;
                    // The icon's selected state mirrors sortDescending.
                    ivChapterSort.setSelected(true);
                }
                break;
        }
    }
}
