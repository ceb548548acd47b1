package com.evlazo.wittoclean.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.j;

/**
 * Puts a loaded native ad into its view.
 */
public class NativeAdBinder {
    public void bindNativeAd(j nativeAd, UnifiedNativeAdView adView) {
        adView.setNativeAd(nativeAd);
    }
}
