/*
 * Holds one gift's id, name, image URL string and int val, plus a check flag, each with a getter
 * and setter.
 */
package com.norsafen.qitingBook.bean;

public class GiftInfo {
    private int id;
    private String name;
    private String imageurl;
    private int val;
    /**
     * check starts false and is separate from the gift data; only setCheck changes it.
     */
    private boolean check;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public int getVal() {
        return val;
    }

    public void setVal(int val) {
        this.val = val;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
