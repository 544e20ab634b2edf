/*
 * Lists the user's recharge records page by page in an XRecyclerView. onCreate binds the views and
 * loads page 1. Each load-more gesture increments page and calls loadRecords, which reads uid and
 * ukey from the "info" preferences and fetches that page through the app's Volley queue. The
 * parser appends each awardList entry to the shared records list and notifies the adapter. A
 * non-zero code shows the empty placeholder on page 1 and a "no more" toast on later pages, and a
 * network error steps page back so the same page is requested again.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.app.Activity;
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
import com.norsafen.qitingBook.readNative.adapter.RechargeRecordAdapter;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;
import com.norsafen.qitingBook.readNative.weight.ProgressBar;
import com.norsafen.qitingBook.util.Logger;
import com.norsafen.qitingBook.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录
 */

public class RechargeRecordActivity extends Activity implements View.OnClickListener {

    @Bind(R.id.iv_tittle_back)
    ImageView ivTittleBack;
    @Bind(R.id.tv_tittle_name)
    TextView tvTittleName;
    @Bind(R.id.tv_tittle_right)
    TextView tvTittleRight;
    @Bind(R.id.tv_tittle_search)
    ImageView tvTittleSearch;
    @Bind(R.id.pb_recharge_record_loading)
    ProgressBar pbRechargeRecordLoading;
    @Bind(R.id.rl_recharge_record)
    XRecyclerView rlRechargeRecord;
    private String tag = RechargeRecordActivity.class.getSimpleName();
    @Bind(R.id.ll_no_record)
    LinearLayout llNoRecord;

    /**
     * Shared with the adapter and only ever appended to, so rows from every loaded page build up
     * here.
     */
    private List<RecordInfo> records = new ArrayList<>();
    private RechargeRecordAdapter adapter;
    /**
     * Last page requested, starting at 1. It goes up before each load-more request and back down
     * on a network error.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_recory);
        ButterKnife.bind(this);
        App.getInstance().addActivity(this);

        initView();
        // The first page loads once, at creation. onResume does not reload it.
        loadRecords(page);
    }

    private void initView() {
        tvTittleName.setText("充值记录");
        tvTittleRight.setVisibility(View.GONE);

        adapter = new RechargeRecordAdapter(RechargeRecordActivity.this,records);
        rlRechargeRecord.setLayoutManager(new LinearLayoutManager(RechargeRecordActivity.this));
        rlRechargeRecord.setAdapter(adapter);
        rlRechargeRecord.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only ends the refresh indicator. It does not clear records or
                // reset page.
                rlRechargeRecord.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The field is incremented before the request. For example, after page 1 the first
                // load-more asks for page 2.
                page++;
                loadRecords(page);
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
    /**
     * The parameter shadows the field, so the success listener reads the page this request was
     * made for.
     */
    private void loadRecords(int page){
        SharedPreferences sharedPreferences = getSharedPreferences("info",MODE_PRIVATE);
        String uid = sharedPreferences.getString("uid", "");
        String ukey = sharedPreferences.getString("ukey", "");

        if(page == 1){
            // The spinner is shown only for the first page. Later pages rely on the list's
            // load-more state.
            pbRechargeRecordLoading.setVisibility(View.VISIBLE);
        }
        String url = "https://www.bookstore.example/interface/UserInterface.php?isQTApp=1&method=getUseAwardLog&uid=" + uid + "&ukey=" + ukey + "&page="+page+"";
        Log.i("zy","url"+url.replace("&ukey=" + ukey, "&ukey=***"));
        App.getRequestQueue().add(new StringRequest(url,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        parseRecords((String)response);
                    }
                    public void parseRecords(String dataJson){
                        // The spinner is hidden before parsing, so it goes away even if parsing
                        // throws.
                        pbRechargeRecordLoading.setVisibility(View.GONE);
                        try {
                            JSONObject responseJson = new JSONObject(dataJson);
                            Logger.info("dataJson1---------", responseJson.toString());
                            int code = responseJson.optInt("code");
                            if(code == 0) {
                                JSONArray awardListArray = responseJson.optJSONArray("awardList");
                                // A code of 0 with a missing or empty awardList adds nothing and
                                // shows neither the placeholder nor the toast.
                                if(awardListArray != null && awardListArray.length()>0){
                                    for(int i=0;i<awardListArray.length();i++){
                                        JSONObject jsonObject = awardListArray.getJSONObject(i);
                                        RecordInfo info = new RecordInfo();
                                        // rechargeTime is stored through setReadTime. A missing
                                        // number becomes 0 and missing text becomes an empty
                                        // string.
                                        info.setReadTime(jsonObject.optString("rechargeTime"));
                                        info.setType(jsonObject.optInt("type"));
                                        info.setRechargeMoney(jsonObject.optInt("rechargeMoney"));
                                        info.setBookCoin(jsonObject.optInt("bookCoin"));
                                        records.add(info);
                                    }

                                }
                            }else{
                                if(page == 1){
                                    llNoRecord.setVisibility(View.VISIBLE);

                                }else{
                                    ToastUtil.show(RechargeRecordActivity.this,"没有更多了~");
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Ending the load-more state lets the list trigger the next load-more.
                            rlRechargeRecord.loadMoreComplete();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The loading state is ended here too, but page is not stepped back.
                            // The next load-more therefore asks for the following page.
                            rlRechargeRecord.loadMoreComplete();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pbRechargeRecordLoading.setVisibility(View.GONE);
                        Logger.info("" + volleyError.getMessage(),volleyError.toString());
                        // This uses the outer field, not the parameter, so the next load-more
                        // retries the failed page. For example, if page 3 fails, the field returns
                        // to 2, and the next gesture asks for 3 again.
                        RechargeRecordActivity.this.page--;
                        rlRechargeRecord.loadMoreComplete();
                    }
                }));
    }
    @OnClick(R.id.iv_tittle_back)
    @Override
    public void onClick(View v) {
        // The tap is ignored when ClickThrottle reports a fast click.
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
