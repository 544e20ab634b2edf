/*
 * Runs a sign-in screen: uid and ukey come from the launching intent, and the sign-in button sends
 * them in a Volley GET request whose JSON reply decides which dialog appears. The back arrow
 * finishes the activity and the log text opens QianDaoLogActivity. Every click first passes
 * ClickThrottle, and the screen's page time is reported to MobclickAgent between onResume and
 * onPause.
 */
package com.norsafen.qitingBook.readNative.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.umeng.analytics.MobclickAgent;
import com.norsafen.qitingBook.App;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;
import com.norsafen.qitingBook.readNative.utils.MessageDialog;
import com.norsafen.qitingBook.readNative.utils.SignDialog;
import com.norsafen.qitingBook.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class QianDaoActivity extends Activity implements View.OnClickListener {
    /**
     * Names this screen in MobclickAgent's page start and end events.
     */
    private String tag = QianDaoActivity.class.getSimpleName();
    private String uid;
    private String ukey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qian_dao);
        // A missing extra is null, which string joining writes into the URL as "null".
        uid = getIntent().getStringExtra("uid");
        ukey = getIntent().getStringExtra("ukey");
        ((TextView) findViewById(R.id.tv_tittle_name)).setText("每日签到");
        findViewById(R.id.iv_tittle_back).setOnClickListener(this);
        findViewById(R.id.btn_sign_in).setOnClickListener(this);
        findViewById(R.id.tv_sign_log).setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        // When isFastClick reports true the click is dropped, back arrow included.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_tittle_back:
                finish();
                break;
            case R.id.btn_sign_in:
                requestSignIn();
                break;
            case R.id.tv_sign_log:
                startActivity(new Intent(this, QianDaoLogActivity.class));
                break;
        }
    }

    private void requestSignIn() {
        // Only uid and ukey vary; the other query values are fixed.
        String url = "https://www.bookserver.example/interface/BookInterface.php?isQTApp=1&method=getUserSignIn&uid=" +
                uid + "&ukey=" + ukey + "&bookID=0&sectionOrder=0&pid=-2";
        // Volley delivers both callbacks on the main thread, so they can show dialogs directly.
        App.getRequestQueue().add(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject dataJson = new JSONObject(response);
                    Logger.info("dataJson1---------", dataJson.toString());
                    // optInt gives 0 for a missing or non-numeric "code", so such a reply takes
                    // the code 0 branch.
                    int code = dataJson.optInt("code");
                    if (code == 1) {
                        new MessageDialog(QianDaoActivity.this, R.style.alertStyle,
                                "今日签到的奖励已领取，明日再来哦", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(Dialog dialog, boolean confirm) {
                                // The dialog closes only through the confirm button.
                                if (confirm) {
                                    dialog.dismiss();
                                }
                            }
                        }).setTitle("签到成功").setSingleButton(true).show();
                    } else if (code == 0) {
                        // sumDay and book_coin each become 0 when absent; a code other than 0 or 1
                        // shows no dialog.
                        SignDialog signDialog = new SignDialog(QianDaoActivity.this,
                                dataJson.optInt("sumDay"), dataJson.optInt("book_coin"));
                        signDialog.setCanceledOnTouchOutside(true);
                        signDialog.show();
                    }
                } catch (JSONException e) {
                    // A reply that isn't a JSON object only prints a stack trace; no dialog
                    // appears.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getMessage() may be null; adding "" makes the tag the text "null" instead.
                Logger.info(error.getMessage() + "", error.toString());
            }
        }));
    }
}
