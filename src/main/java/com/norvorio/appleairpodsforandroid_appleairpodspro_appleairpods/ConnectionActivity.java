/*
 * Lists the phone's bonded Bluetooth devices with a connected or disconnected status and offers
 * ways to pair more or turn Bluetooth on. onCreate applies the saved theme and reads the bonded
 * set to toggle the empty-list hint. It then builds one bondedDevicesModelClass per bonded device
 * and hands the list to BondedDevicesAdaptor, which removes entries when a device is unpaired.
 * onResume re-reads the bonded set only to update the hint; the rows are rebuilt only when the
 * activity is created again, as the refresh button does. Turning Bluetooth on goes through an
 * activity-result launcher that hides the prompt row once the user accepts.
 */
package com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Set;

public class ConnectionActivity extends AppCompatActivity {
    private BluetoothAdapter bluetoothAdapter;
    BluetoothManager bluetoothManager;
    private CardView cardViewPair;
    private ImageView imgBtToolbar;
    /**
     * Shared with BondedDevicesAdaptor, which removes entries from it in place when a device is
     * unpaired.
     */
    ArrayList<bondedDevicesModelClass> listBondedDevices=new ArrayList<>();
    private LinearLayout lytBtConnection;
    private ImageView imgRefresh;
    private TextView txtPair;
    private ImageView imgSetting;
    private RecyclerView recyclerView;
    private ActivityResultLauncher<Intent> btConnectionReq;

    private BondedDevicesAdaptor adaptor;
    String devicebattery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever theme applyTheme sets is in effect when the
        // layout is inflated.
        String theme = ThemeManagerClass.getThemePref(this);
        ThemeManagerClass.applyTheme(this, theme);
        setContentView(R.layout.activity_connection);

        viewIds();


        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.StatusBar));

        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }

        if (bluetoothAdapter != null) {
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

            Log.d("BluetoothDevices", "onCreate: "+pairedDevices);

            // An empty bonded set shows the pairing hint; otherwise INVISIBLE hides it but keeps
            // its space in the layout.
            if (pairedDevices.isEmpty()) {
                txtPair.setVisibility(View.VISIBLE);
            }else {
                txtPair.setVisibility(View.INVISIBLE);

            }
        }

        // The adapter is fetched again here; it is null on a device without Bluetooth.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Rows are built only when Bluetooth is on; when it is off the list stays empty and
        // viewClicks shows the enable row.
        if(bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            // Profile states are per adapter, not per device, so each paired audio device is also
            // asked whether it is connected itself.
            int a2dp = bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.A2DP);
            int headset = bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);

            for (BluetoothDevice device : pairedDevices) {
                String deviceName = device.getName();
                String deviceHardwareAddress = device.getAddress(); // MAC address

                boolean isConnected = false;

                // Audio-video class devices follow the A2DP or the headset state and their own
                // link; other classes are always disconnected.
                if ((a2dp == BluetoothHeadset.STATE_CONNECTED || headset == BluetoothHeadset.STATE_CONNECTED)
                        && device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.AUDIO_VIDEO) {
                    isConnected = isDeviceConnected(device);
                }

                // Every row gets the same fixed text "100%" along with the name and address; only
                // the status text differs between the two branches.
                if(isConnected){
                    listBondedDevices.add(new bondedDevicesModelClass(device,deviceName,deviceHardwareAddress,"100%","connected"));
                    Log.e("deviceFound","Connected ");
                }else {
                    listBondedDevices.add(new bondedDevicesModelClass(device,deviceName,deviceHardwareAddress,"100%","disconnected"));
                    Log.e("deviceFound","DisConnected ");
                }

            }


        } else {
            Log.d("Bluetooth", "Bluetooth is disabled");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adaptor=new BondedDevicesAdaptor(this,listBondedDevices);
        recyclerView.setAdapter(adaptor);

        // Registered during onCreate, as the activity result API requires it to be done before the
        // activity starts; RESULT_OK means the user agreed to turn Bluetooth on.
        btConnectionReq=registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                lytBtConnection.setVisibility(View.GONE);
            }
        });

        viewClicks();

    }

    private void viewIds()
    {
        lytBtConnection=findViewById(R.id.lytBt);
        imgRefresh=findViewById(R.id.img_Rf_Toolbar);
        imgSetting=findViewById(R.id.img_setting);
        imgBtToolbar=findViewById(R.id.img_BT_Toolbar);
        cardViewPair=findViewById(R.id.cardView_pairing);
        recyclerView=findViewById(R.id.recycleView);
        txtPair=findViewById(R.id.txtPair);
    }
    private void viewClicks(){
        // A device with no Bluetooth has nothing to turn on, so the row stays hidden.
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()){
            lytBtConnection.setVisibility(View.VISIBLE);
        } else {
            lytBtConnection.setVisibility(View.GONE);
        }
        lytBtConnection.setOnClickListener(view -> {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Checked again at tap time because Bluetooth may have been turned on since the row
            // was shown, in which case the tap does nothing.
            if(!bluetoothAdapter.isEnabled()) {
                btConnectionReq.launch(intent);
            }
        });

        imgBtToolbar.setOnClickListener(view -> pairWithBluetoothDevice());
        cardViewPair.setOnClickListener(view -> pairWithBluetoothDevice());
        // Recreating the activity rebuilds the device rows from scratch, since onResume alone only
        // updates the hint.
        imgRefresh.setOnClickListener(view -> {
            finish();
            startActivity(getIntent());
            Toast.makeText(ConnectionActivity.this, "Refreshed", Toast.LENGTH_SHORT).show();
        });
        imgSetting.setOnClickListener(view -> {
            if (Connectivity.isConnected(ConnectionActivity.this)) {

                startActivity(new Intent(ConnectionActivity.this, SettingActivity.class));
            }
            else {

                startActivity(new Intent(ConnectionActivity.this, SettingActivity.class));

            }
        });
    }

    private static boolean isDeviceConnected(BluetoothDevice device) {
        // isConnected is not public API, so it is looked up by reflection as removeBond is in
        // BondedDevicesAdaptor; a failed lookup counts as disconnected.
        try {
            // Looked up by name with no arguments; a missing method, a null or a non-Boolean
            // result throws inside the try, and each of those is reported as false.
            return (Boolean) device.getClass().getMethod("isConnected").invoke(device);
        } catch (Exception e) {
            return false;
        }
    }

    public void pairWithBluetoothDevice() {
        // open the system Bluetooth settings to pair a device
        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again on every resume so that returning from the system Bluetooth settings
        // updates the hint after devices are paired or removed there.
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }

        if (bluetoothAdapter != null) {
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

            if (pairedDevices.isEmpty()) {
                txtPair.setVisibility(View.VISIBLE);
            }else {
                txtPair.setVisibility(View.INVISIBLE);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
