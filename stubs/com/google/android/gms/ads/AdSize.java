/*
 * Stand-in for the ads SDK's AdSize (the SDK is not served here): the banner size and the 300x250
 * rectangle. The stand-in serves no ad, so a size only names the request.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
