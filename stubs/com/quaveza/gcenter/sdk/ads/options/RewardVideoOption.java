/*
 * Stand-in for the game-centre SDK's reward video option (stubs/, not the real SDK).
 */
package com.quaveza.gcenter.sdk.ads.options;

public class RewardVideoOption {
    public String index;
}
