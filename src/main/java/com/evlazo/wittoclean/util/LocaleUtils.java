/*
 * Chooses the display locale from the default locale's country. A fixed set of countries keeps the
 * default locale; every other country gets English.
 */
package com.evlazo.wittoclean.util;

import java.util.Locale;

public class LocaleUtils {
    /**
     * 指定語言顯示支援
     * 目前支援語言
     * 英、德、西、法、意、日、韓、葡、俄、泰、土、繁、簡體
     * 其他國家一律使用英文
     */

    public static Locale getSupportedLocale() {
        // The country decides, not the language. fr_CA has country CA, which is not listed, so it
        // gets English, while en_DE keeps en_DE unchanged.
        final String ISO_COUNTRY_CODE = Locale.getDefault().getCountry().toUpperCase();
        switch (ISO_COUNTRY_CODE) {
            case "DE":
            case "ES":
            case "FR":
            case "IT":
            case "JP":
            case "KR":
            case "PT":
            case "RU":
            case "TH":
            case "TR":
            case "TW":
            case "CN":
                return Locale.getDefault();
            default:
                return Locale.ENGLISH;

        }

    }


}
