/*
 * Shows the user's single-book purchase records as a paged list. onCreate binds the views, sets up
 * the adapter over recordList and the load-more listener, then requests page 1. Each onLoadMore
 * raises the page field and requests the next page. Every response appends the parsed RecordInfo
 * items to the shared list and ends the loading state. A network error steps the page field back,
 * so the next scroll asks for that page again.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.norsafen.qitingBook.App;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.RecordInfo;
import com.norsafen.qitingBook.readNative.adapter.SingleBuyAdapter;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;
import com.norsafen.qitingBook.readNative.weight.ProgressBar;
import com.norsafen.qitingBook.util.Logger;
import com.norsafen.qitingBook.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleBuyActivity extends Activity implements View.OnClickListener {
    @Bind(R.id.iv_tittle_back)
    ImageView ivTittleBack;
    @Bind(R.id.tv_tittle_name)
    TextView tvTittleName;
    @Bind(R.id.tv_tittle_right)
    TextView tvTittleRight;
    @Bind(R.id.tv_tittle_search)
    ImageView tvTittleSearch;
    @Bind(R.id.pb_single_buy_loading)
    ProgressBar pbSingleBuyLoading;
    @Bind(R.id.ll_no_record)
    LinearLayout llNoRecord;
    @Bind(R.id.rl_single_buy)
    XRecyclerView rlSingleBuy;
    private String tag = SingleBuyActivity.class.getSimpleName();
    /**
     * This list is shared by reference with SingleBuyAdapter and is only ever appended to, so
     * pages accumulate in the order their responses arrive.
     */
    private List<RecordInfo> recordList = new ArrayList<RecordInfo>();
    private SingleBuyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_buy);
        ButterKnife.bind(this);
        App.getInstance().addActivity(this);
        initViews();
        // This call runs after initViews so the adapter already exists when the response handler
        // calls notifyDataSetChanged.
        loadRecords(page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);       //统计时长
        MobclickAgent.onResume(this);	    //友盟分析
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);       //统计时长
        MobclickAgent.onPause(this);        //友盟分析
    }

    /**
     * Current page number, starting at 1; onLoadMore raises it before each request and the error
     * handler lowers it again.
     */
    private int page = 1;
    /**
     * The parameter shadows the field, so a bare page inside the listeners is the value this
     * request was sent with. The error handler names the field explicitly.
     */
    private void loadRecords( int page) {
        SharedPreferences prefs = getSharedPreferences("info", Context.MODE_PRIVATE);
        // Missing credentials fall back to empty strings, and the request is still sent with them.
        String uid = prefs.getString("uid", "");
        String ukey = prefs.getString("ukey", "");
        // Only the first page shows the full-screen loading indicator.
        if (page == 1) {
            pbSingleBuyLoading.setVisibility(View.VISIBLE);
        }
        String url = "https://www.bookapp.example/interface/UserInterface.php?" + "isQTApp=1" + "&method=getUserSinglePayBook" +
                "&uid=" + uid +
                "&ukey=" + ukey +
                "&page=" + page
                ;
        // the user key stays out of the log
        Log.i("zy", "url" + url.replace("&ukey=" + ukey, "&ukey=***"));

        StringRequest request = new StringRequest(
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pbSingleBuyLoading.setVisibility(View.GONE);
                        try {
                            JSONObject dataJson = new JSONObject(response);

                            Logger.info("dataJson1---------", dataJson.toString());

                            // optInt yields 0 when code is absent, so such a response counts as
                            // success. A non-zero code shows the empty-record layout on page 1 and
                            // a no-more toast on any later page.
                            if (dataJson.optInt("code") == 0) {

                                JSONArray singlePayList = dataJson.optJSONArray("singlePayList");
                                // A null or empty singlePayList adds nothing but still falls
                                // through to the adapter refresh below.
                                if (singlePayList != null && singlePayList.length() > 0) {
                                    for (int i = 0; i < singlePayList.length(); i++) {
                                        JSONObject itemJson = singlePayList.getJSONObject(i);
                                        RecordInfo recordInfo = new RecordInfo();
                                        recordInfo.setCreateTime(itemJson.optString("createTime"));
                                        recordInfo.setCover(itemJson.optString("cover"));
                                        recordInfo.setCostBKmoney(itemJson.optInt("costBKmoney"));
                                        recordInfo.setBookName(itemJson.optString("bookName", ""));
                                        recordList.add(recordInfo);
                                    }

                                }
                            } else {
                                if (page == 1) {
                                    llNoRecord.setVisibility(View.VISIBLE);
                                }else {
                                    ToastUtil.showToast(SingleBuyActivity.this , "没有更多了~");
                                }
                            }
                            // The success path and the failure-code path both end here, notifying
                            // the adapter and releasing the load-more state so another load can
                            // start.
                            adapter.notifyDataSetChanged();
                            rlSingleBuy.loadMoreComplete();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            rlSingleBuy.loadMoreComplete();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pbSingleBuyLoading.setVisibility(View.GONE);
                        Logger.info(error.getMessage() + "", error.toString());
                        // Stepping the field back makes the next onLoadMore request this same page
                        // again.
                        SingleBuyActivity.this.page--;
                        rlSingleBuy.loadMoreComplete();
                    }
                });
        // The request runs asynchronously on App's shared Volley queue. Volley delivers its
        // listeners on the main thread, which is why they can touch views directly.
        App.getRequestQueue().add(request);

    }

    private void initViews() {
        tvTittleName.setText("单本购买");
        tvTittleRight.setVisibility(View.GONE);

        adapter = new SingleBuyAdapter(this, recordList);
        rlSingleBuy.setLayoutManager(new LinearLayoutManager(this));
        rlSingleBuy.setAdapter(adapter);
        rlSingleBuy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only ends its indicator; the list and the page number are left
                // unchanged.
                rlSingleBuy.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The field is raised first and then passed, so loadRecords receives the new page
                // number.
                page ++;
                loadRecords(page);
            }
        });
    }

    @OnClick({R.id.iv_tittle_back})
    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.iv_tittle_back:
                finish();
                break;
        }
    }
}
