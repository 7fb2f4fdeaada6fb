/*
 * Robolectric tests of BluetoothHandler, each checking that an operation depends on one runtime
 * permission. Reading paired devices needs BLUETOOTH_CONNECT, discovery needs BLUETOOTH_SCAN, and
 * the handler registers its receiver at construction only when BLUETOOTH_SCAN is granted. The
 * @Before method enables the shadow adapter, so any failure comes from a missing permission rather
 * than from Bluetooth being off.
 */
package com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BluetoothHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests change this shared default adapter through its shadow and expect the handler to
     * see those changes.
     */
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    @Before
    public void bluetoothOn() {
        shadowOf(adapter).setEnabled(true);
    }

    @Test
    public void pairedDevicesAreTheAdaptersBondedOnesOnlyWithTheConnectPermission() {
        Set<BluetoothDevice> bonded = Set.of(DevicesTest.device("00:11:22:33:44:55", "Buds", BluetoothClass.Device.Major.AUDIO_VIDEO));
        shadowOf(adapter).setBondedDevices(bonded);
        // Without BLUETOOTH_CONNECT the handler is expected to return null, not an empty set, so
        // callers must check for null.
        assertNull(new BluetoothHandler(app).getPairedDevices());
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // A fresh handler is built after the grant, so the test does not rely on one instance
        // re-checking the permission.
        assertEquals(bonded, new BluetoothHandler(app).getPairedDevices());
    }

    @Test
    public void discoveryNeedsTheScanPermission() {
        BluetoothHandler handler = new BluetoothHandler(app);
        // Without BLUETOOTH_SCAN this call must do nothing and must not throw.
        handler.discoverDevices();
        assertFalse(adapter.isDiscovering());
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN);
        handler.discoverDevices();
        assertTrue(adapter.isDiscovering());
    }

    @Test
    public void cleanupUnregistersTheReceiverOnceWithOrWithoutTheScanPermission() {
        // Comparing against the count taken before keeps receivers registered elsewhere in the
        // application from affecting the result.
        int before = shadowOf(app).getRegisteredReceivers().size();
        // Without the scan permission nothing is registered, and cleanup must then neither throw
        // nor remove another receiver.
        new BluetoothHandler(app).cleanup();
        assertEquals(before, shadowOf(app).getRegisteredReceivers().size());
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN);
        BluetoothHandler handler = new BluetoothHandler(app);
        assertEquals(before + 1, shadowOf(app).getRegisteredReceivers().size());
        handler.cleanup();
        // A second cleanup must be harmless: the count stays at before, not before - 1.
        handler.cleanup();
        assertEquals(before, shadowOf(app).getRegisteredReceivers().size());
    }
}
