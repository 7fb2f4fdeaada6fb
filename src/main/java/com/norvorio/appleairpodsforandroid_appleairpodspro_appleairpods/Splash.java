/*
 * Launch screen that decides when to move on to MainActivity, optionally after an app-open ad.
 * When online it starts four Firebase reads that fill AllAdUnits and, alongside them, a 5 s
 * timeout; if the openappid read lands before the timeout it loads the app-open ad, and the ad's
 * failure or dismissal starts MainActivity. isloading and fetchingIdsInProgress are the state
 * shared between that read callback and the timeout. Offline it just waits 5 s and opens
 * MainActivity.
 */
package com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Splash extends AppCompatActivity {
    /**
     * True until the 5 s timeout fires; after that a late openappid read no longer loads an ad.
     */
    private boolean isloading = true;
    /**
     * Set when fetching starts and cleared only by the openappid read; still true at the timeout
     * means that read never answered.
     */
    private boolean fetchingIdsInProgress = false;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.StatusBar ) );
        if (Connectivity.isConnected(getApplicationContext())) {
            fetchAdsIdsWithTimeout();
        } else {
            nextActivityonFailure();
        }
    }
    public void makeFullScreen() {
        // requestWindowFeature only takes effect if called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    /**
     * Example: openappid arrives at 2 s, isloading is still true, so the ad loads, and at 5 s the
     * timeout sees fetchingIdsInProgress false and does nothing. If it arrives at 6 s, the timeout
     * has already started MainActivity and the late callback skips the ad.
     */
    private void fetchAdsIdsWithTimeout() {
        fetchingIdsInProgress = true;
        getAds();

        //Timeout to fetch ads ids after 5 seconds
        new Handler().postDelayed(new Runnable() {
            public void run() {
                isloading = false;
                if (fetchingIdsInProgress) {
                    newActivity();
                }
            }
        }, 5000);
    }
    private AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            Log.d("ads", "onAdFailedToLoad: " + loadAdError);
            // A load failure waits another 5 s after the failure before starting MainActivity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    newActivity();
                }
            }, 5000);

        }

        @Override
        public void onAdLoaded(AppOpenAd appOpenAd) {
            super.onAdLoaded(appOpenAd);
            // MainActivity opens once the ad is dismissed, or at once if it fails to show.
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    newActivity();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    newActivity();
                }
            });
            // Shown over the splash; nothing on this path starts MainActivity until one of the
            // callbacks above fires.
            appOpenAd.show(Splash.this);
        }
    };
    /**
     * Four single-value listeners fill static AllAdUnits fields that StartActivity reads later. Each
     * one fires once and is then removed, so none holds this screen after it finishes.
     */
    private void getAds() {
        // Only the openappid listener drives navigation; the other three just store strings and
        // are not awaited, so they may not have arrived by the time the next screen starts.
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        DatabaseReference adNetwork = db.getReference("adnetwork");
        DatabaseReference adUnit = db.getReference("admobinter");
        DatabaseReference adUnitLovin = db.getReference("applovin_inter");
        DatabaseReference openAdUnit = db.getReference("openappid");

        adNetwork.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                AllAdUnits.AdNetwork = snapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        adUnit.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                AllAdUnits.AdmobInterstitial = snapshot.getValue(String.class);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        adUnitLovin.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                AllAdUnits.ApplovinInterstitial = snapshot.getValue(String.class);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        openAdUnit.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                AllAdUnits.openAd= snapshot.getValue(String.class);

                // Cleared before the isloading check so the pending timeout, if it fires later,
                // does not navigate a second time.
                fetchingIdsInProgress= false;
                if (isloading) {
                    initAppOpenAd();
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }
    /**
     * Offline path: same destination as newActivity, but only after a fixed 5 s delay.
     */
    private void nextActivityonFailure() {
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(Splash.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 5000);
    }

    private void newActivity() {
        Intent intent = new Intent(Splash.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
    private void initAppOpenAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Uses the id just stored from the openappid read and asks for a portrait app-open ad.
        AppOpenAd.load(this, AllAdUnits.openAd, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }
}
