/*
 * Holds a userName and a comeTime string, both null until set, through plain getters and setters.
 */
package com.norsafen.qitingBook.bean;

public class InvitationFriendInfo {
    private String userName;
    private String comeTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getComeTime() {
        return comeTime;
    }

    public void setComeTime(String comeTime) {
        this.comeTime = comeTime;
    }
}
