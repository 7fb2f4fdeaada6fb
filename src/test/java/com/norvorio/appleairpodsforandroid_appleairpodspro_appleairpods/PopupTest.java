/*
 * Tests the popup path. An ACL_CONNECTED broadcast reaches PopupReceiver, which, while the popup
 * preference is on, starts PopupActivity in a new task. PopupActivity shows the model saved from
 * the settings dialog and finishes after three seconds. Turning the switch off means nothing
 * starts, and with no saved model the popup shows "Not Specified".
 */
package com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The popup shown when a Bluetooth device connects. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The receiver starts the activity from the application context, so the start is read from the
     * application's shadow. The result is null when nothing started.
     */
    private Intent connect() {
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void connectingShowsTheSavedModelThenCloses() throws Exception {
        // Choosing btn_gen2 in the settings dialog saves the model that the popup then shows as
        // "AirPods Gen2".
        SettingsTest.chooseModel(Robolectric.setupActivity(SettingActivity.class), R.id.btn_gen2);
        Intent popup = connect();
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        // The flag is required because the start comes from a receiver's context, not from an
        // activity.
        assertTrue((popup.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        PopupActivity activity = (PopupActivity) StartTest.start(popup);
        assertEquals("AirPods Gen2", ((TextView) activity.findViewById(R.id.txtAirpodModel)).getText().toString());
        // The popup must finish itself once three seconds of main-looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void popupSwitchOffStartsNothing() {
        // The switch starts checked, as PopupReceiver defaults "popup" to true, so one click saves
        // false.
        Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.switch_Popup).performClick();
        assertNull(connect());
    }

    @Test
    public void noSavedModelShowsNotSpecified() {
        PopupActivity activity = Robolectric.setupActivity(PopupActivity.class);
        assertEquals("Not Specified", ((TextView) activity.findViewById(R.id.txtAirpodModel)).getText().toString());
    }
}
