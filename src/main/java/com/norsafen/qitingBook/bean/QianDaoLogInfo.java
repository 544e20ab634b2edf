/*
 * Holds one log entry: the ints bookmoney and several_days, starting at 0, and a crtime string,
 * starting null, each with a getter and setter.
 */
package com.norsafen.qitingBook.bean;

public class QianDaoLogInfo {
    private int bookmoney;
    private int several_days;
    private String crtime;

    public int getBookmoney() {
        return bookmoney;
    }

    public void setBookmoney(int bookmoney) {
        this.bookmoney = bookmoney;
    }

    public int getSeveral_days() {
        return several_days;
    }

    public void setSeveral_days(int several_days) {
        this.several_days = several_days;
    }

    public String getCrtime() {
        return crtime;
    }

    public void setCrtime(String crtime) {
        this.crtime = crtime;
    }
}
