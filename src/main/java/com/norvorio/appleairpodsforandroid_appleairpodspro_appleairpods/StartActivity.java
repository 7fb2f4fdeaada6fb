/*
 * Home menu with start, setting, share and exit buttons that routes through an interstitial ad
 * when one is ready. onCreate picks the ad network from AllAdUnits.AdNetwork and preloads either
 * an AdMob or an AppLovin interstitial. When online, the start and setting buttons show a loading
 * dialog for 2 s and then call gotoNext, which shows the preloaded AdMob ad if there is one and
 * otherwise opens the target. progressDialog and mInterstitialAdmob are shared between the button
 * handlers, gotoNext and the ad callbacks.
 */
package com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class StartActivity extends AppCompatActivity implements MaxAdListener {
    AppCompatButton start, setting, exit,  share;
    String act_value = "";
    InterstitialAd mInterstitialAdmob;
    /**
     * Holds the latest loading dialog; null until the first online press, hence the null checks in
     * gotoNext.
     */
    ProgressDialog progressDialog;
    String adnetwork;
    private MaxInterstitialAd interstitialLovin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.StatusBar));
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // Read once here; gotoNext compares against this copy, so later changes to
        // AllAdUnits.AdNetwork are not seen.
        adnetwork = AllAdUnits.AdNetwork;

        // Any value other than "admob" or "applovin" preloads nothing, and gotoNext then opens
        // targets directly.
        if (adnetwork.equals("admob")) {
            loadInterstitialad(AllAdUnits.AdmobInterstitial);
        } else if (adnetwork.equals("applovin")) {
            load_applovin(AllAdUnits.ApplovinInterstitial);
        }

        start = findViewById(R.id.start);
        setting = findViewById(R.id.setting);
        exit = findViewById(R.id.exit);
        share = findViewById(R.id.share);

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentApiVersion = Build.VERSION.SDK_INT;
                // API level 30 (R) and below opens ConnectionActivity, newer levels open
                // ConnectAct2; for example SDK_INT 31 goes to ConnectAct2.
                if (currentApiVersion <= Build.VERSION_CODES.R) {
                    if (Connectivity.isConnected(StartActivity.this)) {
                        showAdLoadingDialog(StartActivity.this);
                        // The 2 s delay gives the preloaded ad time to arrive; the runnable
                        // dismisses the dialog before gotoNext, which also dismisses it when not
                        // null.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                gotoNext(ConnectionActivity.class,StartActivity.this);
                            }
                        }, 2000);

                    } else {
                        // Offline, the target opens without gotoNext, so no ad is shown and this
                        // screen stays on the back stack.
                        startActivity(new Intent(getApplicationContext(), ConnectionActivity.class));

                    }
                } else {
                    if (Connectivity.isConnected(StartActivity.this)) {
                        showAdLoadingDialog(StartActivity.this);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                gotoNext(ConnectAct2.class,StartActivity.this);
                            }
                        }, 2000);

                    } else {
                        startActivity(new Intent(getApplicationContext(), ConnectAct2.class));

                    }
                }
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Connectivity.isConnected(StartActivity.this)) {
                    showAdLoadingDialog(StartActivity.this);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            gotoNext(SettingActivity.class,StartActivity.this);
                        }
                    }, 2000);
                }
                else {
                    // Offline the setting button still goes through gotoNext, unlike the start
                    // button, so a preloaded AdMob ad can still be shown and the other paths
                    // finish this screen.
                    gotoNext(SettingActivity.class,StartActivity.this);
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                sendIntent.setType("text/plain");
                // No chooser wraps this intent, unlike the share in SettingActivity.
                startActivity(sendIntent);
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity together with those below it in the task
                // that share its affinity.
                finishAffinity();
            }
        });
    }

    /**
     * Called again from the dismissal callbacks so a fresh ad is ready for the next navigation;
     * mInterstitialAdmob stays null from the moment an ad shows until the next load completes.
     */
    public void loadInterstitialad(String AdmobInterstitial) {
        InterstitialAd.load(this, AdmobInterstitial, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAdmob = interstitialAd;
                Log.i("ContentValues", "onAdLoaded");
                mInterstitialAdmob.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        loadInterstitialad(AllAdUnits.AdmobInterstitial);
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("TAG", "The ad failed to show.");
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAdmob = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                Log.i("ContentValues", loadAdError.getMessage());
                // With the reference null, gotoNext takes the branch that opens the target
                // directly.
                mInterstitialAdmob = null;
            }
        });
    }
    private void load_applovin(String ApplovinInterstitial) {
        interstitialLovin = new MaxInterstitialAd(ApplovinInterstitial, this);
        // The listener is this activity, whose MaxAdListener methods below take no action.
        interstitialLovin.setListener(this);
        // Load the first ad
        interstitialLovin.loadAd();
    }

    /**
     * Only AdMob ads are shown here. When an ad is ready, navigation waits for its dismissal or its
     * failure to show, and StartActivity is not finished on that path; the other paths start the
     * target and finish.
     */
    private void gotoNext(Class<?> nextActivity,Activity activity) {
        if (adnetwork.equals("admob")) {
            if (mInterstitialAdmob != null) {
                if (progressDialog != null) progressDialog.dismiss();
                mInterstitialAdmob.show(this);
                // Replaces the callback set in loadInterstitialad, so a dismissal both reloads an
                // ad and opens the target.
                mInterstitialAdmob.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        loadInterstitialad(AllAdUnits.AdmobInterstitial);
                        Intent intent = new Intent(activity, nextActivity);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show; the next screen opens anyway.
                        Log.d("TAG", "The ad failed to show.");
                        activity.startActivity(new Intent(activity, nextActivity));
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAdmob = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            } else {
                if (progressDialog != null) progressDialog.dismiss();
                activity.startActivity(new Intent(activity, nextActivity));
                finish();
            }
        } else {
            if (progressDialog != null) progressDialog.dismiss();
            activity.startActivity(new Intent(activity, nextActivity));
            finish();
        }
    }

    /**
     * Being cancelable, the user may close it before the 2 s handler does.
     */
    private void showAdLoadingDialog(Context context) {
        // Kept in progressDialog so the delayed runnable and gotoNext can dismiss it.
        progressDialog = ProgressDialog.show(context, "", "Ad Loading . . .", true);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * These MaxAdListener callbacks are empty, so loading or showing the AppLovin ad changes no
     * state here.
     */
    @Override
    public void onAdLoaded(MaxAd maxAd) {

    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {

    }

    @Override
    public void onAdHidden(MaxAd maxAd) {

    }

    @Override
    public void onAdClicked(MaxAd maxAd) {

    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

    }
}
