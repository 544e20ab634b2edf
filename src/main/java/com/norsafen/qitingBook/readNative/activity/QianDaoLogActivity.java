/*
 * Shows a paged list of the user's sign-in records, which it fetches over the network with Volley.
 * onCreate binds the views, gives logList to the adapter and loads the first page. Pull-to-refresh
 * resets page to 1 and load-more raises it by one, and both then call loadLogs. loadLogs builds a
 * request from the stored uid and ukey plus page. Its response handler turns the JSON array into
 * QianDaoLogInfo rows in logList and then notifies the adapter. page and logList are the state
 * that the loading listener and the request callbacks share.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsafen.qitingBook.App;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.QianDaoLogInfo;
import com.norsafen.qitingBook.readNative.adapter.QianDaoLogAdapter;
import com.norsafen.qitingBook.util.Logger;
import com.norsafen.qitingBook.util.ToastUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QianDaoLogActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.qd_log_list) XRecyclerView qdLogList;

    private QianDaoLogAdapter adapter;
    /**
     * Page number sent with the next request, starting at 1; the refresh, load-more and error
     * paths all change it.
     */
    int page = 1;
    private List<QianDaoLogInfo> logList = new ArrayList<QianDaoLogInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qian_dao_log);
        ButterKnife.bind(this);

        adapter = new QianDaoLogAdapter(this,logList);
        qdLogList.setLayoutManager(new LinearLayoutManager(this));
        qdLogList.setAdapter(adapter);

        qdLogList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is ended at once, before page 1 arrives; the rows change
                // later, when the response handler runs.
                qdLogList.refreshComplete();
                page = 1;
                loadLogs();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request is sent; if the request fails, the error handler steps
                // it back.
                page++;
                loadLogs();
            }
        });

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Initial load with page still 1, so a successful response clears logList before it adds
        // rows.
        loadLogs();
    }


    public void loadLogs(){
        // uid and ukey fall back to empty strings when they are not stored, and the request is
        // still sent.
        SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
        String uid = sp.getString("uid", "");
        String ukey = sp.getString("ukey","");
        String url = "https://www.randwode13.cn/interface//BookInterface.php?isQTApp=1&method=appSignListByUser&pageSize=15&uid="
                + uid + "&ukey=" + ukey +"&page=" + page;

        StringRequest request = new StringRequest(
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseResponse(response);
                    }

                    public void parseResponse(String response) {

                        try {
                            JSONObject dataJson = new JSONObject(response);
                            Logger.info("dataJson1---------", dataJson.toString());

                            // Only code 0 is taken as data; any other code shows a toast and
                            // leaves logList as it was, even on page 1.
                            if (dataJson.optInt("code") == 0) {

                                JSONArray dataArray = dataJson.optJSONArray("data");

                                // A first-page response replaces the list and later pages append
                                // to it; e.g. load-more with page 2 adds the returned rows after
                                // the existing ones, with the URL asking for 15 per page.
                                if (page == 1) {
                                    logList.clear();
                                }
                                if (dataArray != null && dataArray.length() > 0) {
                                    for (int i = 0; i < dataArray.length(); i++) {

                                        JSONObject data = dataArray.optJSONObject(i);
                                        QianDaoLogInfo qianDaoInfo = new QianDaoLogInfo();

                                        // optInt and optString give 0 and an empty string for
                                        // missing keys, so a partial record still becomes a row.
                                        qianDaoInfo.setBookmoney(data.optInt("bookmoney"));
                                        qianDaoInfo.setSeveral_days(data.optInt("several_days"));
                                        qianDaoInfo.setCrtime(data.optString("crtime"));

                                        logList.add(qianDaoInfo);

                                    }
                                }
                            } else {

                                ToastUtil.show(QianDaoLogActivity.this, "没有更多了~");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try block, so the adapter refresh and the end of the
                        // load-more spinner happen even when the body fails to parse.
                        adapter.notifyDataSetChanged();
                        qdLogList.loadMoreComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.info(error.getMessage() + "", error.toString());
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page; e.g. a failed request for page 3 drops page to 2, and the
                        // next load-more requests 3 again.
                        page--;
                        qdLogList.loadMoreComplete();
                    }
                }

        );
        App.getRequestQueue().add(request);

    }

    @OnClick(R.id.qd_tittle_back)
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.qd_tittle_back: {//返回

                finish();

                break;
            }
        }
    }
}
