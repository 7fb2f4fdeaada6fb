/*
 * Tests SettingActivity. The theme dialog saves the choice and recreates the screen with that
 * theme, and the model dialog saves a model and checks it again on reopening. The three switches
 * start on, save false when clicked, and the popup switch also broadcasts its state. The remaining
 * rows and icons start their intents. chooseModel is shared with PopupTest.
 */
package com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods.StartTest.next;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * airpods_pref is the same file PopupReceiver reads the "popup" key from.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("airpods_pref", Context.MODE_PRIVATE);

    /**
     * Opens the model dialog and clicks one radio button, which is what saves the choice.
     */
    static void chooseModel(SettingActivity activity, int button) {
        activity.findViewById(R.id.podModel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(button).performClick();
    }

    @Test
    public void themeDialogSavesTheChoiceAndRecreatesWithThatTheme() {
        // The controller is kept because, after a recreate, controller.get() returns the new
        // activity instance.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        controller.get().findViewById(R.id.lyt_NightMode).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btnDark).performClick();
        // Idling lets the queued recreate run before the theme is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The choice is stored twice: under "themes" in airpods_pref, and in the theme_manager
        // file that ThemeManagerClass.getThemePref reads.
        assertEquals("darkMode", prefs.getString("themes", null));
        assertEquals("darkMode", ThemeManagerClass.getThemePref(RuntimeEnvironment.getApplication()));
        assertEquals(R.style.AppTheme_Dark, controller.get().getThemeResId());
    }

    @Test
    public void modelDialogSavesTheChoiceAndChecksItOnReopening() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        chooseModel(activity, R.id.btn_gen3);
        // btn_gen3 is saved as "AirPodsGen3" under airpods_model.
        assertEquals("AirPodsGen3", prefs.getString("airpods_model", null));
        activity.findViewById(R.id.podModel).performClick();
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.btn_gen3)).isChecked());
    }

    @Test
    public void switchesPersistAndThePopupSwitchBroadcastsItsState() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        // Each switch starts checked with nothing saved, so one click flips it and saves false.
        for (int id : new int[]{R.id.switch_Notification, R.id.switch_activiteService, R.id.switch_Popup}) {
            assertTrue(((CompoundButton) activity.findViewById(id)).isChecked());
            activity.findViewById(id).performClick();
        }
        assertFalse(prefs.getBoolean("notification", true));
        assertFalse(prefs.getBoolean("service", true));
        assertFalse(prefs.getBoolean("popup", true));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The popup switch is clicked last, so the last broadcast must be its "popup" action with
        // the extra set to false.
        Intent last = broadcasts.get(broadcasts.size() - 1);
        assertEquals("popup", last.getAction());
        assertFalse(last.getBooleanExtra("popup", true));
        // A new activity must read the saved false back into the switch.
        assertFalse(((CompoundButton) Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.switch_Popup)).isChecked());
    }

    @Test
    public void rowsAndIconsStartTheirIntents() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        activity.findViewById(R.id.lyt_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The settings share wraps ACTION_SEND in a chooser, so the action is read from
        // EXTRA_INTENT. The menu's share in MenuTest starts ACTION_SEND directly.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        activity.findViewById(R.id.lyt_BatteryOpt).performClick();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, next(activity));
        activity.findViewById(R.id.lyt_privacy).performClick();
        assertEquals(Intent.ACTION_VIEW, next(activity));
        activity.findViewById(R.id.img_Bluetooth).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, next(activity));
        // Back is expected to open ConnectionActivity and finish this screen.
        activity.findViewById(R.id.img_back).performClick();
        assertEquals(ConnectionActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }
}
