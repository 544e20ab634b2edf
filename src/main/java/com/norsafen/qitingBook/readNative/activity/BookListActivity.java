/*
 * Shows one paged list of books, with the list chosen by the "bookType" extra, and opens a book's
 * detail screen when a row is tapped. onCreate binds the views, initViews reads the extras, sets
 * the title and wires the list, and loadBookList(page) fetches one page with Volley. The response
 * callback parses that page's JSON array into BookInfo objects and appends them to bookList, the
 * same list the adapter shows. The page field is shared by the list callbacks and the request
 * callbacks: pull-to-refresh resets it to 1, load-more increments it, and a failed request steps
 * it back.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.norsafen.qitingBook.App;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.BookInfo;
import com.norsafen.qitingBook.bean.CategoryInfo;
import com.norsafen.qitingBook.readNative.adapter.BookStoreBookTwoAdapter;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;
import com.norsafen.qitingBook.readNative.weight.ProgressBar;
import com.norsafen.qitingBook.util.Logger;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookListActivity extends Activity implements View.OnClickListener{

    /**
     * Used as the analytics page name in onResume and onPause.
     */
    private String tag=BookListActivity.class.getSimpleName();
    @Bind(R.id.iv_tittle_back)
    ImageView ivTittleBack;
    @Bind(R.id.tv_tittle_name)
    TextView tvTittleName;
    @Bind(R.id.tv_tittle_right)
    TextView tvTittleRight;
    @Bind(R.id.rl_book_list)
    XRecyclerView rlBookList;
    @Bind(R.id.pb_book_list_loading)
    ProgressBar pbBookListLoading;

    /**
     * Chooses the title in initViews, the URL in loadBookList and the JSON array key in
     * parseResponse, so these three switches must list the same values.
     */
    private int bookType;
    /**
     * Only read for bookType 15; sex below is only read for bookType 16. Both stay 0 for other
     * types.
     */
    private int categoryId;
    private int sex;
    /**
     * The adapter holds this same instance, so the list is only cleared and appended, never
     * reassigned.
     */
    private List<BookInfo> bookList = new ArrayList<>();
    private BookStoreBookTwoAdapter adapter;
    /**
     * Next page to request, counted from 1.
     */
    int page=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);
        // Must follow setContentView, because the views are looked up in the content just set, and
        // must precede initViews, which uses the bound fields.
        ButterKnife.bind(this);
        App.getInstance().addActivity(this);
        // initViews must run first, since loadBookList reads bookType, categoryId, sex and the
        // adapter it sets up.
        initViews();
        loadBookList(page);
    }

    private void initViews() {
        Intent intent = getIntent();
        // A missing extra gives type 1. A value with no case here leaves the title text unset.
        bookType = intent.getIntExtra("bookType", 1);
        tvTittleRight.setText("书架");
        switch (bookType){
            case 1:
                tvTittleName.setText("最新");
                break;
            case 2:
                tvTittleName.setText("完本");
                break;
            case 3:
                tvTittleName.setText("热门");
                break;
            case 5:
                tvTittleName.setText("免费");
                break;
            case 10:
                tvTittleName.setText("短篇");
                break;
            case 20:
                tvTittleName.setText("今日排行");
                break;
            case 11:
                tvTittleName.setText("女生热门");
                break;
            case 12:
                tvTittleName.setText("男生热门");
                break;
            case 13:
                tvTittleName.setText("完结精选");
                break;
            case 14:
                tvTittleName.setText("连载精选");
                break;
            case 15:
                tvTittleName.setText(intent.getStringExtra("title"));
                // A missing extra gives -1, which is then sent as categoryID=-1.
                categoryId=intent.getIntExtra("categoryId",-1);
                break;
            case 16://排行榜
                // 0 selects the women's list, any other value the men's. The same value is sent to
                // the server and picks wLookList or mLookList from the reply.
                sex = intent.getIntExtra("sex", 0);
                if (sex == 0) {
                    tvTittleName.setText("女生榜单");
                } else {
                    tvTittleName.setText("男生榜单");
                }
                break;
        }
        adapter = new BookStoreBookTwoAdapter(this,bookList ,false );
        rlBookList.setLayoutManager(new LinearLayoutManager(this));
        rlBookList.setAdapter(adapter);
        rlBookList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The refresh header is closed at once; because page becomes 1, the reload shows
                // the full-screen progress bar instead.
                rlBookList.refreshComplete();
                // Old rows are cleared before page is reset, so page 1 does not get appended after
                // them.
                if(bookList.size()>0){
                    bookList.clear();
                    adapter.notifyDataSetChanged();
                }
                page=1;
                loadBookList(page);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; if it fails, the callbacks step it
                // back, e.g. page 3 fails, page returns to 2, and the next load-more asks for 3
                // again.
                page++;
                loadBookList(page);
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Log.i("zy","====================="+position);
                // The position given here is one ahead of the bookList index: position 1 reads
                // bookList.get(0).
                BookInfo book = bookList.get(position - 1);
                Intent intent = new Intent(BookListActivity.this,BookDetailActivity.class);
                intent.putExtra("bookId",book.getBookID());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    private void loadBookList(int page){
        // uid and ukey default to empty strings; only the bookType 15 URL includes them.
        SharedPreferences preferences = getSharedPreferences("info", MODE_PRIVATE);
        String uid = preferences.getString("uid", "");
        String ukey=preferences.getString("ukey","");

        // Only the first page shows the progress bar; later pages rely on the list's load-more
        // footer.
        if(page==1){
            pbBookListLoading.setVisibility(View.VISIBLE);
        }
        // Kept as the URL when bookType matches no case below.
        String url="http://www.book-api.example/interface/";
        switch (bookType){
            case 1:
            case 2:////完本
            case 3:
            case 5:
            case 10://短篇
                // Types 1, 2, 3, 5 and 10 share one method and pass the type through, e.g. type 3
                // and page 2 give "...type=3&page=2".
                url = "http://www.book-api.example/interface/IndexInterface.php?isQTApp=1&method=getIndex5Icon&type=" + bookType + "&page=" + page;
                break;
            case 11://女生热门
                url = "http://www.book-api.example/interface/IndexInterface.php?isQTApp=1&method=getMWLookHot&sex=2&page=" + page;
                break;
            case 12://男生热门
                url="http://www.book-api.example/interface/IndexInterface.php?isQTApp=1&method=getMWLookHot&sex=1&page="+page;
                break;
            case 13://完结精选
                url= "http://www.book-api.example/interface/IndexInterface.php?isQTApp=1&method=getFinishHandpick&more=1&page="+page;
                break;
            case 14:// 连载精选
                url="http://www.book-api.example/interface/IndexInterface.php?isQTApp=1&method=getSerializeHandpick&more=1&page="+page;
                break;
            case 15:// 分类分类列表
                url="https://www.book-api.example/interface/BookInterface.php?isQTApp=1&method=getBookList&page="+page+ "&categoryID=" + categoryId+"&uid="+uid+"&ukey="+ukey;
                break;
            case 16:
                url="http://www.book-api.example/interface/LookInterface.php?isQTApp=1&method=getLookRank&page="+page+"&more=1&sex="+sex;
                break;
            case 20://今日排行
                url = "http://www.book-api.example/interface/AppInterface.php?method=getTodayRank&page=" + page;
                break;
        }
        // the user key is masked so it does not end up in the log
        Log.i("zy","url"+url.replaceAll("ukey=[^&]*", "ukey=***"));
        // The listener is raw, so the body arrives as Object and is cast back to String.
        StringRequest request = new StringRequest(url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseResponse((String) response);
            }

            public void parseResponse(String response) {
                // Hidden on every successful response, whether or not the body parses.
                pbBookListLoading.setVisibility(View.GONE);
                try {
                    JSONObject dataJson = new JSONObject(response);
                    Logger.info("dataJson1---------", dataJson.toString());
                    // Only code 0 is parsed. Any other code adds nothing, but the adapter is still
                    // notified and load-more still completes, and page is not stepped back.
                    if (dataJson.optInt("code") == 0) {
                        JSONArray bookArray=null;
                        switch (bookType){
                            case 1:
                            case 2://完本
                            case 3:
                            case 5:
                            case 10://短篇
                                bookArray = dataJson.optJSONArray("bookList");
                                break;
                            case 11://女生热门
                            case 12://男生热门
                                bookArray= dataJson.optJSONArray("hotList");
                                break;
                            case 13://完结精选
                                bookArray=dataJson.optJSONArray("fHandpickList");
                                break;
                            case 14:// 连载精选
                                bookArray=dataJson.optJSONArray("sHandpickList");
                                break;
                            case 15:// 分类分类列表
                                bookArray= dataJson.optJSONArray("bookList");
                                break;
                            case 16:
                                if(sex==0){
                                    bookArray= dataJson.optJSONArray("wLookList");
                                }else{
                                    bookArray= dataJson.optJSONArray("mLookList");
                                }
                                break;
                            case 20://今日排行
                                bookArray = dataJson.optJSONArray("data");
                                break;
                        }
                        // A missing or empty array appends nothing, and page keeps its advanced
                        // value.
                        if (bookArray != null && bookArray.length() > 0) {
                            for (int i = 0; i < bookArray.length(); i++) {
                                JSONObject jsonObject = bookArray.optJSONObject(i);
                                BookInfo bookInfo = new BookInfo();
                                // Each opt call returns 0 or "" when the key is missing, so absent
                                // fields stay at those defaults.
                                bookInfo.setBookID(jsonObject.optInt("bookID"));
                                bookInfo.setAuthor(jsonObject.optString("author"));
                                bookInfo.setBookName(jsonObject.optString("bookName"));
                                bookInfo.setCover(jsonObject.optString("cover"));
                                bookInfo.setBlock(jsonObject.optInt("block"));
                                bookInfo.setOriginName(jsonObject.optString("originName"));
                                bookInfo.setIntro(jsonObject.optString("intro"));
                                bookInfo.setSerial(jsonObject.optInt("serial"));
                                bookInfo.setSource(jsonObject.optString("source"));
                                bookInfo.setCreateTime(jsonObject.optString("createTime"));
                                bookInfo.setWordTotalNum(jsonObject.optInt("wordTotalNum"));
                                bookInfo.setIsFree(jsonObject.optInt("isFree"));
                                bookInfo.setSectionSpendnum(jsonObject.optInt("sectionSpendnum"));
                                bookInfo.setReadNum(jsonObject.optInt("readNum"));
                                bookInfo.setFollowNum(jsonObject.optInt("followNum"));
                                bookInfo.setMFollowNum(jsonObject.optInt("mFollowNum"));
                                bookInfo.setWFollowNum(jsonObject.optInt("wFollowNum"));
                                bookInfo.setMReadNum(jsonObject.optInt("mReadNum"));
                                bookInfo.setWReadNum(jsonObject.optInt("wReadNum"));
                                bookInfo.setIsDisplay(jsonObject.optInt("isDisplay"));
                                bookInfo.setWord_total_num(jsonObject.optInt("word_total_num"));
                                bookInfo.setSecorders(jsonObject.optInt("secorders"));
                                bookInfo.setSend_orders(jsonObject.optInt("send_orders"));
                                bookInfo.setIs_single_pay(jsonObject.optInt("is_single_pay"));
                                bookInfo.setSingle_money(jsonObject.optInt("single_money"));
                                bookInfo.setSectionName(jsonObject.optString("sectionName"));
                                bookInfo.setBookMark(jsonObject.optInt("bookMark"));
                                JSONArray categoryJson = jsonObject.optJSONArray("categoryList");
                                if (categoryJson != null) {
                                    // The anonymous TypeToken subclass keeps the element type, so
                                    // Gson builds CategoryInfo objects rather than generic maps.
                                    Type listType = new TypeToken<List<CategoryInfo>>() {
                                    }.getType();
                                    List<CategoryInfo> categoryList = new Gson().fromJson(categoryJson.toString(), listType);
                                    bookInfo.setCategoryList(categoryList);
                                }
                                bookList.add(bookInfo);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not a JSON object counts as a failed page, and the page is
                    // rolled back so the next load-more retries it.
                    BookListActivity.this.page--;
                }
                // Runs after both success and parse failure, so the load-more footer is always
                // released.
                adapter.notifyDataSetChanged();
                rlBookList.loadMoreComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pbBookListLoading.setVisibility(View.GONE);
                Logger.info("" + error.getMessage(), error.toString());
                // Same rollback as a parse failure. The adapter is not notified here because
                // bookList did not change.
                BookListActivity.this.page--;
                rlBookList.loadMoreComplete();
            }
        });
        // The request goes to the app-wide queue; Volley delivers both callbacks on the main
        // thread, so they can touch views and bookList directly.
        App.getRequestQueue().add(request);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visit to this screen is counted under tag.
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    @OnClick({R.id.iv_tittle_back, R.id.tv_tittle_right})
    @Override
    public void onClick(View v) {
        // Clicks for which ClickThrottle.isFastClick() returns true are ignored, for both buttons.
        if (!ClickThrottle.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_tittle_back:
                    finish();
                    break;
                case R.id.tv_tittle_right:
                    // Opens the home screen with intentType 0. This activity is not finished, so
                    // it stays on the back stack.
                    Intent intent = new Intent(BookListActivity.this, MainHomeActivity.class);
                    intent.putExtra("intentType", 0);
                    startActivity(intent);
                    break;
            }
        }
    }


}
