package com.evlazo.wittoclean.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Puts a loaded native ad into its view.
 */
public class NativeAdBinder {
    public void bindNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setNativeAd(nativeAd);
    }
}
