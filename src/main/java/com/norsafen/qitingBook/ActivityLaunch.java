package com.norsafen.qitingBook;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/** The launcher: opens the login screen, with its guide pages on the app's first start only. */
public class ActivityLaunch extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPrefs = getSharedPreferences("info", MODE_PRIVATE);
        Intent intent = new Intent(this, ActivityLogin.class);
        if (sharedPrefs.getBoolean("isFirst", true)) {
            intent.putExtra("isFirst", true);
            sharedPrefs.edit().putBoolean("isFirst", false).commit();
        }
        startActivity(intent);
        finish();
    }
}
