package com.evlazo.wittoclean.ads;

import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;

/**
 * What one ad placement wants from AdLoader: the unit keys to try, in order, and what to do with
 * the outcome.
 */
public abstract class AdCallback {

    /** "admob_i*" keys load an interstitial, "admob_b*" keys a banner of getAdSize(). */
    public abstract ArrayList<String> getAdUnitIds();

    /** The first unit that loads, with its ad (an InterstitialAd or a banner view). */
    protected abstract void onAdLoaded(String unitId, Object ad);

    /** Every unit failed; unitId is the last one tried. */
    public void onAdFailed(String unitId, String reason) {
    }

    protected void onAdClosed() {
    }

    public AdSize getAdSize() {
        return AdSize.BANNER;
    }
}
