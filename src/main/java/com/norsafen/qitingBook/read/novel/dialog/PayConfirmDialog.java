/*
 * Screen-wide, centred confirmation dialog that shows HTML-formatted total and needed texts, a pay
 * button with a label from the caller, and an auto-buy toggle. The caller sets the label and both
 * HTML strings and then shows the dialog. onCreate runs on the first show, inflates the layout and
 * copies those values into the views once. The auto-buy state is a static field shared by every
 * instance, so it carries over to later dialogs and can be read without a reference to any one
 * dialog.
 */
package com.norsafen.qitingBook.read.novel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.util.ScreenUtils;

public class PayConfirmDialog extends Dialog implements View.OnClickListener{
    /**
     * Static, so a toggle in one dialog is seen by every PayConfirmDialog and by any other code
     * that reads this field.
     */
    public static boolean autoBuy = false;
    private Context context;
    private PayConfirmListener listener;
    private LinearLayout payLayout;
    private ImageView autoBuyIcon;
    private TextView  needText;
    private TextView  payButton;
    private TextView  totalText;
    private String totalHtml;
    private String needHtml;
    private String payLabel;

    public PayConfirmDialog(Context context, PayConfirmListener listener) {
        super(context, R.style.CommonDialog);
        WindowManager.LayoutParams para = getWindow().getAttributes();
        para.width = ScreenUtils.getScreenWidth(getContext());
        para.gravity = Gravity.CENTER;
        getWindow().setAttributes(para);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_textview);
        setCanceledOnTouchOutside(true);
        bindViews();
    }

    /**
     * Like the HTML setters below, this must be called before the first show; a later call changes
     * only the field, not the button text.
     */
    public void setPayLabel(String label){
        payLabel = label;
    }
    public String getTotalHtml() {
        return totalHtml;
    }

    public void setTotalHtml(String totalHtml) {
        this.totalHtml = totalHtml;
    }

    public String getNeedHtml() {
        return needHtml;
    }

    public void setNeedHtml(String needHtml) {
        this.needHtml = needHtml;
    }

    public void onReset(){

    }

    private void bindViews(){
        needText = (TextView)findViewById(R.id.tv_nead);
        payButton = (TextView)findViewById(R.id.tv_pay);
        totalText = (TextView)findViewById(R.id.tv_total);
        payLayout = (LinearLayout) findViewById(R.id.ll_pay);
        autoBuyIcon = (ImageView) findViewById(R.id.iv_pay);
        // The icon is drawn from the shared flag, so a dialog opened after a toggle in another
        // dialog starts in the matching state.
        if (autoBuy){
            autoBuyIcon.setImageResource(R.mipmap.qrxs_auto_buy_press);
        }else{
            autoBuyIcon.setImageResource(R.mipmap.qrxs_auto_buy_normal);
        }
        payButton.setOnClickListener(this);
        autoBuyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image and the shared flag are flipped together so the icon stays in step
                // with autoBuy.
                if(autoBuy){
                    autoBuyIcon.setImageResource(R.mipmap.qrxs_auto_buy_normal);
                    autoBuy = false;
                }else {
                    autoBuyIcon.setImageResource(R.mipmap.qrxs_auto_buy_press);
                    autoBuy = true;
                }
            }
        });
        // The HTML strings are read only here, once, so setTotalHtml and setNeedHtml take effect
        // only if called before onCreate runs.
        totalText.setText(Html.fromHtml(getTotalHtml()));
        needText.setText(Html.fromHtml(getNeedHtml()));
        payButton.setText(payLabel);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_pay:
                if (listener!=null){
                    listener.onPay();
                }
                dismiss();
                break;
        }
    }

    public interface PayConfirmListener{
        public void onPay();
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
