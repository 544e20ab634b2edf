/*
 * Screen listing the books the user has bought, loaded a page at a time into a pull-to-load list.
 * Each resume resets to page 1, empties the list and fetches it again, and scrolling to the end
 * fetches the next page through the list's load-more callback. loadRecords sends the stored uid
 * and ukey with the page through the shared Volley queue and appends one RecordInfo per buyList
 * entry. A non-zero code shows the empty panel on page 1 and a no-more toast on later pages.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.norsafen.qitingBook.readNative.adapter.BuyRecordAdapter;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;
import com.norsafen.qitingBook.readNative.weight.ProgressBar;
import com.norsafen.qitingBook.util.Logger;
import com.norsafen.qitingBook.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyRecordActivity extends Activity implements View.OnClickListener {

    @Bind(R.id.iv_tittle_back)
    ImageView ivTittleBack;
    @Bind(R.id.tv_tittle_name)
    TextView tvTittleName;
    @Bind(R.id.tv_tittle_right)
    TextView tvTittleRight;
    @Bind(R.id.tv_tittle_search)
    ImageView tvTittleSearch;
    @Bind(R.id.pb_buy_record_loading)
    ProgressBar pbBuyRecordLoading;
    @Bind(R.id.rl_buy_record)
    XRecyclerView rlBuyRecord;
    @Bind(R.id.ll_no_record)
    LinearLayout llNoRecord;

    private String pageName = BuyRecordActivity.class.getSimpleName();
    private BuyRecordAdapter recordAdapter;
    private List<RecordInfo> records = new ArrayList<>();
    /**
     * The last page requested. It is advanced before each load-more request and stepped back when
     * a request fails.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_record);
        ButterKnife.bind(this);

        App.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {

        tvTittleName.setText("购买的书");
        tvTittleRight.setVisibility(View.GONE);

        // The adapter wraps records itself, so the list is changed in place and each change needs
        // notifyDataSetChanged.
        recordAdapter = new BuyRecordAdapter(this, records);
        rlBuyRecord.setLayoutManager(new LinearLayoutManager(this));
        rlBuyRecord.setAdapter(recordAdapter);

        rlBuyRecord.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // Ends the pull-down indicator at once without fetching; fresh data comes from the
                // reload in onResume.
                rlBuyRecord.refreshComplete();

            }

            @Override
            public void onLoadMore() {

                // The field is bumped before the request so the error handler can roll it back.
                // Starting from 1, the next load asks for page 2.
                page = page + 1;
                loadRecords(page);


            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resetting page and clearing here keeps a return to this screen from appending page 1
        // after pages already shown.
        page = 1;
        if (records.size() > 0) {
            records.clear();
            recordAdapter.notifyDataSetChanged();
        }
        loadRecords(page);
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
     * The parameter shadows the page field. The reply handler reads this copy to choose between
     * replacing and appending, while the error handler rolls back the field.
     */
    private void loadRecords(final int page) {
        SharedPreferences preferences = getSharedPreferences("info", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", "");
        String ukey = preferences.getString("ukey", "");

        // Only the first page shows the full-screen bar; later pages show no bar here.
        if (page == 1) {
            pbBuyRecordLoading.setVisibility(View.VISIBLE);
        }
        final String URL = "https://www.bookapi.example/interface/UserInterface.php?isQTApp=1&method=getUserBuyBookLog&uid=" + uid + "&ukey=" + ukey + "&page=" + page;

        App.getRequestQueue().add(new StringRequest(URL, new Response.Listener() {

            @Override
            public void onResponse(Object response) {

                parseResponse((String) response);
            }

            public void parseResponse(String dataJson) {
                // Hidden before parsing, so it goes away even when the reply is not valid JSON.
                pbBuyRecordLoading.setVisibility(View.GONE);

                try {
                    JSONObject responseJson = new JSONObject(dataJson);
                    Logger.info("dataJson1---------", responseJson.toString());

                    int code = responseJson.optInt("code");
                    if (code == 0) {
                        llNoRecord.setVisibility(View.GONE);
                        if (page == 1) {
                            // Cleared here as well as in onResume, so a page-1 reply replaces the
                            // list instead of extending it.
                            records.clear();
                        }
                        JSONArray recordInfoArray = responseJson.optJSONArray("buyList");
                        if (recordInfoArray != null && recordInfoArray.length() > 0) {
                            for (int i = 0; i < recordInfoArray.length(); i++) {
                                JSONObject recordObject = recordInfoArray.getJSONObject(i);
                                RecordInfo recordInfo = new RecordInfo();
                                recordInfo.setBookID(recordObject.optInt("bookID"));
                                recordInfo.setBookName(recordObject.optString("bookName"));
                                recordInfo.setBuyLastTime(recordObject.optString("buyLastTime"));
                                recordInfo.setCover(recordObject.optString("cover"));
                                recordInfo.setBuyScetionNum(recordObject.optInt("buyScetionNum"));

                                records.add(recordInfo);
                            }
                        }

                    } else {
                        // Any non-zero code is read as having nothing to show: on page 1 the empty
                        // panel appears, on later pages a toast says there is no more.
                        if (page == 1) {
                            llNoRecord.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.showToast(BuyRecordActivity.this, "没有更多了~");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after both success and parse failure. loadMoreComplete resets the list's
                // loading state so onLoadMore can fire again.
                recordAdapter.notifyDataSetChanged();
                rlBuyRecord.loadMoreComplete();
            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                pbBuyRecordLoading.setVisibility(View.GONE);
                Logger.info("" + error.getMessage(), error.toString());
                // Steps the field back so the next load-more retries the failed page. If page 3
                // fails, the field returns to 2 and the next scroll requests 3 again. A failed
                // first page leaves it at 0, so the next attempt asks for page 1.
                BuyRecordActivity.this.page--;
                rlBuyRecord.loadMoreComplete();
            }
        }));
    }

    /**
     * Only the back icon is handled, after an early return when ClickThrottle.isFastClick reports
     * true.
     */
    @OnClick(R.id.iv_tittle_back)
    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_tittle_back:
                finish();
                break;
        }
    }
}
