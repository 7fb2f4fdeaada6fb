/*
 * Walks the user through the setup needed before the main flow: overlay permission, Bluetooth
 * runtime permissions and an enabled Bluetooth adapter, each shown as a card that is hidden once
 * its step is done. Tapping a card launches the matching system screen or dialog, and the cached
 * permission fields are written in onCreate and onResume and read by the click listeners. onResume
 * runs again on each return from those screens, re-checks every condition, and once all of them
 * hold for the running Android version it opens StartFirstAct and finishes. The launcher blRequest
 * has to be registered in onCreate, before the activity starts, or launching it fails.
 */
package com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Objects;

public class MainActivity extends AppCompatActivity {
    private RelativeLayout lytBtTurnOn, lytScanning, lytOverlay;
    private ImageView switchBth, switchTurnOn, switchOverlay;
    Toolbar toolbar;
    /**
     * Cached checkSelfPermission results, compared against PERMISSION_GRANTED; onResume refreshes
     * most of them so the Bluetooth listener sees grants made while the app was away.
     */
    private int bluConnectPer, bluScanPer, bluFineLocPer, bluCoarseLocPer, bluBackgroundPer;
    /**
     * Matched in onRequestPermissionsResult so only replies to this app's own request hide the
     * scanning card.
     */
    private static final int PERMISSION_REQUEST_CODE = 2;
    public BluetoothAdapter bluetoothAdapter;
    ActivityResultLauncher <Intent> blRequest;


    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout is inflated with whatever the stored theme
        // preference sets.
        ThemeManagerClass.applyTheme(this, ThemeManagerClass.getThemePref(this));
        setContentView(R.layout.activity_main);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.StatusBar));
        switchBth = findViewById(R.id.switch_blutooth);
        switchOverlay = findViewById(R.id.switch_Overlay);
        toolbar = findViewById(R.id.toolbar_Main);
        switchTurnOn = findViewById(R.id.switch_blutoothOn);
        lytScanning = findViewById(R.id.lytScanning);
        lytOverlay = findViewById(R.id.lytPopup);
        lytBtTurnOn = findViewById(R.id.lytTurnON);

        setSupportActionBar(toolbar);
        // requireNonNull would throw if no action bar existed; setSupportActionBar just above
        // supplies one.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);



        // Null on devices with no Bluetooth hardware, which is why the turn-on listener and
        // onResume check for null first.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluConnectPer = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT);
        bluScanPer = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN);
        bluBackgroundPer = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        bluFineLocPer = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        bluCoarseLocPer = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);




        blRequest = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // RESULT_OK means the user accepted turning Bluetooth on; a refusal leaves the
                    // card visible.
                    if (result.getResultCode() == RESULT_OK) {

                        lytBtTurnOn.setVisibility(View.GONE);
                    }
                });



        // Only hides the overlay card when permission is already held; it never shows a hidden
        // card.
        isOverlay();

        switchOverlay.setOnClickListener(view -> {
            // Opens settings only while permission is missing, so tapping after granting does
            // nothing.
            if (!Settings.canDrawOverlays(MainActivity.this)) {

                showOverlayPermission();
            }

        });
        switchBth.setOnClickListener(view -> {
            // From Android 12 (S) Bluetooth scanning and connecting are separate runtime
            // permissions; ADVERTISE is asked in the same dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (bluScanPer != PackageManager.PERMISSION_GRANTED || bluConnectPer != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.BLUETOOTH_ADVERTISE
                    }, PERMISSION_REQUEST_CODE);
                }
            } else {
                // Below Android 12 the dialog asks for fine location only.
                if (bluFineLocPer != PackageManager.PERMISSION_GRANTED || bluBackgroundPer!=PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION
                    }, PERMISSION_REQUEST_CODE);
                }
            }
        });


        switchTurnOn.setOnClickListener(view -> {

            if (bluetoothAdapter == null) {
                Toast.makeText(MainActivity.this, "Sorry Your App Doesn't support Bluetooth", Toast.LENGTH_SHORT).show();
            } else if (!bluetoothAdapter.isEnabled()) {
                // Only reached when the adapter exists but is off; the system dialog's answer
                // comes back through blRequest.
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

                blRequest.launch(intent);
            }

        });


    }

    private void isOverlay() {
        if (Settings.canDrawOverlays(this)) {
            lytOverlay.setVisibility(View.GONE);
        }
    }

    private void showOverlayPermission() {
        // The package: URI opens this app's own overlay settings page rather than the general
        // list.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        // Reruns after returning from settings or a permission dialog. Example: on Android 12+,
        // once overlay, scan and connect are granted and Bluetooth is on, the check below calls
        // startFirstAct.
        super.onResume();
        bluConnectPer = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT);
        bluScanPer = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN);
        bluFineLocPer = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        bluCoarseLocPer = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Devices without Bluetooth have no adapter
        boolean btEnabled = bluetoothAdapter != null && bluetoothAdapter.isEnabled();

        if (Settings.canDrawOverlays(this)) {
            lytOverlay.setVisibility(View.GONE);
        }

        if (btEnabled) {
            lytBtTurnOn.setVisibility(View.GONE);
        }
        // Either scan or connect being granted is enough to hide this card.
        if (bluScanPer == PackageManager.PERMISSION_GRANTED || bluConnectPer == PackageManager.PERMISSION_GRANTED) {
            lytScanning.setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (Settings.canDrawOverlays(this) && bluScanPer == PackageManager.PERMISSION_GRANTED && bluConnectPer == PackageManager.PERMISSION_GRANTED && btEnabled) {
                startFirstAct();
            }
        } else {
            if (Settings.canDrawOverlays(this) && bluFineLocPer == PackageManager.PERMISSION_GRANTED && btEnabled) {
                startFirstAct();
            }
        }


    }


    private void startFirstAct() {
        startActivity(new Intent(MainActivity.this, StartFirstAct.class));
        // finish drops this screen from the back stack, so Back from StartFirstAct does not return
        // here.
        finish();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result is checked: BLUETOOTH_SCAN on Android 12+, fine location below
            // it.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                lytScanning.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // home is the up arrow enabled in onCreate; it closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
