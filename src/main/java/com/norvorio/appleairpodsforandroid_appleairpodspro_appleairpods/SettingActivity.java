/*
 * Settings screen that reads and writes user choices in the "airpods_pref" preferences and opens
 * system or external screens. onCreate applies the stored theme before inflating the layout, binds
 * views in viewIds and then wires them in viewClicks, so viewIds must run first or every listener
 * call would hit a null view. Each switch is first set from its stored boolean, which defaults to
 * true, and only then gets its listener, so that first setChecked writes nothing. The theme and
 * model dialogs both preselect a radio button from a stored string and save the new string as soon
 * as the selection changes.
 */
package com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

public class SettingActivity extends AppCompatActivity {
    /**
     * Opened in onCreate and shared by every listener and dialog below; it is null before that
     * point.
     */
    public SharedPreferences sharedPref;
    private RelativeLayout lytPrivacy, lytShare, lytBatOpt, lytPodMod, lytNightMd;
    private ImageView imgBack, imgBth;
    private SwitchCompat switchNotification, switchServiceAct, switchPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // تطبيق الثيم المحفوظ قبل عرض الواجهة
        String savedTheme = ThemeManagerClass.getThemePref(this);
        // Runs before setContentView, so any theme it sets is already in place when the layout is
        // inflated; recreate() after a night-mode choice reruns this step with the new value.
        ThemeManagerClass.applyTheme(this, savedTheme);

        setContentView(R.layout.activity_setting);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.StatusBar));
        sharedPref = getSharedPreferences("airpods_pref", MODE_PRIVATE);
        viewIds();
        viewClicks();

        // Back ends this screen with finish() only, unlike the back image, which also starts
        // ConnectionActivity.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    private void viewIds() {
        lytPrivacy = findViewById(R.id.lyt_privacy);
        switchNotification = findViewById(R.id.switch_Notification);
        lytShare = findViewById(R.id.lyt_share);
        switchPopup = findViewById(R.id.switch_Popup);
        lytBatOpt = findViewById(R.id.lyt_BatteryOpt);
        switchServiceAct = findViewById(R.id.switch_activiteService);
        lytPodMod = findViewById(R.id.podModel);
        lytNightMd = findViewById(R.id.lyt_NightMode);
        imgBack = findViewById(R.id.img_back);
        imgBth = findViewById(R.id.img_Bluetooth);
    }

    private void viewClicks() {
        lytShare.setOnClickListener(view -> shareApp());
        lytBatOpt.setOnClickListener(view -> batteryOpt());
        lytPodMod.setOnClickListener(view -> airPodsModel());
        imgBth.setOnClickListener(view -> openBluetoothSettings());
        // Opens ConnectionActivity and then finishes, so the back image leads there whichever
        // screen opened this one.
        imgBack.setOnClickListener(view -> {
            startActivity(new Intent(this, ConnectionActivity.class));
            finish();
        });
        lytPrivacy.setOnClickListener(view -> privacyPolicy());

        // إظهار مربع حوار الوضع الليلي
        lytNightMd.setOnClickListener(view -> {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(SettingActivity.this);
            View vDialog = LayoutInflater.from(SettingActivity.this)
                    .inflate(R.layout.themes_dialog, null);
            RadioButton rbDark = vDialog.findViewById(R.id.btnDark);
            RadioButton rbLight = vDialog.findViewById(R.id.btnLight);
            RadioButton rbDef = vDialog.findViewById(R.id.btnDefault);
            RadioGroup radioGroup = vDialog.findViewById(R.id.themeRadioGroup);

            alertDialog.setView(vDialog);

            // A stored value outside the three known strings leaves all three buttons unchecked.
            String themeAirPodsSettings = sharedPref.getString("themes", "systemDefault");

            if (themeAirPodsSettings.equals("darkMode")) rbDark.setChecked(true);
            else if (themeAirPodsSettings.equals("lightMode")) rbLight.setChecked(true);
            else if (themeAirPodsSettings.equals("systemDefault")) rbDef.setChecked(true);

            // Created before the listener is attached, because the listener has to dismiss it.
            AlertDialog dialog = alertDialog.create();

            // Attached after the preselection, so the preselecting setChecked call does not fire
            // it and only a user change saves and recreates. Example: picking btnLight stores
            // "lightMode", dismisses the dialog, and recreate() reruns onCreate with that theme.
            radioGroup.setOnCheckedChangeListener((radioGroup1, i) -> {
                String activeTheme;
                if (i == rbDark.getId()) activeTheme = "darkMode";
                else if (i == rbLight.getId()) activeTheme = "lightMode";
                else activeTheme = "systemDefault";

                // حفظ الثيم الجديد في SharedPreferences المختلفة
                sharedPref.edit().putString("themes", activeTheme).apply();
                // Besides the "themes" key that this dialog reads back for its preselection, the
                // choice goes to a second preferences file; apply() updates the in-memory values
                // at once, so reads after recreate() already see them.
                getSharedPreferences("theme_manager", MODE_PRIVATE).edit().putString("theme_manager", activeTheme).apply();

                dialog.dismiss();

                // إعادة تحميل النشاط لتطبيق الثيم الجديد
                recreate();
            });

            dialog.show();
        });

        // A missing key counts as true, so on a first run the switch shows as on.
        if (sharedPref.getBoolean("notification", true)) {
            switchNotification.setChecked(true);
        } else {
            switchNotification.setChecked(false);
        }
        switchNotification.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                sharedPref.edit().putBoolean("notification", true).apply();
            } else {
                sharedPref.edit().putBoolean("notification", false).apply();
            }
        });

        // Stored under "service"; this screen only records the flag and starts or stops nothing
        // itself.
        if (sharedPref.getBoolean("service", true)) {
            switchServiceAct.setChecked(true);
        } else {
            switchServiceAct.setChecked(false);
        }
        switchServiceAct.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                sharedPref.edit().putBoolean("service", true).apply();
            } else {
                sharedPref.edit().putBoolean("service", false).apply();
            }
        });

        // With popup on, every opening of this screen also broadcasts a "popup" intent carrying
        // true, not only a toggle.
        if (sharedPref.getBoolean("popup", true)) {
            switchPopup.setChecked(true);

            Intent intent = new Intent("popup");
            intent.putExtra("popup", true);
            sendBroadcast(intent);
        } else {
            switchPopup.setChecked(false);
        }
        // Each toggle saves the flag and broadcasts action "popup" with the new value in the
        // "popup" extra, so a receiver registered for that action learns of the change at once.
        switchPopup.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                sharedPref.edit().putBoolean("popup", true).apply();

                Intent intent = new Intent("popup");
                intent.putExtra("popup", true);
                sendBroadcast(intent);
            } else {
                sharedPref.edit().putBoolean("popup", false).apply();

                Intent intent = new Intent("popup");
                intent.putExtra("popup", false);
                sendBroadcast(intent);
            }
        });
    }

    private void privacyPolicy() {
        // Opens the policy page in whatever app handles ACTION_VIEW for that address.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://privacy-policy.example/policy"));
        startActivity(intent);
    }

    private void openBluetoothSettings() {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivity(intent);
    }

    /**
     * Opens the system list of battery optimization exemptions; it does not request an exemption
     * for this package by itself.
     */
    private void batteryOpt() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        startActivity(intent);
    }

    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The shared text is the store listing link built from this package name; the chooser lets
        // the user pick the target app.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(sendIntent, "share"));
    }

    // إظهار مربع حوار اختيار موديل AirPods
    private void airPodsModel() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SettingActivity.this);
        View vDialog = LayoutInflater.from(SettingActivity.this).inflate(R.layout.airpod_model_dialog, null);
        RadioButton rbGen1 = vDialog.findViewById(R.id.btn_gen1);
        RadioButton rbGen2 = vDialog.findViewById(R.id.btn_gen2);
        RadioButton rbGen3 = vDialog.findViewById(R.id.btn_gen3);
        RadioButton rbBeastx = vDialog.findViewById(R.id.btn_Beastx);
        RadioButton rbMax = vDialog.findViewById(R.id.btn_Max);
        RadioButton rbTws = vDialog.findViewById(R.id.btn_tws);
        RadioButton rbOther = vDialog.findViewById(R.id.btn_other);
        RadioButton rbNotSpecified = vDialog.findViewById(R.id.btn_Not_specified);
        RadioGroup rbGroup = vDialog.findViewById(R.id.radiogroup);

        alertDialog.setView(vDialog);

        // A missing key defaults to "Not Specified", which matches no case and so checks
        // btn_Not_specified.
        String savedModel = sharedPref.getString("airpods_model", "Not Specified");
        // Case strings must match, character for character, the strings written by the listener
        // below.
        switch (savedModel) {
            case "AirPods Gen1":
                rbGen1.setChecked(true);
                break;
            case "AirPods Gen2":
                rbGen2.setChecked(true);
                break;
            case "AirPodsGen3":
                rbGen3.setChecked(true);
                break;
            case "BeastMax":
                rbBeastx.setChecked(true);
                break;
            case "AirPodMax":
                rbMax.setChecked(true);
                break;
            case "TWSSeries":
                rbTws.setChecked(true);
                break;
            case "other":
                rbOther.setChecked(true);
                break;
            default:
                rbNotSpecified.setChecked(true);
                break;
        }

        // Created before the listener so the listener can dismiss it.
        AlertDialog dialog = alertDialog.create();

        // Any string added to this chain needs a matching case in the switch above, or reopening
        // shows Not specified.
        rbGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            String model;
            if (i == rbGen1.getId()) {
                model = "AirPods Gen1";
            } else if (i == rbGen2.getId()) {
                model = "AirPods Gen2";
            } else if (i == rbGen3.getId()) {
                model = "AirPodsGen3";
            } else if (i == rbBeastx.getId()) {
                model = "BeastMax";
            } else if (i == rbMax.getId()) {
                model = "AirPodMax";
            } else if (i == rbTws.getId()) {
                model = "TWSSeries";
            } else if (i == rbOther.getId()) {
                model = "other";
            } else {
                model = " NotSpecified";
            }

            // Saves on any selection change; the preselection above runs before the listener
            // exists and saves nothing.
            sharedPref.edit().putString("airpods_model", model).apply();
            dialog.dismiss();
        });

        dialog.show();
    }
}
