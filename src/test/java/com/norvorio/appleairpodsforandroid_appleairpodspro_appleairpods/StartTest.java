/*
 * Robolectric tests of how the app leaves its splash screen: each test starts the splash, moves
 * the main looper's clock forward, and checks which activity it started next. One test follows the
 * real launcher intent and prints the next screen's visible texts. The others steer the splash
 * through the stub Firebase database, a missing network or a hand-fed app-open ad. AllAdUnits
 * keeps static fields across tests, so a test that asserts on them first sets them or clears the
 * system property it changed.
 */
package com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

/**
 * The app's start: the manifest's launcher, run until it opens the next screen, which is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainActivity() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Six seconds covers the five-second wait the other tests measure, so the splash has
        // started its next activity by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The splash started a MainActivity intent, which must now be built, because Robolectric
        // does not launch it on its own.
        Activity next = start(shadowOf(splash).getNextStartedActivity());
        StringBuilder texts = new StringBuilder();
        collectTexts(next.getWindow().getDecorView(), texts);
        System.out.println(splash.getClass().getSimpleName() + " -> " + next.getClass().getSimpleName() + texts);
        assertEquals(MainActivity.class, next.getClass());
        assertEquals("admob", AllAdUnits.AdNetwork);
        assertEquals("admob-interstitial-test-unit", AllAdUnits.AdmobInterstitial);
    }

    /**
     * Each call moves the clock further, so 4900 ms and then 200 ms place the switch between 4.9 s
     * and 5.1 s after setup.
     */
    private static String nextAfter(Activity splash, Duration wait) {
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        return next(splash);
    }

    @Test
    public void splashWithoutAnAppOpenIdGoesOnFiveSecondsAfterTheFailedLoad() throws Exception {
        // The stub FirebaseDatabase reads whatever file this property names, so the splash sees
        // only this JSON, which has no app-open id.
        Path data = Files.createTempFile("firebase", ".json");
        Files.write(data, "{\"adnetwork\": \"applovin\"}".getBytes());
        System.setProperty("firebase.database", data.toString());
        try {
            Splash splash = Robolectric.setupActivity(Splash.class);
            assertNull(nextAfter(splash, Duration.ofMillis(4900)));
            assertEquals(MainActivity.class.getName(), nextAfter(splash, Duration.ofMillis(200)));
            // The splash has copied the database's adnetwork value into the static field.
            assertEquals("applovin", AllAdUnits.AdNetwork);
        } finally {
            // Cleared so later tests read the default database file again.
            System.clearProperty("firebase.database");
        }
    }

    @Test
    public void splashWithoutNetworkWaitsFiveSecondsWithoutTheDatabase() {
        // Reset first, because the field is static; the final assert then shows that nothing was
        // written without a network.
        AllAdUnits.AdNetwork = "";
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(null);
        Splash splash = Robolectric.setupActivity(Splash.class);
        assertNull(nextAfter(splash, Duration.ofMillis(4900)));
        assertEquals(MainActivity.class.getName(), nextAfter(splash, Duration.ofMillis(200)));
        assertEquals("", AllAdUnits.AdNetwork);
    }

    @Test
    public void splashGoesOnAtOnceWhenTheAppOpenAdFailsToShow() {
        // Without network nothing else leaves the splash before five seconds.
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(null);
        Splash splash = Robolectric.setupActivity(Splash.class);
        // Reads the splash's private field by name, so renaming that field breaks this test.
        AppOpenAd.AppOpenAdLoadCallback loaded = ReflectionHelpers.getField(splash, "loadCallback");
        // The load is faked by hand, and show fails at once and synchronously, so no looper idling
        // is needed before the check.
        loaded.onAdLoaded(new AppOpenAd() {
            private FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                callback.onAdFailedToShowFullScreenContent(new AdError("Not shown"));
            }
        });
        assertEquals(MainActivity.class.getName(), next(splash));
    }

    /** The class of the activity that the activity started next, the action where it names none, or null. */
    static String next(Activity activity) {
        // Robolectric removes the intent it returns, so each call yields the following one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) return null;
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    static Activity start(Intent intent) throws ClassNotFoundException {
        // This needs an explicit intent; an implicit one has no component and throws here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible, so its views exist.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Only views on screen are collected, in depth-first order.
        if (view instanceof TextView && view.isShown()) texts.append("\n  ").append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
