/*
 * Maps the four junk type ids, 1 to 4, to their type icons, item icons and name strings. junkTypes
 * lists the ids in order, and the three maps share those keys, so a new type needs an entry in all
 * four collections. Types 3 and 4 use the same item icon.
 */
package com.evlazo.wittoclean.util;

import com.pledgeclean.clean.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JunkTypeResources {

    public static List<Integer> junkTypes = new ArrayList<Integer>() {{
        add(1);
        add(2);
        add(3);
        add(4);
    }};
    public static HashMap<Integer, Integer> junkTypeIcons = new HashMap<Integer, Integer>() {{
        put(1, R.drawable.ico_apk_junk);
        put(2, R.drawable.ico_cache_junk);
        put(3, R.drawable.ico_files_junk);
        put(4, R.drawable.ico_ad_junk);
    }};

    public static HashMap<Integer, Integer> junkItemIcons = new HashMap<Integer, Integer>() {{
        put(1, R.drawable.ico_item_junk_apk);
        put(2, R.drawable.ico_item_junk_cache);
        put(3, R.drawable.ico_item_junk_file);
        put(4, R.drawable.ico_item_junk_file);
    }};

    public static HashMap<Integer, Integer> junkTypeNames = new HashMap<Integer, Integer>() {{
        put(1, R.string.junk_data_apk);
        put(2,  R.string.junk_data_cache);
        put(3,  R.string.junk_data_residual);
        put(4, R.string.junk_data_ad);
    }};

}
