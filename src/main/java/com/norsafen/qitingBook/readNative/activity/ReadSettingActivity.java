/*
 * Lets the user view and toggle a server-side auto-deduction setting for unlocking books. initView
 * queries the current state with type 1 when the screen opens. Tapping the auto-unlock row sends
 * type 2 with the opposite of autoUnlock. The response handler keeps autoUnlock and the selected
 * state of ivBuySe in step, and a loading dialog covers each request. onResume and onPause report
 * page start and end to the analytics agent.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.umeng.analytics.MobclickAgent;
import com.norsafen.qitingBook.App;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;
import com.norsafen.qitingBook.readNative.utils.LoadingDialog;
import com.norsafen.qitingBook.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadSettingActivity extends Activity implements View.OnClickListener {

    /**
     * Page name reported to analytics in onResume and onPause.
     */
    private String tag = ReadSettingActivity.class.getSimpleName();
    @Bind(R.id.iv_tittle_back)
    ImageView ivTittleBack;

    @Bind(R.id.tv_tittle_name)
    TextView tvTittleName;

    @Bind(R.id.tv_tittle_right)
    TextView tvTittleRight;
    @Bind(R.id.iv_buy_se)
    ImageView ivBuySe;

    /**
     * Local copy of the setting, mirrored by ivBuySe's selected state; it stays false until the
     * first query succeeds, and it decides which value a tap sends.
     */
    private boolean autoUnlock = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_setting);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        tvTittleName.setText("更多设置");
        tvTittleRight.setVisibility(View.GONE);
        // Type 1 query; the auto argument has no effect, because only type 2 appends it to the
        // URL.
        requestAutoDeduction(1, 0);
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

    // type 1 queries the auto-deduction state, type 2 sets it to the given value
    private void requestAutoDeduction(final int type, int auto) {
        // The dialog is closed at the start of the response handler and in the error handler, so
        // it closes on both outcomes.
        LoadingDialog.show(this, "加载中", true);
        SharedPreferences preferences = getSharedPreferences("info", 0);
        // uid falls back to an empty string if none is stored.
        String uid = preferences.getString("uid", "");

        RequestQueue requestQueue = App.getRequestQueue();
        String url = "http://www.randwode13.cn/interface/AppInterface.php?isQTApp=1&method=getUserAutoDeduction&uid=" + uid + "&type=" + type;
        if (type == 2) {
            url += "&auto=" + auto;
        }
        StringRequest request = new StringRequest(
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseResponse(response);
                    }

                    public void parseResponse(String response) {
                        LoadingDialog.dismiss();
                        // A non-zero code or a body that fails to parse leaves autoUnlock and the
                        // view unchanged.
                        try {
                            JSONObject dataJson = new JSONObject(response);
                            Logger.info("dataJson1---------", dataJson.toString());

                            if (dataJson.optInt("code") == 0) {

                                if (type == 1) {

                                    // Any autoPay other than 1 counts as off, including a missing
                                    // key, which optInt reads as 0.
                                    if (dataJson.optInt("autoPay") == 1) {
                                        ivBuySe.setSelected(true);
                                        autoUnlock = true;

                                    } else {
                                        ivBuySe.setSelected(false);
                                        autoUnlock = false;
                                    }


                                } else if (type == 2) {

                                    // A successful set flips the local state instead of reading a
                                    // value from the response; e.g. with autoUnlock true the tap
                                    // sends auto=0, and on code 0 autoUnlock becomes false.
                                    if (autoUnlock) {

                                        ivBuySe.setSelected(false);
                                        autoUnlock = false;

                                    } else {
                                        ivBuySe.setSelected(true);
                                        autoUnlock = true;

                                    }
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
                        // On failure the setting and the selected state stay as they were.
                        LoadingDialog.dismiss();
                    }
                }

        );

        requestQueue.add(request);

    }

    @OnClick({R.id.ll_auto_unlock_book, R.id.iv_tittle_back})
    @Override
    public void onClick(View v) {
        // Taps that ClickThrottle reports as too fast are dropped, including taps on the back
        // button.
        if (!ClickThrottle.isFastClick()) {

            switch (v.getId()) {

                case R.id.ll_auto_unlock_book: {
                    if (autoUnlock) {
                        requestAutoDeduction(2, 0);
                    } else {
                        requestAutoDeduction(2, 1);
                    }

                    break;
                }
                case R.id.iv_tittle_back: {
                    finish();
                    break;
                }

                default: {
                    break;
                }
            }
        }

    }

}
