/*
 * Gives subclass fragments a network check that passes only when an active network exists, reports
 * itself available and is in the CONNECTED state.
 */
package com.norsafen.qitingBook.readNative.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isAvailable() && info.getState() == NetworkInfo.State.CONNECTED;
    }
}
