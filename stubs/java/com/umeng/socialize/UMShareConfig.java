// Stand-in for the Umeng share SDK's settings, written from this app's callers: sign-in here
// always answers the stand-in account, so the setting changes nothing.
package com.umeng.socialize;

public class UMShareConfig {
    public void isNeedAuthOnGetUserInfo(boolean need) {
    }
}
