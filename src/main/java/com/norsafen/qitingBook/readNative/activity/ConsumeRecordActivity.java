/*
 * Shows the user's paged consumption records, either for all purchases or for one book, in a
 * pull-up XRecyclerView. onCreate binds the views, reads the intent extras in initViews and
 * requests page 1, and each load-more raises the page counter and requests the next page. Each
 * response appends parsed RecordInfo rows to the list the adapter shares. A failed request rolls
 * the counter back so the same page is asked for again.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.norsafen.qitingBook.App;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.RecordInfo;
import com.norsafen.qitingBook.readNative.adapter.ConsumeRecordAdapter;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;
import com.norsafen.qitingBook.readNative.weight.ProgressBar;
import com.norsafen.qitingBook.util.Logger;
import com.norsafen.qitingBook.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsumeRecordActivity extends Activity implements View.OnClickListener {


    /**
     * 消费记录
     */
    private String tag = ConsumeRecordActivity.class.getSimpleName();
    @Bind(R.id.iv_tittle_back)
    ImageView ivTittleBack;
    @Bind(R.id.tv_tittle_name)
    TextView tvTittleName;
    @Bind(R.id.tv_tittle_right)
    TextView tvTittleRight;
    @Bind(R.id.tv_tittle_search)
    ImageView tvTittleSearch;
    @Bind(R.id.rl_consume_record)
    XRecyclerView rlConsumeRecord;
    @Bind(R.id.pb_consume_record_loading)
    ProgressBar pbConsumeRecordLoading;
    @Bind(R.id.ll_no_record)
    LinearLayout llNoRecord;
    /**
     * Shared by reference with ConsumeRecordAdapter; rows from every page are appended here and
     * never cleared, so notifyDataSetChanged is enough to refresh the view.
     */
    private List<RecordInfo> records = new ArrayList<>();
    private ConsumeRecordAdapter adapter;
    /**
     * Read from the bookId extra, -1 if absent, and sent to the server only when isBookRecord is
     * true.
     */
    private int bookId;
    private boolean isBookRecord;
    /**
     * Page last requested, starting at 1; onLoadMore increments it before loading, and a network
     * error decrements it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_record);
        ButterKnife.bind(this);
        App.getInstance().addActivity(this);
        initViews();
        loadPage(page);
    }

    private void initViews() {
        tvTittleName.setText("消费记录");
        tvTittleRight.setVisibility(View.GONE);
        // Both extras must be set before loadPage runs, since it picks the endpoint from
        // isBookRecord; onCreate calls initViews first for this reason.
        isBookRecord = getIntent().getBooleanExtra("isBookRecord", false);
        bookId = getIntent().getIntExtra("bookId", -1);
        adapter = new ConsumeRecordAdapter(this, records);
        rlConsumeRecord.setLayoutManager(new LinearLayoutManager(this));
        rlConsumeRecord.setAdapter(adapter);
        rlConsumeRecord.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only stops the refresh indicator; it neither clears records nor
                // reloads page 1.
                rlConsumeRecord.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Example: once page 1 is loaded, page becomes 2 and loadPage(2) appends the next
                // batch below the existing rows.
                page++;
                loadPage(page);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    @OnClick({R.id.iv_tittle_back})
    @Override
    public void onClick(View view) {
        // Clicks that ClickThrottle reports as too fast are ignored; the back button is the only
        // id handled.
        if (!ClickThrottle.isFastClick()) {
            switch (view.getId()) {
                case R.id.iv_tittle_back:
                    finish();
                    break;
            }

        }
    }

    /**
     * 分页加载
     */
    private void loadPage(final int page) {
        // uid and ukey come from the info preferences, as empty strings if none are stored, and
        // are sent as query parameters.
        SharedPreferences preferences = getSharedPreferences("info",
                Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", "");
        String ukey = preferences.getString("ukey", "");
        // The full-screen spinner appears only for the first page; later pages rely on the list's
        // own load-more footer.
        if (page == 1) {
            pbConsumeRecordLoading.setVisibility(View.VISIBLE);
        }
        String url;
        if (isBookRecord) {
            url = "https://www.api.example/interface/UserInterface.php?isQTApp=1&method=getDetailBookBuyLog&uid=" + uid + "&ukey=" + ukey + "&page=" + page + "&bookID=" + bookId;
        } else {
            url = "https://www.api.example/interface/UserInterface.php?isQTApp=1&method=getUserConsumeLog&uid=" + uid + "&ukey=" + ukey + "&page=" + page;
        }
        // Logs only the part of the URL before the uid parameter, so uid, ukey and page stay out
        // of the log.
        Log.i("zy", "url" + url.substring(0, url.indexOf("&uid=")));
        StringRequest request = new StringRequest(url,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        parseResponse((String) response);
                    }

                    public void parseResponse(String response) {

                        // Hidden before parsing so that it also goes away when the body is not
                        // valid JSON.
                        pbConsumeRecordLoading.setVisibility(View.GONE);
                        try {
                            JSONObject responseJson = new JSONObject(response);
                            Logger.info("dataJson1---------", responseJson.toString());
                            int code = responseJson.optInt("code");
                            // Code 0 means records came back; a missing or empty consumeList adds
                            // nothing and shows no message.
                            if (code == 0) {
                                //有数据
                                JSONArray consumeList = responseJson.optJSONArray("consumeList");
                                if (consumeList != null && consumeList.length() > 0) {
                                    // spendTime is stored through setReadTime, so RecordInfo
                                    // carries the consumption time in its readTime field.
                                    for (int i = 0; i < consumeList.length(); i++) {
                                        JSONObject itemJson = consumeList.getJSONObject(i);
                                        RecordInfo record = new RecordInfo();
                                        record.setBookID(itemJson.optInt("bookID"));
                                        record.setBookName(itemJson.optString("bookName"));
                                        record.setReadTime(itemJson.optString("spendTime"));
                                        record.setSectionName(itemJson.optString("sectionName"));
                                        record.setSectionOrder(itemJson.optInt("sectionOrder"));
                                        record.setSectionSpendNum(itemJson.optInt("sectionSpendNum"));
                                        records.add(record);
                                    }
                                }
                            } else {
                                // Uses the page argument, not the field: a non-zero code on page 1
                                // reveals the empty-state layout, while on a later page it only
                                // shows a no-more toast.
                                if (page == 1) {
                                    llNoRecord.setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtil.show(ConsumeRecordActivity.this, "没有更多了~");
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body is only printed; control still reaches the adapter
                            // refresh and loadMoreComplete below.
                            e.printStackTrace();
                        }

                        // Runs after success, a non-zero code and a parse failure alike, so the
                        // load-more footer is released in every case with a response.
                        adapter.notifyDataSetChanged();
                        rlConsumeRecord.loadMoreComplete();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pbConsumeRecordLoading.setVisibility(View.GONE);
                        Logger.info("" + volleyError.getMessage(), volleyError.getMessage());
                        // Rolls the counter back so the next load-more retries the failed page: if
                        // page 3 fails, page returns to 2 and the next pull asks for 3 again. A
                        // failed first page leaves it at 0, so the next load-more requests page 1.
                        ConsumeRecordActivity.this.page--;
                        rlConsumeRecord.loadMoreComplete();
                    }
                });
        // The request runs once added to the shared queue; loadPage returns at once and results
        // arrive in the listeners above.
        App.getRequestQueue().add(request);
    }
}
