/*
 * Renders recharge options from RechargeMoneyInfo items. Each row's colors and check image follow
 * the item's isCheck flag, and its labels depend on the amount. Amounts 365 and 288 get fixed VIP
 * membership labels and a VIP badge; any other amount shows yuan, the bonus and the coin total.
 * selectedIndex starts at -1 and is only stored and returned; the highlight never reads it.
 */
package com.norsafen.qitingBook.readNative.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.RechargeMoneyInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class RechargeMoneyAdapter extends CommonAdapter {
    private Context context;
    private int selectedIndex = -1;

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        bindMoneyItem(holder, (RechargeMoneyInfo) item, position);
    }

    public RechargeMoneyAdapter(Context mContext, List datas) {
        super(mContext, R.layout.adapter_recharge_money, datas);
        context = mContext;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    protected void bindMoneyItem(ViewHolder holder, RechargeMoneyInfo moneyInfo, int position) {
        ImageView ivCheck = (ImageView) holder.getView(R.id.iv_check);
        TextView tvRechargeMoney = (TextView) holder.getView(R.id.tv_recharge_money);
        TextView tvBookCoin = (TextView) holder.getView(R.id.tv_recharge_book_coin);
        TextView tvAwardMoney = (TextView) holder.getView(R.id.tv_recharge_award_money);
        // Colors are looked up on each bind. A checked row uses the accent color for all three
        // texts; an unchecked row uses the title color for the amount and gray for the other two.
        int red = context.getResources().getColor(R.color.myAccentColor);
        int gray = context.getResources().getColor(R.color.gray);
        int darkgray = context.getResources().getColor(R.color.text_title_color);
        if (moneyInfo.isCheck()) {
            ivCheck.setSelected(true);
            tvBookCoin.setTextColor(red);
            tvRechargeMoney.setTextColor(red);
            tvAwardMoney.setTextColor(red);
        } else {
            ivCheck.setSelected(false);
            tvRechargeMoney.setTextColor(darkgray);
            tvBookCoin.setTextColor(gray);
            tvAwardMoney.setTextColor(gray);
        }
        String money = "";
        String tips = "";
        String bookcoin = "";
        ImageView ivIsVip = (ImageView) holder.getView(R.id.iv_is_vip_recharge);
        // Both VIP cases and the default set the badge visibility, so a reused row never keeps
        // another amount's badge.
        switch (moneyInfo.getMoneyNum()) {
            case 365:
                money = "年费VIP会员";
                tips = "每天1元,全年免费看";
                bookcoin = "(365)元";
                ivIsVip.setVisibility(View.VISIBLE);
                break;
            case 288:
                money = "半年VIP会员";
                tips = "限时优惠,半年免费看";
                bookcoin = "(288)元";
                ivIsVip.setVisibility(View.VISIBLE);

                break;
            default:
                money = moneyInfo.getMoneyNum() + "元";
                tips = "多送" + moneyInfo.getAwardMoney() + "元";
                // awardBookCoin must not be null here, because equals is called on it. For
                // bookCoin 1000 and awardBookCoin "200" the text is "1000+200书币"; with "0" it is
                // just "1000书币".
                bookcoin = moneyInfo.getAwardBookCoin().equals("0") ? moneyInfo.getBookCoin() + "书币" : moneyInfo.getBookCoin() + "+" + moneyInfo.getAwardBookCoin() + "书币";
                ivIsVip.setVisibility(View.GONE);
                break;
        }
        tvRechargeMoney.setText(money);
        tvBookCoin.setText(bookcoin);
        tvAwardMoney.setText(tips);

        ImageView ivHot = holder.getView(R.id.iv_hot);

        // Only amount 49 shows the hot image; both branches set visibility because rows are
        // reused.
        if (moneyInfo.getMoneyNum() == 49) {
            ivHot.setVisibility(View.VISIBLE);
        } else {
            ivHot.setVisibility(View.GONE);
        }
    }


}
