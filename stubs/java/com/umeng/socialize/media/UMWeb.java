// Stand-in for the Umeng share SDK's web-page media, written from this app's callers: the share
// stand-in sends nothing, so what is set here is not kept.
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }
}
