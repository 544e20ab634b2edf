/*
 * Holds one recharge option: a string id, the ints moneyNum and awardMoney, awardBookCoin and
 * bookCoin as strings, and a check flag; fromPlan builds one from a JSON object.
 */
package com.norsafen.qitingBook.bean;

import org.json.JSONObject;

public class RechargeMoneyInfo {
    private String id;
    private int moneyNum;
    private int awardMoney;
    private String awardBookCoin;
    private String bookCoin;
    private boolean check;

    /** One entry of getRechargePlan's planList, unchecked. */
    public static RechargeMoneyInfo fromPlan(JSONObject planObject) {
        // The opt readers do not throw on a missing key: strings become empty and ints become 0,
        // and check is left false.
        RechargeMoneyInfo info = new RechargeMoneyInfo();
        info.setId(planObject.optString("id"));
        // optInt also converts a numeric string, so "30" and 30 both give 30.
        info.setMoneyNum(planObject.optInt("moneyNum"));
        info.setAwardMoney(planObject.optInt("awardMoney"));
        // Numbers in the JSON become their text here, e.g. 100 gives "100".
        info.setAwardBookCoin(planObject.optString("awardBookCoin"));
        info.setBookCoin(planObject.optString("bookCoin"));
        return info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public int getAwardMoney() {
        return awardMoney;
    }

    public void setAwardMoney(int awardMoney) {
        this.awardMoney = awardMoney;
    }

    public String getAwardBookCoin() {
        return awardBookCoin;
    }

    public void setAwardBookCoin(String awardBookCoin) {
        this.awardBookCoin = awardBookCoin;
    }

    public String getBookCoin() {
        return bookCoin;
    }

    public void setBookCoin(String bookCoin) {
        this.bookCoin = bookCoin;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
