package com.evlazo.wittoclean.main.config;

import com.evlazo.wittoclean.ApplicationClean;
import com.evlazo.wittoclean.util.JsonUtils;
import com.evlazo.wittoclean.util.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's config, a JSON object stored as a string under "app_config" in PreferenceStore, e.g.
 * {"new_version_codes":[21,22],"latest_version_code":22}. A missing or broken config reads as
 * empty.
 */
public class AdConfig {
    public static final String KEY_CONFIG = "app_config";

    private static AdConfig instance;

    public static synchronized AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    /** Version codes the config marks as new releases. */
    public List<Integer> getNewVersionCodes() {
        List<Integer> codes = new ArrayList<>();
        JSONArray array = readConfig().optJSONArray("new_version_codes");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                codes.add(array.optInt(i));
            }
        }
        return codes;
    }

    /** The newest published version code, 0 when the config gives none. */
    public int getLatestVersionCode() {
        return JsonUtils.getIntOrDefault(readConfig(), "latest_version_code", 0);
    }

    // Read on each call, so a config stored later takes effect.
    private JSONObject readConfig() {
        String text = PreferenceStore.getInstance(ApplicationClean.getContext()).getString(KEY_CONFIG, "{}");
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
