/*
 * Stand-in for the ads SDK's interstitial ad (the SDK is not served here). It serves no ad: every
 * load fails on the main thread with error code 3 (no fill), as on a device without ad fill.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(3));
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
