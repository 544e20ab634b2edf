/*
 * Mutable holder for one book: numeric ids and counters, text fields such as name, author, cover
 * and intro, a list of CategoryInfo, and two boolean flags, edit and check. It holds no logic;
 * each value enters through its setter and comes back unchanged from its getter where one exists.
 */
package com.norsafen.qitingBook.bean;

import java.util.List;

public class BookInfo {
    /**
     * bookID stays 0 until setBookID is called, and every other int here likewise starts at 0; the
     * String fields start as null.
     */
    private int bookID;
    private String bookName;
    private String author;
    private String cover;
    private String intro;
    private String originName;
    private String source;
    private String createTime;
    private String sectionName;
    private String describe;
    private int block;
    private int serial;
    /**
     * wordTotalNum and word_total_num are two separate fields with their own setters; setting one
     * leaves the other at its old value, 0 if it was never set.
     */
    private int wordTotalNum;
    private int isFree;
    private int sectionSpendnum;
    private int readNum;
    private int followNum;
    /**
     * mFollowNum, wFollowNum, mReadNum and wReadNum are set through setMFollowNum, setWFollowNum,
     * setMReadNum and setWReadNum, with the letter after set in capitals; readNum and followNum
     * are separate fields.
     */
    private int mFollowNum;
    private int wFollowNum;
    private int mReadNum;
    private int wReadNum;
    private int isDisplay;
    private int word_total_num;
    private int secorders;
    private int send_orders;
    private int is_single_pay;
    private int single_money;
    private int bookMark;
    /**
     * categoryList is null until setCategoryList is called; getCategoryList hands back the stored
     * list itself, so changes made through it reach this object.
     */
    private List<CategoryInfo> categoryList;
    /**
     * edit and check start false and are independent of the book data; only their setters change
     * them.
     */
    private boolean edit;
    private boolean check;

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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setBlock(int block) {
        this.block = block;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public void setWordTotalNum(int wordTotalNum) {
        this.wordTotalNum = wordTotalNum;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setSectionSpendnum(int sectionSpendnum) {
        this.sectionSpendnum = sectionSpendnum;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public void setMFollowNum(int mFollowNum) {
        this.mFollowNum = mFollowNum;
    }

    public void setWFollowNum(int wFollowNum) {
        this.wFollowNum = wFollowNum;
    }

    public void setMReadNum(int mReadNum) {
        this.mReadNum = mReadNum;
    }

    public void setWReadNum(int wReadNum) {
        this.wReadNum = wReadNum;
    }

    public void setIsDisplay(int isDisplay) {
        this.isDisplay = isDisplay;
    }

    public void setWord_total_num(int word_total_num) {
        this.word_total_num = word_total_num;
    }

    public void setSecorders(int secorders) {
        this.secorders = secorders;
    }

    public void setSend_orders(int send_orders) {
        this.send_orders = send_orders;
    }

    public void setIs_single_pay(int is_single_pay) {
        this.is_single_pay = is_single_pay;
    }

    public void setSingle_money(int single_money) {
        this.single_money = single_money;
    }

    public int getBookMark() {
        return bookMark;
    }

    public void setBookMark(int bookMark) {
        this.bookMark = bookMark;
    }

    public List<CategoryInfo> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryInfo> categoryList) {
        this.categoryList = categoryList;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
