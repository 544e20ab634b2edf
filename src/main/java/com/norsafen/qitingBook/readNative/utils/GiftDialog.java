/*
 * Lets the user pick one gift and send it to book bookId. Creating the dialog shows the balance
 * passed in, builds a four-column grid over giftList and fetches the gifts; the send button posts
 * the selected gift. Both requests go through the app's Volley queue with the uid and ukey read
 * from the "info" preferences. giftList's check flags and the adapter's selected index must agree:
 * loading checks item 0 and selects 0, and a tap moves both together. Code 0 on send toasts, tells
 * the listener and dismisses; code 3 toasts and leaves the dialog open.
 */
package com.norsafen.qitingBook.readNative.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norsafen.qitingBook.App;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.GiftInfo;
import com.norsafen.qitingBook.readNative.adapter.DialogAdapter;
import com.norsafen.qitingBook.util.Logger;
import com.norsafen.qitingBook.util.ToastUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private int bookId;
    private int userMoney;
    private String uid;
    private String ukey;
    private List<GiftInfo> giftList = new ArrayList<>();
    private DialogAdapter adapter;
    private OnGiftSentListener onGiftSentListener;

    /**
     * The stored login is read once here; a missing uid or ukey becomes an empty string, which
     * still goes into both URLs.
     */
    public GiftDialog(Context context, int bookId, int userMoney) {
        super(context, R.style.alertStyle);
        this.context = context;
        this.bookId = bookId;
        this.userMoney = userMoney;
        SharedPreferences preferences = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        uid = preferences.getString("uid", "");
        ukey = preferences.getString("ukey", "");
    }

    public void setOnGiftSentListener(OnGiftSentListener onGiftSentListener) {
        this.onGiftSentListener = onGiftSentListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift);
        // Stretches the dialog across the screen width while its height follows the layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.tv_gift_user_money)).setText("余额：" + userMoney + "书币");
        findViewById(R.id.btn_send_gift).setOnClickListener(this);

        RecyclerView rvGiftList = (RecyclerView) findViewById(R.id.rv_gift_list);
        adapter = new DialogAdapter(context, giftList);
        rvGiftList.setLayoutManager(new GridLayoutManager(context, 4));
        rvGiftList.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Unchecks the old selection before checking the new one. Tapping the gift already
                // selected unchecks and rechecks the same item, so it stays selected. A tap can
                // only come from a shown item, so giftList is non-empty here.
                giftList.get(adapter.getSelectedIndex()).setCheck(false);
                giftList.get(position).setCheck(true);
                adapter.setSelectedIndex(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Started only once adapter exists, because the response handler calls setSelectedIndex
        // and notifyDataSetChanged on it.
        loadGiftList();
    }

    private void loadGiftList() {
        String url = "https://www.novelapi.example/interface/BookInterface.php?" + "isQTApp=1&method=getGiftList&uid=" + uid + "&ukey=" + ukey;
        App.getRequestQueue().add(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject dataJson = new JSONObject(response);
                    Logger.info("dataJson1---------", dataJson.toString());
                    JSONArray list = dataJson.optJSONArray("list");
                    // Any answer other than code 0 with a list leaves giftList empty, and onClick
                    // then does nothing.
                    if (dataJson.optInt("code") == 0 && list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject item = list.getJSONObject(i);
                            GiftInfo giftInfo = new GiftInfo();
                            giftInfo.setId(item.optInt("id"));
                            giftInfo.setName(item.optString("name"));
                            giftInfo.setImageurl(item.optString("imageurl"));
                            giftInfo.setVal(item.optInt("val"));
                            // Only the first gift starts checked, matching the selected index 0
                            // set below.
                            giftInfo.setCheck(i == 0);
                            giftList.add(giftInfo);
                        }
                        adapter.setSelectedIndex(0);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged and the grid stays empty; a null message becomes the
                // tag "null" through the string concatenation.
                Logger.info("" + error.getMessage(), error.toString());
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // The throttle is the app-wide static one, so a click within 500 ms of any other throttled
        // click is dropped too. The empty check keeps get() below from failing before the list
        // arrives.
        if (ClickThrottle.isFastClick() || giftList.isEmpty()) {
            return;
        }
        GiftInfo gift = giftList.get(adapter.getSelectedIndex());
        String url = "https://www.novelapi.example/interface/BookInterface.php?" + "isQTApp=1&method=payGift&bookID=" + bookId
                + "&giftID=" + gift.getId() + "&uid=" + uid + "&ukey=" + ukey;
        App.getRequestQueue().add(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject dataJson = new JSONObject(response);
                    Logger.info("dataJson1---------", dataJson.toString());
                    int code = dataJson.optInt("code");
                    // The listener is called without a null check, so setOnGiftSentListener must
                    // be called before a send can succeed.
                    if (code == 0) {
                        ToastUtil.show(context, "赠送成功");
                        onGiftSentListener.onGiftSent("SUCCESS");
                        dismiss();
                    } else if (code == 3) {
                        ToastUtil.show(context, "书币不足，请先充值");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.info("" + error.getMessage(), error.toString());
            }
        }));
    }

    public interface OnGiftSentListener {
        void onGiftSent(String status);
    }
}
