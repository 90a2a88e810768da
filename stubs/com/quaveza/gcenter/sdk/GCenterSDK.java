/*
 * Stand-in for the game-centre SDK (stubs/, sign-in and ads; not the real SDK). Each call is logged
 * under the tag GCenterSDK. Init answers 2000 at once and the splash ad is shown and hidden through
 * its listener. What a person does on the SDK's pages (log in, confirm exit, watch a video, authorise
 * a withdrawal) answers only when a caller calls the kept callback; tk and tuid are what it set.
 */
package com.quaveza.gcenter.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.quaveza.gcenter.sdk.ads.options.RewardVideoOption;
import com.quaveza.gcenter.sdk.impl.AdRewardVideoCallBackAdapter;
import com.quaveza.gcenter.sdk.interfaces.IAuthCallback;
import com.quaveza.gcenter.sdk.interfaces.IGCCallBack;
import com.quaveza.gcenter.sdk.interfaces.IGCViewStateListener;

import java.util.Arrays;

public class GCenterSDK {
    private static final String TAG = "GCenterSDK";
    private static GCenterSDK sInstance;

    public IGCCallBack callBack;
    public IGCViewStateListener splashListener;
    public AdRewardVideoCallBackAdapter rewardVideoCallBack;
    public IAuthCallback authCallback;
    public String tk, tuid;

    public static GCenterSDK getInstance() {
        if (sInstance == null) {
            sInstance = new GCenterSDK();
        }
        return sInstance;
    }

    private void log(String call) {
        Log.i(TAG, call);
    }

    public void init(Activity activity, IGCCallBack callBack) {
        log("init");
        this.callBack = callBack;
        callBack.initCallBack(2000, "init success");
    }

    public void login() {
        log("login");
    }

    public String getTk() {
        return tk;
    }

    public String getTUid() {
        return tuid;
    }

    public void exitGame() {
        log("exitGame");
    }

    public void openFeedBackPage() {
        log("openFeedBackPage");
    }

    public void callLoginPage(Activity activity) {
        log("callLoginPage");
    }

    public void authWithdraw(Activity activity, int wdType, int amount, IAuthCallback callback) {
        log("authWithdraw wdType=" + wdType + " amount=" + amount);
        authCallback = callback;
    }

    public void showSplashAd(Activity activity, IGCViewStateListener listener) {
        log("showSplashAd");
        splashListener = listener;
        listener.show(null, "splash");
    }

    public void hideSplashAd() {
        log("hideSplashAd");
        if (splashListener != null) {
            splashListener.hide(null, "splash");
        }
    }

    public void showRewardVideoAd(Activity activity, RewardVideoOption option, AdRewardVideoCallBackAdapter callBack) {
        log("showRewardVideoAd index=" + option.index);
        rewardVideoCallBack = callBack;
    }

    public void onStart() { log("onStart"); }

    public void onRestart() { log("onRestart"); }

    public void onResume() { log("onResume"); }

    public void onPause() { log("onPause"); }

    public void onStop() { log("onStop"); }

    public void onDestroy() { log("onDestroy"); }

    public void onBackPressed() { log("onBackPressed"); }

    public void onNewIntent(Intent intent) { log("onNewIntent"); }

    public void onSaveInstanceState(Bundle outState) { log("onSaveInstanceState"); }

    public void onConfigurationChanged(Configuration newConfig) { log("onConfigurationChanged"); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
    }
}
