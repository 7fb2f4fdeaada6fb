package com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Declared in the manifest for ACL_CONNECTED: shows PopupActivity when a Bluetooth device
 * connects, while the settings' popup switch is on.
 */
public class PopupReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The popup switch defaults to on, so the popup appears until the user turns it off in
        // settings.
        if (context.getSharedPreferences("airpods_pref", Context.MODE_PRIVATE).getBoolean("popup", true)) {
            // NEW_TASK is needed because a receiver's context is not an activity.
            context.startActivity(new Intent(context, PopupActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
