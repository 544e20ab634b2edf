/*
 * Holds one entry with a face string, a gift name and gift time, a count, a uid and a username,
 * each stored as given through plain accessors.
 */
package com.norsafen.qitingBook.bean;

public class BookPertentInfo {
    private String face;
    private String gift_name;
    private String gift_time;
    /**
     * num and uid are ints starting at 0; the string fields stay null until their setters run.
     */
    private int num;
    private int uid;
    private String username;

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_time() {
        return gift_time;
    }

    public void setGift_time(String gift_time) {
        this.gift_time = gift_time;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
