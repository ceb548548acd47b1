/*
 * Builds ad-loading callbacks. One places a medium-rectangle banner or a native ad into a given
 * LinearLayout; the other only stores whatever ad it loads in the static cachedAd field. Each
 * callback supplies a single ad unit id through getAdUnitIds. The display path and the store path
 * share nothing except the class. getCachedAd and clearCachedAd read and reset the same static
 * field that the store callback writes.
 */
package com.evlazo.wittoclean.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.evlazo.wittoclean.ApplicationClean;
import com.evlazo.wittoclean.ads.AdCallback;
import com.evlazo.wittoclean.ads.NativeAdBinder;
import com.pledgeclean.clean.R;

import java.util.ArrayList;

public class AdBannerHelper {
    /**
     * Static, so every instance of the class shares it. The store callback overwrites it on each
     * load, so only the latest ad is kept until clearCachedAd sets it back to null.
     */
    public static Object cachedAd = null;

    private Object getCachedAd() {
        return cachedAd;
    }

    private void clearCachedAd() {
        cachedAd = null;
    }

    /**
     * Returns a callback tied to adViewLayout. The ad shows only after onAdLoaded replaces all of
     * adViewLayout's children and makes the layout visible.
     */
    private AdCallback createBannerCallback(final String placeName, final View adView, final LinearLayout adViewLayout,
            final Activity placeholderActivity) {
        return new AdCallback() {
            // A new container is built on each onAdLoaded, so a second load replaces the container
            // instead of reusing the first one.
            FrameLayout adcontainer = null;

            @Override
            public ArrayList<String> getAdUnitIds() {
                ArrayList<String> ids = new ArrayList<>();
                ids.add("admob_b3");
                return ids;
            }

            @Override
            public void onAdLoaded(String unitId, Object ad) {
                adcontainer = new FrameLayout(adViewLayout.getContext());
                adcontainer.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

                // When ad is an AdView, it is wrapped in the inflated layout. An ad of any other
                // unknown type returns early and leaves adViewLayout's children and visibility
                // unchanged.
                if (ad instanceof AdView) {
                    // Inflated from the application context with a null parent, so the layout
                    // root's own layout params are not applied. The AdView is then added as the
                    // root's child.
                    FrameLayout admobbanner = ((FrameLayout) LayoutInflater.from(ApplicationClean.getInstance().getApplicationContext())
                            .inflate(R.layout.layout_250, null));
                    admobbanner.addView((View) ad);
                    // Clearing the layout first means it holds only the newest ad when the
                    // callback loads again.
                    adViewLayout.removeAllViews();
                    adViewLayout.addView(admobbanner);

                } else if (ad instanceof UnifiedNativeAd) {
                    // When ad is a UnifiedNativeAd, it is bound into the inflated native view. The container
                    // then fills the width, and its height wraps the content.
                    NativeAdBinder adBinder = new NativeAdBinder();
                    UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) LayoutInflater
                            .from(adcontainer.getContext()).inflate(R.layout.external_admob, null);
                    adBinder.bindNativeAd((UnifiedNativeAd) ad, unifiedNativeAdView);
                    adcontainer.removeAllViews();
                    adcontainer.addView(unifiedNativeAdView);
                    adcontainer.setVisibility(View.VISIBLE);
                    adViewLayout.removeAllViews();
                    adViewLayout.addView(adcontainer, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    return;
                }
                adViewLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailed(String unitId, String reason) {
                super.onAdFailed(unitId, reason);
                com.google.common.collect.a_2.e().n();
            }

            @Override
            protected void onAdClosed() {
            }

            @Override
            public AdSize getAdSize() {
                // Every request made through this callback uses this fixed size, 300x250 dp, which
                // is the size AdMob defines for MEDIUM_RECTANGLE.
                return AdSize.MEDIUM_RECTANGLE;
            }
        };
    }

    /**
     * Returns a callback that displays nothing. It keeps the loaded ad in cachedAd for a later
     * reader to show.
     */
    private AdCallback createStoreAdCallback() {
        return new AdCallback() {
            @Override
            public ArrayList<String> getAdUnitIds() {
                ArrayList<String> ids = new ArrayList<>();
                ids.add("admob_i1");
                return ids;
            }

            @Override
            protected void onAdLoaded(String unitid, Object ad) {
                // Replaces any ad cached earlier, so readers get only the most recent one.
                cachedAd = ad;
            }

            @Override
            protected void onAdClosed() {
            }
        };
    }

}
