package com.norsafen.qitingBook.bean;

public class RechargeMoneyInfo {
    private String id;
    private int moneyNum;
    private int awardMoney;
    private String awardBookCoin;
    private String bookCoin;
    private boolean check;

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
