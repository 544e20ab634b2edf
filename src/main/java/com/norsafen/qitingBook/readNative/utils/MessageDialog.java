/*
 * Builds a message dialog in its constructor; callers can set a title and a single-button mode by
 * chained calls. Cancel dismisses and then reports false. Confirm only reports true, so the
 * listener closes the dialog itself through the Dialog it is handed.
 */
package com.norsafen.qitingBook.readNative.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norsafen.qitingBook.R;

public class MessageDialog extends Dialog {
    private TextView tvTitle;
    private View btnCancel;

    public interface ButtonClickListener {
        void onButtonClick(Dialog dialog, boolean confirm);
    }

    public MessageDialog(Context context, int theme, String message, final ButtonClickListener listener) {
        super(context, theme);
        // Must come before setContentView, since Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        tvTitle = (TextView) findViewById(R.id.tv_support_message_title);
        ((TextView) findViewById(R.id.tv_support_message_content)).setText(message);
        btnCancel = findViewById(R.id.btn_support_message_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Callers only act on confirm, so cancel closes the dialog itself.
                dismiss();
                // Both buttons call the listener, so it must not be null.
                listener.onButtonClick(MessageDialog.this, false);
            }
        });
        findViewById(R.id.btn_support_message_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss here: the dialog stays open until the listener closes it.
                listener.onButtonClick(MessageDialog.this, true);
            }
        });
    }

    /** An empty title hides the title line. */
    public MessageDialog setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(title.length() == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    public MessageDialog setSingleButton(boolean single) {
        // With single true, only the confirm button remains.
        btnCancel.setVisibility(single ? View.GONE : View.VISIBLE);
        return this;
    }
}
