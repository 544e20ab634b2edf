/*
 * Shows the user's book-coin balance and a two-column grid of recharge amounts, keeps track of the
 * chosen amount, and opens PayActivity with it. onCreateView binds the views, sets up the grid and
 * the total text, and marks a load as pending. When the page becomes visible, loadIfVisible sends
 * two independent requests: one for the balance and one for the recharge plans. The plan response
 * fills moneyList, preselects the first plan and sets payMoney and payType. Item taps then change
 * those two values, and onClick passes them to PayActivity.
 */
package com.norsafen.qitingBook.readNative.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.norsafen.qitingBook.bean.RechargeMoneyInfo;
import com.norsafen.qitingBook.readNative.activity.PayActivity;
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
 * 书城 充值
 */
public class BookCityRechargeFragment extends Fragment implements View.OnClickListener {
    @Bind(R.id.tv_bookstore_balance)
    TextView tvBookstoreBalance;
    @Bind(R.id.rv_bookstore_recharge_money)
    RecyclerView rvBookstoreRechargeMoney;
    @Bind(R.id.tv_bookstore_recharge_money)
    TextView tvBookstoreRechargeMoney;
    @Bind(R.id.tv_all_money)
    TextView tvAllMoney;
    @Bind(R.id.tv_chapter_commit)
    TextView tvChapterCommit;
    @Bind(R.id.ll_bookstore_chapter_bottom)
    LinearLayout llBookstoreChapterBottom;
    @Bind(R.id.tv_zongji1)
    TextView tvZongji1;
    /**
     * Name reported to MobclickAgent in onResume and onPause. It is taken from the class's simple
     * name.
     */
    private String pageName = BookCityRechargeFragment.class.getSimpleName();

    private RechargeMoneyAdapter adapter;
    /**
     * The adapter receives this same list object. loadPlans and item taps change its entries in
     * place and then notify the adapter.
     */
    private List<RechargeMoneyInfo> moneyList = new ArrayList<>();
    /**
     * Amount of the chosen plan, as returned by getMoneyNum. It is 0 until plans arrive, so the
     * totals first read 0.
     */
    private int payMoney;
    /**
     * 1-based position of the chosen plan in moneyList. It stays 0 until a plan is preselected or
     * tapped.
     */
    private int payType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_book_city_recharge, container, false);
        ButterKnife.bind(this, rootView);

        // Must follow ButterKnife.bind, because showTotal and the grid setup write to the bound
        // views.
        setupViews();

        // needsLoad is set only here. Each created view therefore allows at most one balance and
        // plan load.
        needsLoad = true;
        loadIfVisible();

        return rootView;
    }

    private boolean visibleToUser;
    private boolean needsLoad;

    /**
     * 可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Unlike in the ranking page, no rootView check is needed here. A hint that arrives
            // before onCreateView finds needsLoad false and does nothing.
            visibleToUser = true;
            loadIfVisible();
        } else {
            visibleToUser = false;
        }
    }

    /**
     * 可见,加载数据
     */
    private void loadIfVisible() {
        // Example: the user swipes away and back after the first load. needsLoad is still false,
        // so the balance and plans are not fetched again until the view is recreated.
        if (needsLoad && visibleToUser) {
            loadUserBalance();
            loadPlans();
            needsLoad = false;
            visibleToUser = false;
            Log.i("zy", "可见,加载数据");
        }
    }

    @Override
    @OnClick({R.id.tv_chapter_commit})
    public void onClick(View v) {
        if (ClickThrottle.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.tv_chapter_commit:
                Intent intent = new Intent(getActivity(), PayActivity.class);
                // payMoney is sent as an int extra, but payType is sent as its text form.
                // PayActivity must read each one with the matching getter.
                intent.putExtra("payMoney",payMoney);
                intent.putExtra("payType",payType + "");
                startActivity(intent);
                break;
        }
    }

    private void setupViews() {
        showTotal();

        adapter = new RechargeMoneyAdapter(getActivity(), moneyList);
        // Two columns, with nested scrolling turned off so the grid scrolls together with the rest
        // of the page.
        rvBookstoreRechargeMoney.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvBookstoreRechargeMoney.setNestedScrollingEnabled(false);
        rvBookstoreRechargeMoney.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                int selectedIndex = adapter.getSelectedIndex();
                // The check mark moves only when a selection exists and a different cell is
                // tapped. The old cell is unchecked and redrawn, and the new one is checked and
                // redrawn. When getSelectedIndex returns -1, or the selected cell is tapped again,
                // the marks stay as they are.
                if (selectedIndex != -1 && selectedIndex != position) {
                    moneyList.get(selectedIndex).setCheck(false);
                    adapter.notifyItemChanged(selectedIndex);
                    adapter.setSelectedIndex(position);
                    moneyList.get(position).setCheck(true);
                    adapter.notifyItemChanged(position);
                }

                // payMoney and both totals update on every tap, including a tap on the cell that
                // is already selected.
                payMoney = moneyList.get(position).getMoneyNum();
                showTotal();

                // Example: tapping the third cell, at position 2, sets payType to 3. This matches
                // loadPlans, which sets 1 for the first plan.
                payType = position + 1;
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this point the view fields are null, which is why both response handlers check a
        // view before writing to it.
        ButterKnife.unbind(this);
    }

    public void loadUserBalance() {
        // uid and ukey come from the "info" preferences and are appended directly to the query
        // string. They are empty text when they have not been stored.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("info",Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("uid","");
        String ukey =  sharedPreferences.getString("ukey","");
        String url = "https://www.bookapi.example/interface/UserInterface.php?isQTApp=1&method=getUserBaseInfo&uid=" + userId + "&ukey=" + ukey;
        StringRequest request = new StringRequest(url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response){
                try {
                    JSONObject responseJson = new JSONObject(response);
                    Logger.info("dataJson1---------", responseJson.toString());
                    int code = responseJson.optInt("code");
                    if (code == 0) {
                        //请求成功
                        int userBookMoney = responseJson.optInt("userBookMoney", 0);
                        // The response may arrive after onDestroyView has unbound the views, so
                        // the text is set only while the view is bound.
                        if(tvBookstoreBalance !=null){
                            // The HTML markup puts the amount in a larger, colored font inside the
                            // balance sentence.
                            tvBookstoreBalance.setText(Html.fromHtml("您的余额: <font color='#ff0000'><big>" + userBookMoney + "</big></font> 书币"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logs the error. The balance view keeps whatever text it had.
                Logger.info(error.getMessage() + "", error.toString());
            }
        });
        App.getRequestQueue().add(request);
    }

    /** Shows payMoney as the total in both total views. */
    private void showTotal() {
        // Both total views get the same HTML text built from payMoney. For example, payMoney 30
        // shows 30 in larger, colored type after the currency sign.
        String totalText = "总计 : <font color='#ff0000'> ￥ <big>" + payMoney + "</big></font> ";
        tvZongji1.setText(Html.fromHtml(totalText));
        tvAllMoney.setText(Html.fromHtml(totalText));
    }

    /**
     * Fills the amount grid with the server's recharge plans; the first one is chosen.
     */
    private void loadPlans() {
        // Empties the grid before the request, so the old plans are not shown while new ones load.
        if (moneyList.size() > 0) {
            moneyList.clear();
            adapter.notifyDataSetChanged();
        }
        String url = "http://www.bookapi.example/interface/RechargeInterface.php?isQTApp=1&method=getRechargePlan";
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject dataJson = new JSONObject(response);
                    if (dataJson.optInt("code") == 0) {
                        JSONArray planArray = dataJson.optJSONArray("planList");
                        // The null test sits in the loop condition, so a response without planList
                        // leaves moneyList empty.
                        for (int i = 0; planArray != null && i < planArray.length(); i++) {
                            JSONObject planObject = planArray.getJSONObject(i);
                            RechargeMoneyInfo info = RechargeMoneyInfo.fromPlan(planObject);
                            // Only the first plan starts out checked, which matches the selected
                            // index of 0 set below.
                            info.setCheck(i == 0);
                            moneyList.add(info);
                        }
                        // Preselection mirrors a tap on the first cell. When no plans arrive,
                        // payMoney and payType keep their previous values.
                        if (moneyList.size() > 0) {
                            adapter.setSelectedIndex(0);
                            payMoney = moneyList.get(0).getMoneyNum();
                            payType = 1;
                        }
                        adapter.notifyDataSetChanged();
                        // Both total views are unbound together, so checking one of them guards
                        // the writes to both in showTotal.
                        if (tvZongji1 != null) {
                            showTotal();
                        }
                    }
                } catch (JSONException e) {
                    // A parse error partway through leaves the plans already added in moneyList,
                    // with no preselection and no adapter refresh.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logs the error. The grid stays empty after the clear done before the
                // request.
                Logger.info(error.getMessage() + "", error.toString());
            }
        });
        App.getRequestQueue().add(request);
    }

}
