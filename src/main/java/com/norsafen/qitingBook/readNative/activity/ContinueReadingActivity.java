/*
 * Lists the user's recent reading history and opens the reader at the chosen section. Views and
 * the item click handler are set up once in onCreate, while loadRecords runs on every onResume,
 * clears the shared record list and refills it from the getUser5ReadLog response. Tapping a row
 * starts ReadActivity with that row's book id and section order.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.norsafen.qitingBook.bean.RecordInfo;
import com.norsafen.qitingBook.read.novel.ReadActivity;
import com.norsafen.qitingBook.read.novel.db.BookList;
import com.norsafen.qitingBook.readNative.adapter.BookContinueReadAdapter;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;
import com.norsafen.qitingBook.readNative.weight.ProgressBar;
import com.norsafen.qitingBook.util.Logger;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContinueReadingActivity extends Activity implements View.OnClickListener {


    /**
     * 继续阅读记录
     */
    private String tag = ContinueReadingActivity.class.getSimpleName();
    @Bind(R.id.iv_tittle_back)
    ImageView ivTittleBack;
    @Bind(R.id.tv_tittle_name)
    TextView tvTittleName;
    @Bind(R.id.tv_tittle_right)
    TextView tvTittleRight;
    @Bind(R.id.tv_tittle_search)
    ImageView tvTittleSearch;
    @Bind(R.id.pb_continue_read_loading)
    ProgressBar pbContinueReadLoading;
    @Bind(R.id.rv_continue_read)
    RecyclerView rvContinueRead;
    /**
     * Shared by reference with BookContinueReadAdapter, so clearing or filling it and then calling
     * notifyDataSetChanged is how the list view is updated.
     */
    List<RecordInfo> records = new ArrayList<>();
    private BookContinueReadAdapter adapter;
    private int position;
    private String sourceUrl;
    private String label, note;
    private BookList bookList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue_reading);
        ButterKnife.bind(this);
        App.getInstance().addActivity(this);
        // No load here: onResume follows onCreate and performs the first load, and it also reloads
        // after returning from the reader.
        initViews();
    }

    private void initViews() {
        tvTittleName.setText("阅读记录");
        tvTittleRight.setVisibility(View.GONE);
        adapter = new BookContinueReadAdapter(this, records);
        rvContinueRead.setLayoutManager(new LinearLayoutManager(this));
        rvContinueRead.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The row's sectionOrder goes out as the bookSelection extra and its bookID as
                // bookId.
                RecordInfo recordInfo = records.get(position);
                Intent intent = new Intent(ContinueReadingActivity.this, ReadActivity.class);
                intent.putExtra("bookSelection", recordInfo.getSectionOrder());
                intent.putExtra("bookId", recordInfo.getBookID());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume keeps the list current after reading in ReadActivity, at one
        // request per resume.
        loadRecords();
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
        if (!ClickThrottle.isFastClick()) {
            switch (view.getId()) {
                case R.id.iv_tittle_back:
                    finish();
                    break;
            }

        }
    }

    public void loadRecords() {
        SharedPreferences preferences = getSharedPreferences("info",
                Context.MODE_PRIVATE);
        // The spinner shows on every load and is hidden in each outcome below: a parsed response,
        // a JSON error or a network error.
        pbContinueReadLoading.setVisibility(View.VISIBLE);
        // Missing uid or ukey preferences become empty strings in the query.
        String url = "https://www.api.example/interface/UserInterface.php?isQTApp=1&method=getUser5ReadLog&uid=" + preferences.getString("uid", "") +
                "&ukey=" + preferences.getString("ukey", "");
        // Clearing before the request keeps a reload from appending to the previous rows; the list
        // stays empty until the response arrives.
        if (records.size() > 0) {
            records.clear();
            adapter.notifyDataSetChanged();
        }
        StringRequest request = new StringRequest(url,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        parseResponse((String) response);
                    }

                    public void parseResponse(String response) {

                        try {
                            JSONObject dataJson = new JSONObject(response);
                            Logger.info("dataJson1---------", dataJson.toString());
                            int code = dataJson.optInt("code");
                            // Hidden only once the body has parsed and code is read; if new
                            // JSONObject throws first, the catch block hides it instead.
                            pbContinueReadLoading.setVisibility(View.GONE);
                            // A non-zero code leaves the list empty, since it was cleared before
                            // the request, and shows no message.
                            if (code == 0) {
                                //有数据
                                JSONArray readList = dataJson.optJSONArray("readList");
                                if (readList != null && readList.length() > 0) {
                                    for (int i = 0; i < readList.length(); i++) {
                                        JSONObject item = readList.getJSONObject(i);
                                        RecordInfo record = new RecordInfo();
                                        record.setBookID(item.optInt("bookID"));
                                        record.setBookName(item.optString("bookName"));
                                        // Fields missing from an item fall back to optInt's 0 and
                                        // optString's empty string instead of failing.
                                        record.setReadTime(item.optString("readTime"));
                                        record.setSectionName(item.optString("sectionName"));
                                        record.setSectionOrder(item.optInt("sectionOrder"));
                                        records.add(record);
                                    }
                                }
                                // Notified only for code 0; a missing or empty readList still
                                // refreshes the view to an empty list.
                                adapter.notifyDataSetChanged();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pbContinueReadLoading.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On network failure the cleared list stays empty and only the spinner is
                        // hidden.
                        pbContinueReadLoading.setVisibility(View.GONE);
                        Logger.info("" + volleyError.getMessage(), "");
                    }
                });
        // Queued asynchronously; loadRecords returns before any callback runs.
        App.getRequestQueue().add(request);
    }
}
