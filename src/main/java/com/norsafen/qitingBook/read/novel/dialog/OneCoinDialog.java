/*
 * Shows a payment prompt with a needed-amount text, a total text and a pay button, stretched to
 * the screen width and centred. The constructor inflates the layout and binds the views, so the
 * text setters work as soon as the dialog exists. Tapping pay calls onPay when a listener is set
 * and then closes the dialog. show and dismiss catch and ignore any exception from the platform
 * call, so a failing call never reaches the caller.
 */
package com.norsafen.qitingBook.read.novel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.util.ScreenUtils;

public class OneCoinDialog extends Dialog implements View.OnClickListener{

    private LinearLayout container;
    private OneCoinListener listener;
    private TextView  needText;
    private TextView  payButton;
    private TextView  totalText;


    public OneCoinDialog(Context context, OneCoinListener listener) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_one_coin);
        this.setCanceledOnTouchOutside(true);
        this.listener = listener;
        // The window width is set to the screen width that ScreenUtils reports; the height is left
        // to the style and layout.
        WindowManager.LayoutParams para = getWindow().getAttributes();
        para.width = ScreenUtils.getScreenWidth(getContext());
        para.gravity = Gravity.CENTER;
        getWindow().setAttributes(para);
        bindViews();
    }


    public TextView getTotalText() {
        return totalText;
    }

    public void setTotalText(CharSequence text) {

        this.totalText.setText(text);
    }

    public TextView getNeedText() {
        return needText;
    }

    public void setNeedText(CharSequence text) {

        this.needText.setText(text);
    }

    private void bindViews(){
        needText = (TextView)findViewById(R.id.tv_nead);
        payButton = (TextView)findViewById(R.id.tv_pay);
        totalText = (TextView)findViewById(R.id.tv_total);
        payButton.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_pay:
                if (listener!=null){
                    listener.onPay();
                }
                // The dialog closes on pay even when no listener was given.
                dismiss();
                break;
        }
    }

    public interface OneCoinListener{
        void onPay();
    }

    @Override
    public void show() {
        try {
            super.show();
        }catch (Exception ex){}
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        }catch (Exception ex){}
    }
}
