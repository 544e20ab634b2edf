/*
 * Builds a one-off notice in its constructor: the days and coins go into two texts, and the OK
 * button, the only wired control, closes it.
 */
package com.norsafen.qitingBook.readNative.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norsafen.qitingBook.R;

/** Shows the days signed in a row and the coins this sign-in gave. */
public class SignDialog extends Dialog {
    public SignDialog(Context context, int days, int coins) {
        super(context);
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sign);
        ((TextView) findViewById(R.id.tv_support_sign_days)).setText("已连续签到" + days + "天");
        ((TextView) findViewById(R.id.tv_support_sign_coins)).setText("+" + coins + " 书币");
        findViewById(R.id.btn_support_sign_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
