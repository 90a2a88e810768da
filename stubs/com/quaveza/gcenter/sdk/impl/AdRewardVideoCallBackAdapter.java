/*
 * Stand-in for the game-centre SDK's reward video callback (stubs/, not the real SDK): every
 * callback does nothing until a subclass overrides it.
 */
package com.quaveza.gcenter.sdk.impl;

public class AdRewardVideoCallBackAdapter {
    public void onAdLoadStart() {}

    public void onAdLoadSuccess() {}

    public void onAdLoadFailure(String desc) {}

    public void onAdShow() {}

    public void onAdClose() {}

    public void onAdError(String desc) {}

    public void onAdComplete() {}
}
