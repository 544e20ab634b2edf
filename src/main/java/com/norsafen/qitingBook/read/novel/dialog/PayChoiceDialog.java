/*
 * Bottom-anchored, screen-wide dialog offering four amount images and a pay button. Tapping an
 * image reports the matching AmountOption to PayChoiceListener and redraws all four images so only
 * the tapped one shows its selected drawable. Tapping pay reports onPay and closes the dialog. The
 * chosen amount is not kept here, so the listener must remember the last onAmountSelected value
 * before onPay arrives. Views are bound in the constructor, and show and dismiss ignore platform
 * exceptions.
 */
package com.norsafen.qitingBook.read.novel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.util.ScreenUtils;

public class PayChoiceDialog extends Dialog implements View.OnClickListener{
    private PayChoiceListener listener;
    private ImageView option1View;
    private ImageView option2View;
    private ImageView option3View;
    private ImageView option4View;
    private TextView  payButton;
    public boolean agreed = false;

    public PayChoiceDialog(Context context, PayChoiceListener listener) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_pay);
        this.listener = listener;
        this.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams para = getWindow().getAttributes();
        para.width = ScreenUtils.getScreenWidth(getContext());
        // Gravity.BOTTOM anchors the window to the lower edge of the screen, and the width set
        // above makes it span the full screen.
        para.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(para);
        bindViews();
    }

    private void bindViews() {
        option1View = (ImageView)findViewById(R.id.image1);
        option2View = (ImageView)findViewById(R.id.image2);
        option3View = (ImageView)findViewById(R.id.image3);
        option4View = (ImageView)findViewById(R.id.image4);
        payButton = (TextView) findViewById(R.id.tv_pay);
        option1View.setOnClickListener(this);
        option2View.setOnClickListener(this);
        option3View.setOnClickListener(this);
        option4View.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    public interface PayChoiceListener{
        void onPay();
        void onAmountSelected(AmountOption id);
    }

    @Override
    public void show() {
        try {
            super.show();
        }catch (Exception ex){}
    }

    /**
     * Any exception from the platform dismiss is caught and ignored, so a failing dismiss never
     * reaches the caller.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        }catch (Exception ex){}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_pay:
                if (listener!=null){
                    listener.onPay();
                }
                // The dialog closes on pay whether or not a listener is set.
                dismiss();
                break;
            // Each image case sets all four backgrounds, not only the tapped one, so the previous
            // choice is cleared. For example, tapping image3 after image1 turns image1 back to its
            // _nor drawable and image3 to its _sel drawable.
            case R.id.image1:
                // The highlight change sits inside the null check, so without a listener the
                // images do not change either.
                if (listener!=null){
                    listener.onAmountSelected(AmountOption.one);
                    option1View.setBackgroundResource(R.drawable.icom_money1_sel);
                    option2View.setBackgroundResource(R.drawable.icom_money2_nor);
                    option3View.setBackgroundResource(R.drawable.icom_money3_nor);
                    option4View.setBackgroundResource(R.drawable.icom_money4_nor);
                }
                break;
            case R.id.image2:
                if (listener!=null){
                    listener.onAmountSelected(AmountOption.two);
                    option1View.setBackgroundResource(R.drawable.icom_money1_nor);
                    option2View.setBackgroundResource(R.drawable.icom_money2_sel);
                    option3View.setBackgroundResource(R.drawable.icom_money3_nor);
                    option4View.setBackgroundResource(R.drawable.icom_money4_nor);
                }

                break;
            case R.id.image3:
                if (listener!=null){
                    listener.onAmountSelected(AmountOption.there);
                    option1View.setBackgroundResource(R.drawable.icom_money1_nor);
                    option2View.setBackgroundResource(R.drawable.icom_money2_nor);
                    option3View.setBackgroundResource(R.drawable.icom_money3_sel);
                    option4View.setBackgroundResource(R.drawable.icom_money4_nor);
                }

                break;
            case R.id.image4:
                if (listener!=null){
                    listener.onAmountSelected(AmountOption.four);
                    option1View.setBackgroundResource(R.drawable.icom_money1_nor);
                    option2View.setBackgroundResource(R.drawable.icom_money2_nor);
                    option3View.setBackgroundResource(R.drawable.icom_money3_nor);
                    option4View.setBackgroundResource(R.drawable.icom_money4_sel);
                }

                break;
        }
    }

    /**
     * Carries no amount itself; it only tells the listener which image was tapped, from image1 as
     * one to image4 as four.
     */
    public enum AmountOption{
        one, two, there, four
    }
}
