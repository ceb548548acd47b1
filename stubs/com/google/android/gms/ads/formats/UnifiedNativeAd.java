/*
 * Stand-in for the ads SDK's native ad, UnifiedNativeAd (the SDK is not served
 * here). The stand-in SDK loads no ad, so none is ever made.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
