package com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Connectivity {

    /**
     * True when the active network is connected; ads and Firebase are skipped otherwise.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo means no network is active, and that counts as not connected.
        return info != null && info.isConnected();
    }
}
