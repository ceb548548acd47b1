/*
 * Tries an ad placement's unit keys one after another: load reads the keys from the callback and
 * starts at the first, each failure from the ads SDK moves on to the next, and the first load or
 * the end of the list is reported to the callback. The key's prefix picks an interstitial or a
 * banner, and a key with neither prefix is skipped at once. Only the latest banner view is kept,
 * for destroy.
 */
package com.evlazo.wittoclean.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Loads the ad of one placement: tries the callback's unit keys in order through the ads SDK and
 * reports the first that loads, or a failure once all of them have failed.
 */
public class AdLoader {
    private final String placement;
    private final AdCallback callback;
    private Activity activity;
    private ArrayList<String> unitIds;
    private int next;
    private AdView bannerView;

    public AdLoader(String placement, AdCallback callback) {
        this.placement = placement;
        this.callback = callback;
    }

    public void load(Activity activity) {
        this.activity = activity;
        this.unitIds = callback.getAdUnitIds();
        this.next = 0;
        // With an empty key list this reports failure at once, naming the placement and "no ad
        // unit".
        loadNext(placement, "no ad unit");
    }

    private void loadNext(String lastUnitId, String lastReason) {
        if (next >= unitIds.size()) {
            callback.onAdFailed(lastUnitId, lastReason);
            return;
        }
        // next moves on before the load starts, so a failure callback resumes at the following
        // key; e.g. keys [admob_i1, admob_b1] fail as admob_i1, then admob_b1, then
        // onAdFailed(admob_b1, its error).
        final String unitId = unitIds.get(next++);
        if (unitId.startsWith("admob_i")) {
            final InterstitialAd interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(unitId);
            interstitialAd.setAdListener(new UnitListener(unitId, interstitialAd));
            interstitialAd.loadAd();
        } else if (unitId.startsWith("admob_b")) {
            bannerView = new AdView(activity);
            bannerView.setAdSize(callback.getAdSize());
            bannerView.setAdUnitId(unitId);
            bannerView.setAdListener(new UnitListener(unitId, bannerView));
            bannerView.loadAd();
        } else {
            loadNext(unitId, "unknown ad unit");
        }
    }

    public void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    private class UnitListener extends AdListener {
        private final String unitId;
        private final Object ad;

        UnitListener(String unitId, Object ad) {
            this.unitId = unitId;
            this.ad = ad;
        }

        @Override
        public void onAdLoaded() {
            callback.onAdLoaded(unitId, ad);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            loadNext(unitId, "error code " + errorCode);
        }

        @Override
        public void onAdClosed() {
            callback.onAdClosed();
        }
    }
}
