/*
 * Shows the user's book-coin balance and a two-column grid of recharge plans, lets the user pick a
 * plan, and starts a WeChat payment for it. onCreate reads uid and ukey from the "info"
 * preferences and the optional bookID extra, then sets up the grid. Each onResume fetches the
 * balance and the plan list through the app's Volley queue. The plan parser and the item click
 * handler both keep money, rechargeId, the adapter's selected index and each plan's check flag in
 * step, and showTotal renders money into two total labels. Tapping the commit button sends these
 * values to the order endpoint, and its reply is turned into a PayReq for the WeChat SDK.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.norsafen.qitingBook.App;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.RechargeMoneyInfo;
import com.norsafen.qitingBook.readNative.adapter.RechargeMoneyAdapter;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;
import com.norsafen.qitingBook.util.Logger;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值页面
 */

public class RechargeActivity extends Activity implements View.OnClickListener {

    @Bind(R.id.iv_tittle_back)
    ImageView ivTittleBack;
    @Bind(R.id.tv_zongji1)
    TextView tvZongji1;
    @Bind(R.id.tv_bookstore_recharge_money)
    TextView tvBookstoreRechargeMoney;
    @Bind(R.id.tv_tittle_name)
    TextView tvTittleName;
    @Bind(R.id.tv_tittle_right)
    TextView tvTittleRight;
    @Bind(R.id.tv_tittle_search)
    ImageView tvTittleSearch;
    @Bind(R.id.ll_tittle)
    LinearLayout llTittle;
    @Bind(R.id.tv_all_money)
    TextView tvAllMoney;
    @Bind(R.id.tv_chapter_commit)
    TextView tvChapterCommit;
    @Bind(R.id.ll_bookstore_chapter_bottom)
    LinearLayout llBookstoreChapterBottom;
    @Bind(R.id.tv_bookstore_balance)
    TextView tvBookstoreBalance;
    @Bind(R.id.rv_bookstore_recharge_money)
    RecyclerView rvBookstoreRechargeMoney;
    /**
     * Page name reported to MobclickAgent in onResume and onPause.
     */
    private String tag = RechargeActivity.class.getSimpleName();
    private String uid;
    private String ukey;
    private RechargeMoneyAdapter adapter;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, so the adapter
     * must be notified after each change.
     */
    private List<RechargeMoneyInfo> moneyList = new ArrayList<>();
    /**
     * Id of the selected plan, sent as recharge_id when an order is created. The plan parser sets
     * it from the first plan, and item clicks set it from the tapped plan.
     */
    private String rechargeId;
    /**
     * Book id from the bookID extra. It stays 0 when the intent has no extras or no such key, and
     * it is sent as the isread parameter.
     */
    int bookId;
    /**
     * Amount of the selected plan, shown by showTotal. It starts at 0, so the totals read ￥ 0
     * until a plan is loaded or tapped.
     */
    private int money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Binding must happen before initView, which touches tvTittleName, the grid and the total
        // labels.
        ButterKnife.bind(this);
        SharedPreferences sharedPreferences = getSharedPreferences("info",MODE_PRIVATE);
        uid = sharedPreferences.getString("uid","");
        ukey = sharedPreferences.getString("ukey","");
        // getExtras returns null when the intent carries no extras, so the check keeps bookId at 0
        // in that case.
        if(getIntent().getExtras() != null) {
            bookId = getIntent().getExtras().getInt("bookID");
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests are sent again each time the screen returns to the foreground. loadPlans
        // empties the list first, so the plans are not duplicated.
        loadBalance();
        loadPlans();
        // Page start and session resume are paired with the page end and pause calls in onPause.
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }
    //调取接口获取传递过来的值
    public void loadBalance(){
        // The request runs asynchronously. Volley calls the listener on the main thread with the
        // body as a String, which is why the cast below works.
        String url = "https://www.bookstore.example/interface/UserInterface.php?isQTApp=1&method=getUserBaseInfo&uid=" + uid + "&ukey=" + ukey;
        App.getRequestQueue().add(new StringRequest(url,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        parseBalance((String)response);
                    }
                    public void parseBalance(String dataJson){
                        try {
                            JSONObject responseJson = new JSONObject(dataJson);
                            Logger.info("dataJson1---------", responseJson.toString());
                            // optInt yields 0 when code is absent, so a reply without a code is
                            // handled like success. userBookMoney likewise falls back to 0.
                            int code = responseJson.optInt("code");
                            if(code == 0) {
                                int userBookMoney = responseJson.optInt("userBookMoney", 0);
                                // The text is set only when the view field is non-null, for
                                // example not after unbind has cleared it.
                                if(tvBookstoreBalance!=null){
                                    // For 120 coins this shows 您的余额: 120 书币, with 120 in red and
                                    // enlarged.
                                    tvBookstoreBalance.setText(Html.fromHtml("您的余额: <font color='#ff0000'><big>" + userBookMoney + "</big></font> 书币"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Errors are only logged, and the balance label keeps whatever text it
                        // had.
                        Logger.info("" + volleyError.getMessage(),volleyError.toString());
                    }
                }));

    }

    private void initView() {
        tvTittleName.setText("充值");
        tvTittleRight.setVisibility(View.GONE);

        // Called before any plan has loaded, so both total labels start at ￥ 0.
        showTotal();
        adapter = new RechargeMoneyAdapter(RechargeActivity.this,moneyList);
        // Two columns per row. Nested scrolling is turned off so the grid does not take part in
        // nested scrolling with a scrolling parent.
        rvBookstoreRechargeMoney.setLayoutManager(new GridLayoutManager(RechargeActivity.this,2));
        rvBookstoreRechargeMoney.setNestedScrollingEnabled(false);
        rvBookstoreRechargeMoney.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            //为每一个item设置监听
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                int selectedIndex = adapter.getSelectedIndex();
                // Check flags move only when something is already selected and a different item is
                // tapped. For example, with 0 selected and a tap on 2, row 0 is unchecked and
                // redrawn, the index becomes 2, and row 2 is checked and redrawn. With no
                // selection (-1), or on a repeat tap, the flags stay as they are.
                if(selectedIndex != -1 && selectedIndex != position){
                    moneyList.get(selectedIndex).setCheck(false);
                    adapter.notifyItemChanged(selectedIndex);
                    adapter.setSelectedIndex(position);
                    moneyList.get(position).setCheck(true);
                    adapter.notifyItemChanged(position);
                }
                // Amount and plan id are taken from the tapped row in every case, so the total and
                // the next order follow the last tap.
                money = moneyList.get(position).getMoneyNum();
                showTotal();

                rechargeId = moneyList.get(position).getId();
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    // 总计一栏显示所选金额
    private void showTotal() {
        // Both labels get the same HTML. For example, money 30 gives 总计 : ￥ 30, with 30 in red and
        // enlarged.
        String totalText = "总计 : <font color='#ff0000'> ￥ <big>"+money+"</big></font> ";
        tvZongji1.setText(Html.fromHtml(totalText));
        tvAllMoney.setText(Html.fromHtml(totalText));
    }

    private void loadPlans(){
        // parsePlans only appends, and onResume calls this method each time, so the old plans are
        // removed first.
        if(moneyList.size() > 0){
            moneyList.clear();
        }
        String url = "http://www.bookstore.example/interface/RechargeInterface.php?isQTApp=1&method=getRechargePlan";
        App.getRequestQueue().add(new StringRequest(url,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        parsePlans((String)response);
                    }
                    public void parsePlans(String dataJson){
                        try {
                            JSONObject responseJson = new JSONObject(dataJson);
                            Logger.info("dataJson1---------", responseJson.toString());
                            int code = responseJson.optInt("code");
                            if(code == 0) {
                                JSONArray planArray = responseJson.optJSONArray("planList");
                                // A missing or empty planList leaves the list empty, but the
                                // adapter is still notified below, so the cleared rows disappear.
                                if(planArray != null && planArray.length()>0){
                                    for(int i=0;i<planArray.length();i++){
                                        JSONObject planObject = planArray.getJSONObject(i);
                                        RechargeMoneyInfo info = RechargeMoneyInfo.fromPlan(planObject);
                                        // The first plan becomes the default, which replaces any
                                        // earlier tap. With three plans, plan 0 is checked and
                                        // supplies money, rechargeId and the adapter's selected
                                        // index, while plans 1 and 2 are unchecked.
                                        if(i == 0){
                                            info.setCheck(true);
                                            money = info.getMoneyNum();
                                            rechargeId = info.getId();
                                            adapter.setSelectedIndex(i);
                                            showTotal();
                                        }else{
                                            info.setCheck(false);
                                        }
                                        moneyList.add(info);
                                    }

                                }

                                adapter.notifyDataSetChanged();

                            }
                        } catch (JSONException e) {
                            // If an entry cannot be read, the loop stops there. Plans already
                            // added stay in moneyList, but the adapter is not notified.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logger.info("" + volleyError.getMessage(),volleyError.toString());
                    }
                }));
    }
    @OnClick({R.id.tv_chapter_commit, R.id.iv_tittle_back})
    @Override
    public void onClick(View v) {
        // The tap is ignored when ClickThrottle reports a fast click.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
           case R.id.tv_chapter_commit:
               // The order is built from whatever plan is currently selected in rechargeId.
               createOrder();
                break;
            case R.id.iv_tittle_back:
                finish();
                break;
        }
    }
    //微信支付
    private void createOrder(){
        // The query carries the current uid, ukey, rechargeId, bookId and app version. Each value
        // is concatenated as it stands.
        String url = "https://www.bookstore.example/interface/AppInterface.php?isQTApp=1&method=createAZOrder&uid=" + uid +"&ukey=" + ukey + "&recharge_id=" + rechargeId +"&pid=-2&version=" + getAppVersion() + "&isread=" + bookId+"";
        // The replace swaps the ukey value for *** before the URL is logged.
        Logger.info("liu",url.replace("&ukey=" + ukey, "&ukey=***"));
        App.getRequestQueue().add(new StringRequest(url,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        parseOrder((String)response);
                    }
                    public void parseOrder(String dataJson){
                        try {
                            JSONObject responseJson = new JSONObject(dataJson);
                            Logger.info("dataJson111111------------", responseJson.toString());
                            // getInt throws when code is missing, unlike optInt in the other
                            // parsers. Such a reply ends in the catch block, and no payment
                            // starts.
                            int code = responseJson.getInt("code");
                            if(code == 0) {
                                // Missing string fields become empty strings and a missing
                                // timestamp becomes 0. These values are passed to PayReq
                                // unchanged.
                                String appId = responseJson.optString("appid");
                                String partnerId = responseJson.optString("partnerid");
                                String prepayId = responseJson.optString("prepayid");
                                String packageValue = responseJson.optString("package");
                                String nonce = responseJson.optString("noncestr");
                                Long timeStamp = responseJson.optLong("timestamp");
                                String paySign = responseJson.optString("sign");
                                // The WeChat API object is created for every order reply,
                                // registered with that reply's appid, and kept in wxApi.
                                wxApi = WXAPIFactory.createWXAPI(RechargeActivity.this, null);
                                wxApi.registerApp(appId);


                                PayReq req = new PayReq();
                                req.appId = appId;
                                req.partnerId = partnerId;
                                req.prepayId = prepayId;
                                req.packageValue = packageValue;
                                req.nonceStr = nonce;
                                // PayReq takes the timestamp as a String, so the long is converted
                                // by concatenation.
                                req.timeStamp = timeStamp + "";
                                req.sign = paySign;
                                // sendReq hands the request to the WeChat app, and nothing in this
                                // method waits for its outcome.
                                wxApi.sendReq(req);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }));
    }
    //版本号
    public String getAppVersion() {
        // Reads this package's versionName. If the lookup throws, it returns null, and createOrder
        // then writes the text null into the version parameter.
        String version = null;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(),
                    0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
    /**
     * Assigned in parseOrder before each sendReq, and null until the first successful order reply.
     */
    IWXAPI wxApi;

}
