/*
 * Stand-in for the ads SDK's AdSize, under the name the code calls (the SDK is not served here):
 * a is the banner size, e the 300x250 rectangle. The stand-in serves no ad, so a size only names
 * the request.
 */
package com.google.android.gms.ads;

public class e {
    public static final e a = new e();
    public static final e e = new e();
}
