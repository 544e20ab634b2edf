/*
 * Flat holder for one record that can carry book fields, chapter fields, times, and cost and money
 * amounts together; each field has a plain getter and setter. Which fields are filled is not
 * decided here, and type is an int with no values defined in this class.
 */
package com.norsafen.qitingBook.bean;

public class RecordInfo {
    /**
     * The ints, such as bookID, costBKmoney, sectionOrder, type, rechargeMoney and bookCoin, start
     * at 0; the strings start as null.
     */
    private int bookID;
    private String bookName;
    private String cover;
    /**
     * createTime, buyLastTime and readTime are stored as the strings given, with no parsing or
     * format check.
     */
    private String createTime;
    private int costBKmoney;
    private String buyLastTime;
    private int buyScetionNum;
    private String readTime;
    private String sectionName;
    private int sectionOrder;
    private int sectionSpendNum;
    private int type;
    private int rechargeMoney;
    /**
     * bookCoin is an int here, while RechargeMoneyInfo keeps its bookCoin as a String, so moving a
     * value between them needs a conversion.
     */
    private int bookCoin;

    public int getBookID() {
        return bookID;
    }

    public void setBookID(int bookID) {
        this.bookID = bookID;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCostBKmoney() {
        return costBKmoney;
    }

    public void setCostBKmoney(int costBKmoney) {
        this.costBKmoney = costBKmoney;
    }

    public String getBuyLastTime() {
        return buyLastTime;
    }

    public void setBuyLastTime(String buyLastTime) {
        this.buyLastTime = buyLastTime;
    }

    public int getBuyScetionNum() {
        return buyScetionNum;
    }

    public void setBuyScetionNum(int buyScetionNum) {
        this.buyScetionNum = buyScetionNum;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int getSectionOrder() {
        return sectionOrder;
    }

    public void setSectionOrder(int sectionOrder) {
        this.sectionOrder = sectionOrder;
    }

    public int getSectionSpendNum() {
        return sectionSpendNum;
    }

    public void setSectionSpendNum(int sectionSpendNum) {
        this.sectionSpendNum = sectionSpendNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRechargeMoney() {
        return rechargeMoney;
    }

    public void setRechargeMoney(int rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    public int getBookCoin() {
        return bookCoin;
    }

    public void setBookCoin(int bookCoin) {
        this.bookCoin = bookCoin;
    }
}
