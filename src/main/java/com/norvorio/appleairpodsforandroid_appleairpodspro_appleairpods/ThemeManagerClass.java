package com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods;

import android.app.Activity;
import android.content.Context;

/**
 * Applies the theme chosen in SettingActivity's theme dialog; call it before setContentView.
 */
public class ThemeManagerClass {

    /**
     * Returns "darkMode", "lightMode" or "systemDefault", the last when nothing is saved.
     */
    public static String getThemePref(Context context) {
        // The preference file and its key share the name "theme_manager".
        return context.getSharedPreferences("theme_manager", Context.MODE_PRIVATE)
                .getString("theme_manager", "systemDefault");
    }

    /**
     * "systemDefault" keeps the manifest's DayNight theme, which follows the system.
     */
    public static void applyTheme(Activity activity, String theme) {
        // Any other value, "systemDefault" included, leaves the theme unchanged. A null theme
        // throws here.
        if (theme.equals("darkMode")) {
            activity.setTheme(R.style.AppTheme_Dark);
        } else if (theme.equals("lightMode")) {
            activity.setTheme(R.style.AppTheme_Light);
        }
    }
}
