/*
 * Lazily created singleton that holds the ad container views, so ad modules can reach the game
 * activity's layout through getInstance. It only stores the views it is given; nothing here
 * creates, attaches or clears them.
 */
package com.velreren.sdk.ad;

import android.view.ViewGroup;

/**
 * Keeps the five ad containers that GameActivity adds to its frame.
 */
public class AdHelper {
    private static AdHelper sInstance;
    private ViewGroup mBannerContainer;
    private ViewGroup mSplashContainer;
    private ViewGroup mNativeContainer;
    private ViewGroup mNativeBannerContainer;
    private ViewGroup mNativeTemplateContainer;

    public static AdHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AdHelper();
        }
        return sInstance;
    }

    public void setBannerContainer(ViewGroup container) {
        mBannerContainer = container;
    }

    public void setSplashContainer(ViewGroup container) {
        mSplashContainer = container;
    }

    public void setNativeContainer(ViewGroup container) {
        mNativeContainer = container;
    }

    public void setNativeBannerContainer(ViewGroup container) {
        mNativeBannerContainer = container;
    }

    public void setNativeTemplateContainer(ViewGroup container) {
        mNativeTemplateContainer = container;
    }
}
