/*
 * Singleton that keeps the parsed SDK config so that each module can look up its own section by
 * name. Until init succeeds, the config is an empty object and every lookup returns null.
 */
package com.velreren.sdk.config;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Holds the SDK config that SDKFactory hands over: one JSON object whose entries are keyed by
 * module name.
 */
public class SdkConfig {
    private static SdkConfig sInstance;
    private JSONObject mConfig = new JSONObject();

    public static SdkConfig getInstance() {
        if (sInstance == null) {
            sInstance = new SdkConfig();
        }
        return sInstance;
    }

    // The bytes are UTF-8 JSON text.
    public void init(byte[] data) {
        try {
            // This replaces the whole config. A parse failure leaves the earlier config in place,
            // which is the empty object if no init has succeeded.
            mConfig = new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            Log.e("SdkConfig", "bad config", e);
        }
    }

    // The entry with this name, or null when there is none.
    public JSONObject getConfig(String name) {
        // Also returns null when the entry exists but is not a JSON object.
        return mConfig.optJSONObject(name);
    }
}
