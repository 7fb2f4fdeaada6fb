/*
 * Holds four mutable static strings, each starting empty, that other code reads or assigns
 * globally.
 */
package com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods;

public class AllAdUnits {
    public static String AdNetwork = "";
    public static String AdmobInterstitial = "";
    public static String ApplovinInterstitial = "";
    public static String openAd = "";
}
