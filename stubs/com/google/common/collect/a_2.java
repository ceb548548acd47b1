/*
 * Stand-in for the ads library's call that AdBannerHelper makes after a failed banner load (that
 * library is not served here). It does nothing.
 */
package com.google.common.collect;

public class a_2 {
    public static a_2 e() {
        return new a_2();
    }

    public void n() {
    }
}
