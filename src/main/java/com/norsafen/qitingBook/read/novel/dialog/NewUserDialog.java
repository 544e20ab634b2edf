/*
 * Shows a dialog with an agree control and a close control and reports which one was tapped as a
 * Boolean through NewUserListener. Its views are looked up in onCreate, which the platform runs
 * when the dialog is first shown, so the buttons exist only from then on. Tapping outside closes
 * the dialog without calling the listener.
 */
package com.norsafen.qitingBook.read.novel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.norsafen.qitingBook.R;

public class NewUserDialog extends Dialog implements View.OnClickListener {


    private ImageView closeButton;
    private ImageView agreeButton;
    private NewUserListener listener;

    /**
     * This constructor uses the default theme and leaves the listener unset.
     */
    public NewUserDialog(@NonNull Context context) {
        super(context);
    }

    public NewUserDialog(Context context, NewUserListener listener) {
        super(context, R.style.CommonDialog);
        this.listener = listener;


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_newuser);
        this.setCanceledOnTouchOutside(true);
        closeButton = findViewById(R.id.btn_close);
        agreeButton = findViewById(R.id.tc);
        /*Attach listeners.*/
        closeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The R.id.tc button reports true and btn_close reports false. Both then dismiss, and
            // the listener must be non-null.
            case R.id.tc:
                listener.onResult(true);
                dismiss();
                break;
            case R.id.btn_close:
                listener.onResult(false);
                dismiss();
                break;
        }
    }

    public interface NewUserListener{
        public void onResult(Boolean isArgeement);
    }
}
