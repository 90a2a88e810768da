/*
 * Drives the ad module through showAd commands, then calls the SDK's kept reward-video callback by
 * hand. It checks the ad events the game receives, their order and their data. It also checks
 * which SDK call each ad type produces, and that an unsupported type makes no SDK call.
 */
package com.hahyx.tqtw;

import static org.junit.Assert.assertEquals;

import com.quaveza.gcenter.sdk.impl.AdRewardVideoCallBackAdapter;
import com.velreren.sdk.ad.AdBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reward video and splash ads through QttSyAd, with the SDK stand-in's kept video
 * callback playing the viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTest extends GameTest {
    /**
     * Builds the params {type, adId, positionId} through GameTest.command and sends them to the
     * "ad" module.
     */
    private static JSONObject showAd(int type, String adId, int positionId) throws Exception {
        return command("ad", "showAd", "type", type, "adId", adId, "positionId", positionId);
    }

    // Each event as "name code msg data".
    private static List<String> adEvents() throws Exception {
        List<String> events = new ArrayList<>();
        for (JSONObject event : events()) {
            // optString gives an empty string when an event has no msg, which is why success lines
            // have two spaces between the code and the data.
            events.add(event.getString("event") + " " + event.getInt("code") + " " + event.optString("msg") + " " + event.get("data"));
        }
        return events;
    }

    @Test
    public void rewardVideoResultsReachTheGame() throws Exception {
        launch();
        assertEquals(200, showAd(AdBase.AD_TYPE_REWARD_VIDEO, "v1", 3).getInt("code"));
        // The positionId from the command appears in the SDK call as its index.
        assertEquals("showRewardVideoAd index=3", last(sdkCalls()));
        AdRewardVideoCallBackAdapter viewer = sdk().rewardVideoCallBack;
        viewer.onAdShow();
        viewer.onAdComplete();
        viewer.onAdClose();
        String data = "{\"type\":5,\"adId\":\"v1\",\"positionId\":3}";
        assertEquals(Arrays.asList("ad_showed 200  " + data, "ad_award 200  " + data, "ad_closed 200  " + data), adEvents());

        // A second request with new values checks that the SDK call uses the new positionId, 7,
        // rather than the first request's 3.
        showAd(AdBase.AD_TYPE_REWARD_VIDEO, "v2", 7);
        assertEquals("showRewardVideoAd index=7", last(sdkCalls()));
    }

    @Test
    public void giveUpIsASkipWithNoAwardAndOtherFailuresAreErrors() throws Exception {
        launch();
        showAd(AdBase.AD_TYPE_REWARD_VIDEO, "v1", 3);
        AdRewardVideoCallBackAdapter viewer = sdk().rewardVideoCallBack;
        // Expected: the give-up text becomes ad_skip, while any other error and a load failure
        // become ad_error events whose msg combines code 500 with the SDK's text.
        viewer.onAdError("video_give_up");
        viewer.onAdError("timeout");
        viewer.onAdLoadFailure("no fill");
        String data = "{\"type\":5,\"adId\":\"v1\",\"positionId\":3}";
        assertEquals(Arrays.asList("ad_skip 200  " + data, "ad_error 200 code: 500 msg: timeout " + data,
                "ad_error 200 code: 500 msg: no fill " + data), adEvents());
    }

    @Test
    public void splashTypeShowsTheSdkSplashAndOtherTypesAreUnsupported() throws Exception {
        launch();
        assertEquals(200, showAd(AdBase.AD_TYPE_SPLASH, "s1", 1).getInt("code"));
        assertEquals("showSplashAd", last(sdkCalls()));
        // The call count is taken here so the test can show that the unsupported type adds no SDK
        // call.
        int calls = sdkCalls().size();
        // Type 1 matches neither AD_TYPE_SPLASH nor AD_TYPE_REWARD_VIDEO, so AdBase answers 500
        // without calling loadAndShowSplash or loadAndShowVideo.
        JSONObject answer = showAd(1, "b1", 1);
        assertEquals(500, answer.getInt("code"));
        assertEquals("unsupported ad type: 1", answer.getString("msg"));
        assertEquals(calls, sdkCalls().size());
    }
}
