/*
 * Wraps the default Bluetooth adapter for one Context. Construction fetches the adapter, asks the
 * user to turn Bluetooth on when it is off, and registers a receiver for discovery broadcasts on
 * that same context. After that, discoverDevices starts a scan, getPairedDevices reads bonded
 * devices, and cleanup cancels a running scan and unregisters the receiver. Calls that need
 * BLUETOOTH_SCAN or BLUETOOTH_CONNECT are guarded by a check and return early when the permission
 * is missing. The receiver stays registered on the context until cleanup runs, so cleanup is the
 * last call a holder of this handler makes.
 */
package com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.Set;

public class BluetoothHandler {
    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private BroadcastReceiver bluetoothReceiver;

    public BluetoothHandler(Context context) {
        this.context = context;
        initializeBluetooth();
        setupBroadcastReceiver();
    }

    /**
     * Throws RuntimeException when there is no adapter, so a handler is never built on a device
     * without Bluetooth. The enable prompt is an activity started without waiting, so isEnabled
     * can still be false right after the constructor returns.
     */
    private void initializeBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            throw new RuntimeException("Device does not support Bluetooth");
        }

        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Without BLUETOOTH_CONNECT the prompt is skipped and the adapter stays as it was.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            context.startActivity(enableBtIntent);
        }
    }

    public void discoverDevices() {
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // A scan already running is cancelled first so that startDiscovery begins a fresh one;
            // nothing happens while the adapter is off.
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            bluetoothAdapter.startDiscovery();
        }
    }

    public Set<BluetoothDevice> getPairedDevices() {
        if (bluetoothAdapter != null) {
            // getBondedDevices needs BLUETOOTH_CONNECT, so without it nothing is read.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            return bluetoothAdapter.getBondedDevices();
        }
        // Null, not an empty set, is returned when there is no adapter or no BLUETOOTH_CONNECT;
        // callers must check for it.
        return null;
    }

    private void setupBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        bluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    String deviceName = device.getName();
                    String deviceHardwareAddress = device.getAddress(); // MAC address
                }
            }
        };

        // Registered on the context given to the constructor; cleanup unregisters it from that
        // same context.
        context.registerReceiver(bluetoothReceiver, filter);
    }

    public void cleanup() {
        // Only cancelling discovery needs BLUETOOTH_SCAN; the receiver is unregistered either way.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                && bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        // Nulling the field makes a second cleanup skip unregisterReceiver, which throws
        // IllegalArgumentException for a receiver that is no longer registered.
        if (bluetoothReceiver != null) {
            context.unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }
    }
}
