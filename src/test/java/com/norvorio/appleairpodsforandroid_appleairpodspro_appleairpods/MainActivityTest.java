/*
 * Tests MainActivity's set-up rows: the Bluetooth permission request, turning Bluetooth on, and
 * the overlay permission. A row whose need is already met must be hidden when the screen starts.
 * Only when the overlay permission, an enabled adapter, BLUETOOTH_SCAN and BLUETOOTH_CONNECT are
 * all present does the screen open StartFirstAct and finish. Each test launches a fresh activity.
 */
package com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** The permission set-up screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setupActivity runs create, start and resume, so any checks made on resume are done before a
     * test reads the views.
     */
    private MainActivity start() {
        return Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void bluetoothRowRequestsTheRuntimePermissions() {
        MainActivity activity = start();
        activity.findViewById(R.id.switch_blutooth).performClick();
        // assertArrayEquals checks the exact order of the requested permissions as well as which
        // ones are asked for.
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void turnOnRowAsksToEnableBluetoothAndHidesOnOk() {
        MainActivity activity = start();
        activity.findViewById(R.id.switch_blutoothOn).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        // A cancelled enable request must leave the row visible so the user can try again.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lytTurnON).getVisibility());
        // The second click must start a new request; its RESULT_OK is what hides the row.
        activity.findViewById(R.id.switch_blutoothOn).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, activity.findViewById(R.id.lytTurnON).getVisibility());
    }

    @Test
    public void overlayRowOpensTheOverlaySettingsOfThePackage() {
        MainActivity activity = start();
        activity.findViewById(R.id.switch_Overlay).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        // The data URI must name this app's package, so the settings screen opens on this app's
        // overlay entry.
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void satisfiedRowsHideOnResumeWithoutMovingOn() {
        // Only BLUETOOTH_SCAN is granted here. Every row still hides, but the screen must not move
        // on, which shows that moving on needs BLUETOOTH_CONNECT as well.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN);
        MainActivity activity = start();
        for (int row : new int[]{R.id.lytScanning, R.id.lytTurnON, R.id.lytPopup}) {
            assertEquals(View.GONE, activity.findViewById(row).getVisibility());
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void everythingGrantedOpensGetStartedAndFinishes() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // BLUETOOTH_CONNECT is the only difference from the previous test, and it is what lets the
        // screen open StartFirstAct and finish.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        MainActivity activity = start();
        assertEquals(StartFirstAct.class.getName(), StartTest.next(activity));
        assertTrue(activity.isFinishing());
    }
}
