/*
 * Screen for finding books: on each resume it fetches a short list of hot books into a two-column
 * grid, and when the search icon is tapped it fetches the books matching the typed keyword into a
 * vertical list, swapping which list is visible. Both requests read the stored uid and ukey, go
 * through the app's shared Volley queue, parse the JSON reply by hand into BookInfo objects and
 * refresh the matching adapter. The loading bar is shown before each request and hidden on reply
 * or error. Tapping an item in either list opens BookDetailActivity with that book's id, and
 * leaving by the back icon or back key first posts an UPDATE event.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.norsafen.qitingBook.readNative.adapter.BookHotSearchAdapter;
import com.norsafen.qitingBook.readNative.adapter.BookStoreBookTwoAdapter;
import com.norsafen.qitingBook.readNative.tabs.TextHolder;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;
import com.norsafen.qitingBook.readNative.utils.DividerItemDecoration;
import com.norsafen.qitingBook.readNative.weight.ProgressBar;
import com.norsafen.qitingBook.util.Logger;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookSearchActivity extends Activity implements View.OnClickListener {

    @Bind(R.id.iv_tittle_back)
    ImageView ivTittleBack;
    @Bind(R.id.tv_tittle_name)
    TextView tvTittleName;
    @Bind(R.id.tv_tittle_right)
    TextView tvTittleRight;
    @Bind(R.id.iv_book_search_clean)
    ImageView ivBookSearchClean;
    @Bind(R.id.view_line)
    View viewLine;
    @Bind(R.id.iv_book_search)
    ImageView ivBookSearch;
    @Bind(R.id.rv_book_hot_search)
    RecyclerView rvBookHotSearch;
    @Bind(R.id.pb_search_loading)
    ProgressBar pbSearchLoading;
    @Bind(R.id.edit_search)
    EditText editSearch;
    @Bind(R.id.rl_book_list)
    RecyclerView rlBookList;
    @Bind(R.id.tv_search_count)
    TextView tvSearchCount;

    /**
     * Each adapter is built around the list field of the same role below, so those lists are
     * cleared and filled in place and never replaced.
     */
    private BookHotSearchAdapter hotSearchAdapter;
    private BookStoreBookTwoAdapter bookListAdapter;
    /**
     * Key for the analytics page start and end calls in onResume and onPause.
     */
    private String pageName = BookSearchActivity.class.getSimpleName();
    private List<BookInfo> hotBooks = new ArrayList<>();
    private List<BookInfo> searchResults = new ArrayList<>();
    /**
     * Sent as the page parameter of every search; nothing in this class changes it, so each search
     * asks for page 1.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_search);
        // Must follow setContentView, since the binder looks every field up in the inflated
        // layout.
        ButterKnife.bind(this);

        App.getInstance().addActivity(this);
        initViews();

    }

    /**
     * Sets up both lists and the clear icon. It runs once from onCreate, after binding, because it
     * uses the bound views.
     */
    private void initViews() {

        tvTittleName.setText("书籍搜索");
        tvTittleRight.setVisibility(View.GONE);

        hotSearchAdapter = new BookHotSearchAdapter(this, hotBooks);
        rvBookHotSearch.setLayoutManager(new GridLayoutManager(this, 2));
        rvBookHotSearch.addItemDecoration(new DividerItemDecoration(this, 2, 1, getResources().getColor(R.color.line_e7e7e7)));
        rvBookHotSearch.setAdapter(hotSearchAdapter);
        hotSearchAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes hotBooks directly, which holds because the adapter was
                // built on this same list.
                BookInfo bookInfo = hotBooks.get(position);
                Intent intent = new Intent(BookSearchActivity.this, BookDetailActivity.class);
                intent.putExtra("bookId", bookInfo.getBookID());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        bookListAdapter = new BookStoreBookTwoAdapter(this, searchResults, false);
        rlBookList.setLayoutManager(new LinearLayoutManager(this));
        rlBookList.setAdapter(bookListAdapter);
        bookListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Same lookup as the hot grid, but against searchResults, the list behind the
                // results adapter.
                BookInfo bookInfo = searchResults.get(position);
                Intent intent = new Intent(BookSearchActivity.this, BookDetailActivity.class);
                intent.putExtra("bookId", bookInfo.getBookID());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        // Only onTextChanged does work. The clear icon is visible exactly while the box holds at
        // least one character: typing "a" shows it and deleting that character hides it again.
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {
                    ivBookSearchClean.setVisibility(View.VISIBLE);
                } else {
                    ivBookSearchClean.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not just the first, so returning from a detail screen fetches the
        // hot list again. loadTopBooks clears the old entries first so they are not added twice.
        loadTopBooks();

        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    /**
     * Handles the three icons wired in the binder, returning early when ClickThrottle.isFastClick
     * reports true. Back posts an UPDATE TextHolder on the EventBus before finishing. Clear
     * empties the box and restores the hot list. Search hides the hot list, shows the results list
     * and starts a request with the box's current text.
     */
    @OnClick({R.id.iv_tittle_back, R.id.iv_book_search_clean, R.id.iv_book_search})
    @Override
    public void onClick(View view) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        String keyword = null;
        switch (view.getId()) {
            case R.id.iv_tittle_back:
                EventBus.getDefault().post(new TextHolder("UPDATE"));
                finish();
                break;
            case R.id.iv_book_search_clean:
                // Setting empty text also fires the text watcher, which hides the clear icon.
                editSearch.setText("");
                tvSearchCount.setText("热门搜索");
                rvBookHotSearch.setVisibility(View.VISIBLE);
                rlBookList.setVisibility(View.GONE);
                break;
            case R.id.iv_book_search:
                // An empty box is still searched, with the keyword sent as an empty string.
                keyword = editSearch.getText().toString();
                rvBookHotSearch.setVisibility(View.GONE);
                rlBookList.setVisibility(View.VISIBLE);
                searchBooks(keyword);
                break;
        }
    }

    //捕捉返回事件按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posts the same UPDATE event as the back icon, so both ways out notify listeners alike;
        // the key still goes on to super for the normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new TextHolder("UPDATE"));
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Fetches results for keyword and fills searchResults. The old results are cleared before the
     * request goes out, so the list is empty while loading. The reply sets the count header and
     * appends one BookInfo per bookList entry.
     */
    public void searchBooks(final String keyword) {
        pbSearchLoading.setVisibility(View.VISIBLE);

        SharedPreferences preferences = getSharedPreferences("info", Context.MODE_PRIVATE);
        // Both values default to empty strings when the "info" preferences lack them.
        String uid = preferences.getString("uid", "");
        String ukey = preferences.getString("ukey", "");
        // Falls back to the unencoded keyword only if UTF-8 is reported unsupported. Encoding
        // turns spaces into '+' and non-ASCII text into %XX bytes, so "a b" becomes "a+b".
        String encodedKeyword = keyword;
        try {
            encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String url = "https://www.bookapi.example/interface/BookInterface.php?isQTApp=1&method=getKeyWordBookList&page=" + page + "&keyWord=" + encodedKeyword + "&uid=" + uid + "&ukey=" + ukey;

        if (searchResults.size() > 0) {
            searchResults.clear();
            bookListAdapter.notifyDataSetChanged();
        }

        // Volley delivers both callbacks on the main thread, so they can touch views directly. The
        // raw Listener type hands the reply over as Object, hence the cast to String.
        App.getRequestQueue().add(new StringRequest(url, new Response.Listener() {

            @Override
            public void onResponse(Object response) {

                parseResponse((String) response);
            }

            // Any non-zero code is shown as a result count of 0 and the list is left empty. On
            // code 0 the header shows totalNum from the reply, which is read separately from
            // bookList and need not match its length.
            public void parseResponse(String response) {
                try {
                    JSONObject dataJson = new JSONObject(response);
                    Logger.info("dataJson1---------", dataJson.toString());

                    int code = dataJson.optInt("code");
                    pbSearchLoading.setVisibility(View.GONE);
                    if (code != 0) {
                        // Html.fromHtml renders the keyword and the count in red (#fe5151) inside
                        // the result sentence; for keyword "abc" both "abc" and "0" appear
                        // coloured.
                        tvSearchCount.setText(Html.fromHtml("搜索\"<font color='#fe5151'>" + keyword + "</font>\"结果,共<font color='#fe5151'>" + 0 + "</font>条"));
                        bookListAdapter.notifyDataSetChanged();
                    } else {

                        int totalNum = dataJson.optInt("totalNum");
                        tvSearchCount.setText(Html.fromHtml("搜索\"<font color='#fe5151'>" + keyword + "</font>\"结果,共<font color='#fe5151'>" + totalNum + "</font>条"));
                        JSONArray bookJsonArray = dataJson.optJSONArray("bookList");
                        // A missing or empty bookList still reaches the notify below, which shows
                        // the emptied list.
                        if (bookJsonArray != null && bookJsonArray.length() > 0) {
                            for (int i = 0; i < bookJsonArray.length(); i++) {
                                JSONObject jsonObject = bookJsonArray.getJSONObject(i);
                                BookInfo bookInfo = new BookInfo();
                                bookInfo.setBookID(jsonObject.optInt("bookID"));
                                bookInfo.setCover(jsonObject.optString("cover"));
                                bookInfo.setBookName(jsonObject.optString("bookName"));
                                bookInfo.setAuthor(jsonObject.optString("author"));
                                bookInfo.setIntro(jsonObject.optString("intro"));

                                JSONArray categoryJsonArray = jsonObject.optJSONArray("categoryList");
                                // When categoryList is absent, setCategoryList is not called for
                                // that book.
                                if (categoryJsonArray != null) {
                                    Type listType = new TypeToken<List<CategoryInfo>>() {
                                    }.getType();
                                    List<CategoryInfo> categoryInfolist = new Gson().fromJson(categoryJsonArray.toString(), listType);
                                    bookInfo.setCategoryList(categoryInfolist);
                                }

                                searchResults.add(bookInfo);

                            }
                        }
                        bookListAdapter.notifyDataSetChanged();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    pbSearchLoading.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors are logged and the bar is hidden; the header keeps its
                // old text, and the results list, cleared before the request, stays empty.
                Logger.info("" + error.getMessage(), error.toString());
                pbSearchLoading.setVisibility(View.GONE);
            }
        }));
    }

    /**
     * Fetches the hot list into hotBooks for the grid. Unlike the search, a non-zero code leaves
     * the grid empty with no message, and only bookID and bookName are read from each topBookList
     * entry.
     */
    public void loadTopBooks() {
        pbSearchLoading.setVisibility(View.VISIBLE);
        SharedPreferences preferences = getSharedPreferences("info", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", "");
        String ukey = preferences.getString("ukey", "");
        String url = "https://www.bookapi.example/interface/BookInterface.php?isQTApp=1&method=getTop10BookList&uid=" + uid + "&ukey=" + ukey;

        // Cleared before the request so repeated resumes do not append the same books again.
        if (hotBooks.size() > 0) {
            hotBooks.clear();
            hotSearchAdapter.notifyDataSetChanged();
        }
        App.getRequestQueue().add(new StringRequest(url, new Response.Listener() {

            @Override
            public void onResponse(Object response) {

                parseResponse((String) response);
            }

            public void parseResponse(String response) {
                try {
                    JSONObject dataJson = new JSONObject(response);
                    Logger.info("dataJson1---------", dataJson.toString());

                    int code = dataJson.optInt("code");
                    pbSearchLoading.setVisibility(View.GONE);
                    if (code == 0) {
                        JSONArray bookJsonArray = dataJson.optJSONArray("topBookList");
                        if (bookJsonArray != null && bookJsonArray.length() > 0) {
                            for (int i = 0; i < bookJsonArray.length(); i++) {
                                JSONObject jsonObject = bookJsonArray.getJSONObject(i);
                                BookInfo bookInfo = new BookInfo();
                                bookInfo.setBookID(jsonObject.optInt("bookID"));
                                bookInfo.setBookName(jsonObject.optString("bookName"));
                                hotBooks.add(bookInfo);
                            }
                        }
                        hotSearchAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    pbSearchLoading.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.info("" + error.getMessage(), error.toString());
                pbSearchLoading.setVisibility(View.GONE);
            }
        }));
    }


}
