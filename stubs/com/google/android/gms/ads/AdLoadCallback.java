// Stand-in for Google Mobile Ads' AdLoadCallback, the base of the app-open and interstitial ones.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
