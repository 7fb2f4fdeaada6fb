/*
 * Tests ConnectAct2's scan-and-pair flow. Tapping the pairing card asks for fine location first,
 * then BLUETOOTH_SCAN and BLUETOOTH_CONNECT, and discovery starts only after both grants. Found
 * devices arrive as ACTION_FOUND broadcasts and fill a ListView, and DISCOVERY_FINISHED closes the
 * scanning dialog. Tapping a row and confirming either refuses an already bonded device or starts
 * bonding. On creation with the adapter off, the screen asks to enable Bluetooth.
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
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Scan and pair, ConnectAct2. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * All three permissions are granted before the card tap, so discovery starts at once without
     * any permission requests.
     */
    private ConnectAct2 scanning() {
        shadowOf(adapter).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        ConnectAct2 activity = Robolectric.setupActivity(ConnectAct2.class);
        activity.findViewById(R.id.cardView_pairing).performClick();
        return activity;
    }

    /**
     * Idling delivers the broadcast to the activity's receiver before the test reads the list.
     */
    private static void found(BluetoothDevice device) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the row, confirms with the dialog's positive button, then idles so the resulting toast
     * is posted.
     */
    private static void connectTo(ListView list, int position) {
        list.performItemClick(null, position, position);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pairingCardAsksForFineLocationThenTheBluetoothPermissionsBeforeScanning() {
        shadowOf(adapter).setEnabled(true);
        ConnectAct2 activity = Robolectric.setupActivity(ConnectAct2.class);
        activity.findViewById(R.id.cardView_pairing).performClick();
        // The first request holds fine location alone, and discovery must not start until the
        // whole chain is granted.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(adapter.isDiscovering());
        grantRequested(activity);
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(adapter.isDiscovering());
        grantRequested(activity);
        assertTrue(adapter.isDiscovering());
    }

    /**
     * Robolectric does not call onRequestPermissionsResult itself, so this grants the permissions
     * on the shadow and calls it directly. The array is left all zero, which equals
     * PackageManager.PERMISSION_GRANTED for every entry.
     */
    private static void grantRequested(ConnectAct2 activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    @Test
    public void discoveryListsNamedDevicesAndEndsWithTheDialog() {
        ConnectAct2 activity = scanning();
        assertTrue(adapter.isDiscovering());
        assertEquals("Scanning Devices", shadowOf(activity.progressDialog).getMessage().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.txtPair).getVisibility());
        BluetoothDevice paired = DevicesTest.device("00:11:22:33:44:01", "Buds", BluetoothClass.Device.Major.AUDIO_VIDEO);
        shadowOf(paired).setBondState(BluetoothDevice.BOND_BONDED);
        found(paired);
        // This device has no name set; the list below has only two rows, so an unnamed device is
        // expected to be left out.
        found(adapter.getRemoteDevice("00:11:22:33:44:02"));
        found(DevicesTest.device("00:11:22:33:44:03", "Speaker", BluetoothClass.Device.Major.AUDIO_VIDEO));
        ListView list = activity.findViewById(R.id.listViewDevices);
        assertEquals(2, list.getAdapter().getCount());
        // Rows read name, newline, address, a space, then "Paired" for a bonded device. Example:
        // "Buds\n00:11:22:33:44:01 Paired"; an unbonded device keeps the trailing space.
        assertEquals("Buds\n00:11:22:33:44:01 Paired", list.getAdapter().getItem(0));
        assertEquals("Speaker\n00:11:22:33:44:03 ", list.getAdapter().getItem(1));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.progressDialog.isShowing());
        // A second card tap must clear the previous results before scanning again.
        activity.findViewById(R.id.cardView_pairing).performClick();
        assertEquals(0, list.getCount());
    }

    @Test
    public void connectBondsTheRowsOwnDeviceAndRefusesAPairedOneOfTheSameName() {
        ListView list = scanning().findViewById(R.id.listViewDevices);
        BluetoothDevice paired = DevicesTest.device("00:11:22:33:44:01", "Buds", BluetoothClass.Device.Major.AUDIO_VIDEO);
        shadowOf(paired).setBondState(BluetoothDevice.BOND_BONDED);
        found(paired);
        BluetoothDevice namesake = DevicesTest.device("00:11:22:33:44:03", "Buds", BluetoothClass.Device.Major.AUDIO_VIDEO);
        // setCreatedBond(true) makes the shadow's createBond report success.
        shadowOf(namesake).setCreatedBond(true);
        found(namesake);
        // Both rows are named Buds. Row 0 is bonded and must be refused, while row 1 must start
        // bonding, so the code has to act on the row's own device rather than on its name.
        connectTo(list, 0);
        assertEquals("Already paired with Buds", ShadowToast.getTextOfLatestToast());
        connectTo(list, 1);
        assertEquals("Bonding initiated with Buds", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enableRequestResultsAreToasted() {
        // The adapter is off by default here, so creating the screen starts an enable request.
        ConnectAct2 activity = Robolectric.setupActivity(ConnectAct2.class);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("Bluetooth has been enabled", ShadowToast.getTextOfLatestToast());
        // The same request is answered a second time to check the denied message as well.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("Bluetooth enable request denied", ShadowToast.getTextOfLatestToast());
    }
}
