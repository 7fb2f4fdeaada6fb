/*
 * Tests StartFirstAct's get-started button and StartActivity's menu. The menu loads an
 * interstitial when it starts. On a menu tap it shows a loading dialog, then shows the ad, loads a
 * fresh one and opens the chosen screen. An ad that fails to show must still open the screen,
 * having no network skips the ad, and share and exit work without it. Ad settings are static
 * fields set in @Before.
 */
package com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods.StartTest.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The get-started screen and the menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * The AllAdUnits fields are static, so they are set before any activity starts. The menu then
     * sees an admob network and a unit id when it loads its interstitial.
     */
    @Before
    public void adSettingsFromTheDatabase() {
        AllAdUnits.AdNetwork = "admob";
        AllAdUnits.AdmobInterstitial = "admob-interstitial-test-unit";
    }

    private static StartActivity menu() {
        StartActivity menu = Robolectric.setupActivity(StartActivity.class);
        // Idling runs the ad-load work queued during creation, so mInterstitialAdmob is set before
        // the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    @Test
    public void getStartedOpensTheMenu() {
        StartFirstAct activity = Robolectric.setupActivity(StartFirstAct.class);
        activity.findViewById(R.id.getstarted).performClick();
        assertEquals(StartActivity.class.getName(), next(activity));
    }

    @Test
    public void startShowsTheLoadingDialogAndTheInterstitialBeforeScanning() {
        StartActivity menu = menu();
        // The loaded instance is kept so the test can later check that a new ad was loaded after
        // this one was shown.
        Object shown = menu.mInterstitialAdmob;
        assertNotNull(shown);
        menu.findViewById(R.id.start).performClick();
        assertEquals("Ad Loading . . .", shadowOf(menu.progressDialog).getMessage().toString());
        // Nothing may start while the loading dialog is up.
        assertNull(shadowOf(menu).getNextStartedActivity());
        // After two seconds the dialog must be gone, a different interstitial must be loaded, and
        // ConnectAct2 must have started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(menu.progressDialog.isShowing());
        assertNotNull(menu.mInterstitialAdmob);
        assertNotSame(shown, menu.mInterstitialAdmob);
        assertEquals(ConnectAct2.class.getName(), next(menu));
    }

    @Test
    public void anInterstitialThatFailsToShowStillOpensTheScreen() {
        StartActivity menu = menu();
        // A stub ad whose show reports failure, so the failure path runs through the callback the
        // activity itself registered.
        menu.mInterstitialAdmob = new InterstitialAd() {
            private FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                // Posting rather than calling inline keeps the failure asynchronous, so it fires
                // only when the looper is idled below.
                new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToShowFullScreenContent(new AdError("Not shown")));
            }
        };
        menu.findViewById(R.id.setting).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(SettingActivity.class.getName(), next(menu));
    }

    @Test
    public void startWithoutNetworkOpensScanningStraightAway() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With a null active network, Connectivity.isConnected returns false, so the start tap is
        // expected to open ConnectAct2 without the dialog or the two-second wait.
        shadowOf(manager).setActiveNetworkInfo(null);
        StartActivity menu = menu();
        menu.findViewById(R.id.start).performClick();
        assertEquals(ConnectAct2.class.getName(), next(menu));
    }

    @Test
    public void shareSendsTheStoreLinkAndExitFinishes() {
        StartActivity menu = menu();
        menu.findViewById(R.id.share).performClick();
        Intent share = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with the store path for this package, for example details?id=
        // followed by the package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + menu.getPackageName()));
        menu.findViewById(R.id.exit).performClick();
        assertTrue(menu.isFinishing());
    }
}
