// Stand-in for Google Mobile Ads' InterstitialAd, with no ad network behind it.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        // Ignores context and request, unlike the SDK.
        load(adUnitId, new InterstitialAd(), loadCallback);
    }
}
