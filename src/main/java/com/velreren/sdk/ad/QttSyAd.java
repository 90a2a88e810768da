/*
 * Shows splash and rewarded-video ads through GCenterSDK for the ad module. Each display call
 * first runs the AdBase handling and then posts the SDK call to a UI thread. The reward-video
 * callbacks are mapped onto AdBase's result hooks (onShowed, onClosed, onSkip, onError, onAward),
 * so outcomes reach the rest of the program through the shared base class.
 */
package com.velreren.sdk.ad;

import android.app.Application;
import android.view.View;

import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.ads.options.RewardVideoOption;
import com.quaveza.gcenter.sdk.impl.AdRewardVideoCallBackAdapter;
import com.quaveza.gcenter.sdk.interfaces.IGCViewStateListener;

import org.json.JSONObject;

public class QttSyAd extends AdBase {

  @Override
  protected void loadAndShowSplash(final String adId, final int positionId, JSONObject jsonData) {
    // The base-class handling runs first; only then is the splash shown on the UI thread.
    super.loadAndShowSplash(adId, positionId, jsonData);

    // The work is posted on mSplashActivity's UI thread, but the ad is shown against mActivity.
    // The listener leaves show and hide empty, so no AdBase result hook fires for the splash.
    mSplashActivity.runOnUiThread(new Runnable() {
      public void run() {
        GCenterSDK.getInstance().showSplashAd(mActivity,  new IGCViewStateListener() {
          @Override
          public void show(View view, String type) {}

          @Override
          public void hide(View view, String type) {}
        });
      }
    });
  }

  @Override
  protected void loadAndShowVideo(final String adId, final int positionId, JSONObject jsonData) {
    super.loadAndShowVideo(adId, positionId, jsonData);
    mActivity.runOnUiThread(new Runnable() {
      public void run() {
        RewardVideoOption option = new RewardVideoOption();
        // The numeric position is passed to the SDK as a string index; for example, position 3
        // becomes "3".
        option.index = String.valueOf(positionId);
        GCenterSDK.getInstance().showRewardVideoAd(mActivity, option, new AdRewardVideoCallBackAdapter() {
          @Override
          public void onAdLoadStart() {
            super.onAdLoadStart();
          }

          @Override
          public void onAdLoadSuccess() {
            super.onAdLoadSuccess();
          }

          @Override
          public void onAdLoadFailure(String desc) {
            super.onAdLoadFailure(desc);
            // A load failure is reported as an error with code 200 and a message that begins
            // "code: 500 msg: " followed by the SDK's description.
            onError(AD_TYPE_REWARD_VIDEO, adId, positionId, 200, "code: 500 msg: " + desc);
          }

          @Override
          public void onAdShow() {
            super.onAdShow();
            onShowed(AD_TYPE_REWARD_VIDEO, adId, positionId);
          }

          @Override
          public void onAdClose() {
            super.onAdClose();
            onClosed(AD_TYPE_REWARD_VIDEO, adId, positionId);
          }

          @Override
          public void onAdError(String desc) {
            super.onAdError(desc);
            // An error whose description contains "video_give_up" counts as the user skipping the
            // video, so it raises onSkip instead of onError and no award follows.
            if (desc.contains("video_give_up")) {
              onSkip(AD_TYPE_REWARD_VIDEO, adId, positionId);
            } else {
              onError(AD_TYPE_REWARD_VIDEO, adId, positionId, 200, "code: 500 msg: " + desc);
            }
          }

          @Override
          public void onAdComplete() {
            super.onAdComplete();
            // The award is sent only when the video completes.
            onAward(AD_TYPE_REWARD_VIDEO, adId, positionId);
          }
        });
      }
    });
  }

  /**
   * The empty body means this module does no setup at application creation, and the base
   * implementation is not invoked.
   */
  @Override
  public void onApplicationCreate(Application application) {
  }
}
