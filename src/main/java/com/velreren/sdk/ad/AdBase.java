/*
 * Turns the game's showAd command into a splash or reward-video request, chosen by the type param.
 * It also turns an ad's lifecycle callbacks into ad_* events whose data repeats type, adId and
 * positionId, so the game can match each event to its request. The two load-and-show methods only
 * log here. A concrete module overrides them and calls onShowed, onClosed, onSkip, onAward or
 * onError as the ad progresses.
 */
package com.velreren.sdk.ad;

import android.app.Activity;
import android.util.Log;

import com.velreren.sdk.SdkBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base of ad modules: the game's showAd command (type, adId, positionId) and the ad's results
 * as events to the game.
 */
public abstract class AdBase extends SdkBase {
    /**
     * These are the type codes the game sends in showAd's type param; any other value is answered
     * as unsupported.
     */
    public static final int AD_TYPE_SPLASH = 3;
    public static final int AD_TYPE_REWARD_VIDEO = 5;

    // This app has no separate splash activity: the splash ad runs on the game activity too.
    protected Activity mSplashActivity;

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // Set after super.onCreate, so mSplashActivity and mActivity always refer to the same
        // activity.
        mSplashActivity = activity;
    }

    @Override
    public JSONObject doCommand(String module, String method, JSONObject params) {
        if (!"showAd".equals(method)) {
            return super.doCommand(module, method, params);
        }
        // The opt getters return 0 or an empty string for a missing key, so a missing type falls
        // through to the unsupported answer. params itself must not be null, or these calls throw.
        int type = params.optInt("type");
        String adId = params.optString("adId");
        int positionId = params.optInt("positionId");
        if (type == AD_TYPE_REWARD_VIDEO) {
            loadAndShowVideo(adId, positionId, params);
        } else if (type == AD_TYPE_SPLASH) {
            loadAndShowSplash(adId, positionId, params);
        } else {
            return answer(500, null, "unsupported ad type: " + type);
        }
        // Code 200 only means the request was started; whether the ad showed, closed or failed
        // arrives later as an event.
        return answer(200, null, null);
    }

    protected void loadAndShowSplash(String adId, int positionId, JSONObject jsonData) {
        Log.i(mName, "loadAndShowSplash " + adId + " " + positionId);
    }

    protected void loadAndShowVideo(String adId, int positionId, JSONObject jsonData) {
        Log.i(mName, "loadAndShowVideo " + adId + " " + positionId);
    }

    protected void onShowed(int type, String adId, int positionId) {
        sendAdEvent("ad_showed", type, adId, positionId, 200, null);
    }

    protected void onClosed(int type, String adId, int positionId) {
        sendAdEvent("ad_closed", type, adId, positionId, 200, null);
    }

    protected void onSkip(int type, String adId, int positionId) {
        sendAdEvent("ad_skip", type, adId, positionId, 200, null);
    }

    protected void onAward(int type, String adId, int positionId) {
        sendAdEvent("ad_award", type, adId, positionId, 200, null);
    }

    protected void onError(int type, String adId, int positionId, int code, String msg) {
        // The failure's own code becomes the event code, while every other callback always sends
        // 200.
        sendAdEvent("ad_error", type, adId, positionId, code, msg);
    }

    /**
     * Example: type 5, adId "v1" and positionId 3 give the data
     * {"type":5,"adId":"v1","positionId":3}.
     */
    private void sendAdEvent(String event, int type, String adId, int positionId, int code, String msg) {
        JSONObject data = new JSONObject();
        try {
            data.put("type", type);
            data.put("adId", adId);
            data.put("positionId", positionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(event, code, data, msg);
    }
}
