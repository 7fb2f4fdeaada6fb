/*
 * Screen that scans for nearby Bluetooth devices and offers to pair with the one the user picks.
 * onCreate wires the toolbar buttons, binds deviceList to a ListView, asks for Bluetooth to be
 * turned on if needed and registers the discovery receiver. A tap on the pairing card walks
 * through the permission checks, and onRequestPermissionsResult re-enters them until discovery can
 * start. Found devices are kept twice: as text rows shown in the list and in a map from address to
 * device. A picked row's text is parsed back into an address to look up its device for bonding.
 * The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

public class ConnectAct2 extends AppCompatActivity {
    /**
     * Request codes that let onActivityResult and onRequestPermissionsResult tell the enable
     * prompt and the two permission requests apart.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_BLUETOOTH_PERMISSIONS = 2;
    private static final int REQUEST_LOCATION_PERMISSION = 3;
    /**
     * Set by showScanningDialog and dismissed when discovery finishes; it stays null until the
     * first scan from this screen.
     */
    ProgressDialog progressDialog;
    private ListView listViewDevices;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Backing list of devicesAdapter; it is changed in place and followed by notifyDataSetChanged
     * so that the ListView picks up the change.
     */
    private ArrayList<String> deviceList = new ArrayList<>();
    private ArrayAdapter<String> devicesAdapter;
    /**
     * Address to device for the current scan; attemptToConnect looks up the chosen device here.
     */
    private HashMap<String, BluetoothDevice> discoveredDevices = new HashMap<>();
    private CardView cardViewPair;
    private ImageView imgBtToolbar, imgRefresh, imgSetting;
    private TextView txtPair;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect2);


        listViewDevices = findViewById(R.id.listViewDevices);
        cardViewPair = findViewById(R.id.cardView_pairing);
        imgRefresh = findViewById(R.id.img_Rf_Toolbar);
        imgSetting = findViewById(R.id.img_setting);
        imgBtToolbar = findViewById(R.id.img_BT_Toolbar);
        txtPair = findViewById(R.id.txtPair);

        imgBtToolbar.setOnClickListener(view -> {
            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            startActivity(intent);
        });
        // Refresh restarts the activity with its own intent, which drops the current results and
        // registers a fresh receiver.
        imgRefresh.setOnClickListener(view -> {
            finish();
            startActivity(getIntent());
        });
        imgSetting.setOnClickListener(view -> startActivity(new Intent(ConnectAct2.this, SettingActivity.class)));


        devicesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, deviceList);
        listViewDevices.setAdapter(devicesAdapter);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
            finish();
        }

        // The enable prompt is shown only when an adapter exists and is off; its answer arrives in
        // onActivityResult.
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            requestBluetoothEnable();
        }

        // Registered here and unregistered in onDestroy, so scan results are heard for the whole
        // life of the screen.
        setupBluetoothDiscovery();

        cardViewPair.setOnClickListener(v -> checkBluetoothPermissionsAndStartDiscovery());

        // Only the row text is passed on; showConfirmationDialog parses the name and address back
        // out of it.
        listViewDevices.setOnItemClickListener((parent, view, position, id) -> {
            String item = devicesAdapter.getItem(position);
            showConfirmationDialog(item);
        });
    }

    private void requestBluetoothEnable() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }

    private void setupBluetoothDiscovery() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(bluetoothDiscoveryReceiver, filter);
    }

    private void checkBluetoothPermissionsAndStartDiscovery() {
        // Discovery results need fine location here, and from Android 12 scanning and reading names
        // need BLUETOOTH_SCAN and BLUETOOTH_CONNECT, so the scan waits for each grant and resumes in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The location request answers in onRequestPermissionsResult, which calls this method
            // again, so the Bluetooth check below runs only after location is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_BLUETOOTH_PERMISSIONS);
        } else {
            startDiscovery();
        }
    }

    /**
     * Clears the previous scan's map and rows first, so each scan starts empty and results from
     * two scans never mix; the hint text is hidden once a scan has begun.
     */
    private void startDiscovery() {
        showScanningDialog(this);
        discoveredDevices.clear();
        deviceList.clear();
        devicesAdapter.notifyDataSetChanged();
        // Returns at once; found devices and the end of the scan arrive later as broadcasts to
        // bluetoothDiscoveryReceiver.
        bluetoothAdapter.startDiscovery();
        txtPair.setVisibility(View.GONE);
    }

    private final BroadcastReceiver bluetoothDiscoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Devices without a name are skipped, as each row leads with the name.
                if (device != null && device.getName() != null) {
                    // The bond state is read once, when the device is found, so the label does not
                    // change if pairing happens later.
                    String pairedStatus = device.getBondState() == BluetoothDevice.BOND_BONDED ? "Paired" : "";
                    // Keyed by address, so two devices sharing a name stay apart.
                    discoveredDevices.put(device.getAddress(), device);
                    // Row text is name, newline, address, then "Paired" if already bonded;
                    // showConfirmationDialog splits on the newline to recover the name and address.
                    deviceList.add(device.getName() + "\n" + device.getAddress() + " " + pairedStatus);
                    devicesAdapter.notifyDataSetChanged();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Null when the finished scan was not started from this screen, so there is no
                // dialog to close.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "Bluetooth discovery finished", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void showConfirmationDialog(String deviceInfo) {
        // Example: "Buds\nAA:BB:CC:DD:EE:FF Paired" gives "Buds" and "AA:BB:CC:DD:EE:FF".
        String[] lines = deviceInfo.split("\n");
        String deviceName = lines[0]; // Extract device name from deviceInfo string
        // Cutting at the first space drops the " Paired" suffix and leaves only the address used
        // as the map key.
        String deviceAddress = lines[1].split(" ")[0];
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm Connection");
        builder.setMessage("Do you want to connect to " + deviceName + "?");

        // Name and address are captured when the dialog is built, so the button acts on the row
        // that was tapped.
        builder.setPositiveButton("Connect", (dialog, which) -> attemptToConnect(deviceName, deviceAddress));

        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    private void attemptToConnect(String deviceName, String deviceAddress) {
        // Null when the address is not in the current scan's map, for example after a new scan has
        // cleared it.
        BluetoothDevice device = discoveredDevices.get(deviceAddress);
        if (device != null) {
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                // createBond only starts pairing and returns false when it cannot begin; the
                // outcome comes later through system broadcasts that this screen's receiver does
                // not register for.
                if (device.createBond()) {
                    Toast.makeText(this, "Bonding initiated with " + deviceName, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Failed to initiate bonding with " + deviceName, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Already paired with " + deviceName, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Device not found: " + deviceName, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; a receiver left registered keeps the
        // destroyed activity referenced.
        unregisterReceiver(bluetoothDiscoveryReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than an accepted enable request shows the denied message.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            Toast.makeText(this, "Bluetooth has been enabled", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Bluetooth enable request denied", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A location grant re-runs the checks instead of scanning directly, so on Android 12 and
        // later the Bluetooth permissions are asked for next.
        if (requestCode == REQUEST_LOCATION_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Location permission granted", Toast.LENGTH_SHORT).show();
            checkBluetoothPermissionsAndStartDiscovery();
        } else if (requestCode == REQUEST_BLUETOOTH_PERMISSIONS && grantResults.length == 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            startDiscovery();
        } else {
            // Reached on a denial, on an empty result from a cancelled request, or when only one
            // of the two Bluetooth permissions was granted.
            Toast.makeText(this, "Permission denied to use Bluetooth features", Toast.LENGTH_SHORT).show();
        }
    }

    private void showScanningDialog(Context context) {
        // Indeterminate and cancelable, so the user can close it while the scan continues.
        progressDialog = ProgressDialog.show(context, "", "Scanning Devices", true);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }
}
