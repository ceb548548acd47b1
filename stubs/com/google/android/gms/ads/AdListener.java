/*
 * Stand-in for the ads SDK's ad listener (the SDK is not served here). Its loads never succeed,
 * so only onAdFailedToLoad is ever called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
