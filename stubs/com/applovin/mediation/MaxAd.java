// Stand-in for AppLovin MAX's MaxAd (not served here).
package com.applovin.mediation;

public interface MaxAd {
}
