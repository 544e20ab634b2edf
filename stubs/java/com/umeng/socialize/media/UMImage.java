// Stand-in for the Umeng share SDK's image media, written from this app's callers.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
