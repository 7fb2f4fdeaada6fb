/*
 * Immutable holder that pairs one BluetoothDevice with the four strings shown in its list row. The
 * constructor sets every field exactly once and the getters only return them, so changing a row
 * means building a new instance.
 */
package com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods;

import android.bluetooth.BluetoothDevice;

/**
 * One row of ConnectionActivity's bonded device list.
 */
public class bondedDevicesModelClass {
    private final BluetoothDevice bluetoothDevice;
    private final String txtName, txtBuildNo, txtBattery, txtStatus;

    /**
     * All four strings share one type, so swapping two arguments still compiles and silently puts
     * each value in the other's view. Nothing here checks for null; a null passes straight through
     * to the getters.
     */
    public bondedDevicesModelClass(BluetoothDevice bluetoothDevice, String txtName, String txtBuildNo, String txtBattery, String txtStatus) {
        this.bluetoothDevice = bluetoothDevice;
        this.txtName = txtName;
        this.txtBuildNo = txtBuildNo;
        this.txtBattery = txtBattery;
        this.txtStatus = txtStatus;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public String getTxtName() {
        return txtName;
    }

    /**
     * The device's address, shown in the txtBuildno view.
     */
    public String getTxtBuildNo() {
        return txtBuildNo;
    }

    public String getTxtBattery() {
        return txtBattery;
    }

    public String getTxtStatus() {
        return txtStatus;
    }
}
