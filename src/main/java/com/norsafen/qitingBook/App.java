/*
 * Application object that starts LitePal and ReadSettings when the process starts, keeps itself in
 * a static field, hands out one shared Volley queue, and tracks registered activities so finishAll
 * can close them together.
 */
package com.norsafen.qitingBook;

import android.app.Activity;
import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.norsafen.qitingBook.read.novel.ReadSettings;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    private static App instance;
    private static RequestQueue requestQueue;
    private List<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
        ReadSettings.init(this);
    }

    public static App getInstance() {
        return instance;
    }

    public static RequestQueue getRequestQueue() {
        // Made on first use from the application context, so it needs onCreate to have set
        // instance first; every later call returns the same queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(instance);
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop so finished activities are no longer held in the list.
        activities.clear();
    }
}
