/*
 * Plain holder for one chapter entry: an int free flag, its order, its name and an up-time string,
 * each set through a setter.
 */
package com.norsafen.qitingBook.bean;

public class BookChapterInfo {
    /**
     * ReadActivity fills it with optInt from sectionIsFree, so a missing key gives 0.
     */
    private int sectionIsFree;
    private int sectionOrder;
    private String sectionName;
    private String sectionUpTime;

    public int getSectionIsFree() {
        return sectionIsFree;
    }

    public void setSectionIsFree(int sectionIsFree) {
        this.sectionIsFree = sectionIsFree;
    }

    public int getSectionOrder() {
        return sectionOrder;
    }

    public void setSectionOrder(int sectionOrder) {
        this.sectionOrder = sectionOrder;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setSectionUpTime(String sectionUpTime) {
        this.sectionUpTime = sectionUpTime;
    }
}
