/*
 * Shows a styled dialog with a message and two buttons and forwards each button tap to a
 * NewAppListener. The two-argument constructor inflates the layout and wires both buttons.
 * updateContent replaces the message and swaps the first button's background. Neither button
 * closes the dialog itself, so the listener decides when to dismiss.
 */
package com.norsafen.qitingBook.read.novel.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;

public class NewAppDialog extends Dialog implements View.OnClickListener {
    private NewAppListener listener;
    TextView primaryButton;
    TextView secondaryButton;
    TextView contentText;

    public NewAppDialog(@NonNull Context context) {
        super(context);
    }

    @SuppressLint("WrongViewCast")
    public NewAppDialog(Context context, NewAppListener listener) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_newapp);
        primaryButton = findViewById(R.id.newapp_b1);
        secondaryButton = findViewById(R.id.newapp_b2);
        contentText = findViewById(R.id.newapp_text);
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        this.listener = listener;
    }

    /*
        更改文本内容以及button1的背景
     */
    public void updateContent(String content, boolean currentBackground){
        contentText.setText(content);
        // false selects the newappbutton1 background and true selects newappbutton2.
        if (!currentBackground) {
            primaryButton.setBackgroundResource(R.drawable.newappbutton1);
        } else {
            primaryButton.setBackgroundResource(R.drawable.newappbutton2);
        }
    }

    @Override
    public void onClick(View view) {
        // A tap that ClickThrottle reports as a fast click is dropped, so a quick double tap does
        // not reach the listener twice.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.newapp_b1:
                    listener.onPrimaryClick();
                break;
            case R.id.newapp_b2:

                    listener.onSecondaryClick();
                break;
        }
    }

    public interface NewAppListener{
        public void onPrimaryClick();
        public void onSecondaryClick();
    }
}
