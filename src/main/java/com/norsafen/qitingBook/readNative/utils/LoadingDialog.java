/*
 * Keeps at most one loading dialog in a static field, so any caller can close the one another
 * caller opened.
 */
package com.norsafen.qitingBook.readNative.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.norsafen.qitingBook.R;

/** One loading dialog at a time, shown and dismissed from anywhere. */
public class LoadingDialog {
    private static Dialog dialog;

    public static void show(Context context, String message, boolean cancelable) {
        // Closes the previous dialog first, so repeated calls never stack dialogs.
        dismiss();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        ((TextView) dialog.findViewById(R.id.tv_support_loading_msg)).setText(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when not showing, e.g. after a back press, so the next show starts fresh.
        dialog = null;
    }
}
