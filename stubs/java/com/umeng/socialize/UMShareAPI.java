// Stand-in for the Umeng share SDK's sign-in entry point, written from this app's callers.
// No network: every platform counts as installed, and sign-in answers with a stand-in account
// whose id is made once and kept on the device.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_standin", Context.MODE_PRIVATE);
        String id = prefs.getString("account_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("account_id", id).commit();
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", id);
        data.put("openid", id);
        data.put("name", "Reader" + id.substring(0, 6));
        data.put("gender", "");
        data.put("country", "");
        data.put("province", "");
        data.put("city", "");
        data.put("iconurl", "");
        data.put("profile_image_url", "");
        listener.onStart(platform);
        listener.onComplete(platform, 200, data);
    }

    /**
     * Revokes nothing, unlike the SDK, which clears the platform's stored sign-in; the listener
     * still gets action 200 and an empty map.
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, 200, new HashMap<String, String>());
    }

    /**
     * Ignores the result, unlike the SDK, which needs it to finish sign-in or sharing through the
     * platform's app.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }
}
