/*
 * Launches GameActivity with Robolectric, prints the views inside its frame and sends a login
 * command through SDKManager. It then plays the person's answer by calling the login callback the
 * stub SDK kept, and prints every log line. Nothing is asserted; the printed output is the result.
 */
package com.hahyx.tqtw;

import android.view.ViewGroup;

import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.entities.GCUserInfo;
import com.velreren.game.GameActivity;
import com.velreren.sdk.manager.SDKManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start example (mvn -q test -Dtest=Start): the manifest's application starts, GameActivity
 * runs through create, start and resume, then the game asks for a login that a person answers on
 * the SDK's page. It prints every log line: modules, SDK calls and the scripts that reach the game.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).create().start().resume().get();
        // The content view's first child is the FrameLayout that the Cocos2dxActivity stub sets in
        // onCreate.
        ViewGroup frame = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("GameActivity frame:");
        for (int i = 0; i < frame.getChildCount(); i++) {
            System.out.println("  " + frame.getChildAt(i).getClass().getSimpleName());
        }

        System.out.println("login answer: " + SDKManager.getInstance().doCommand("auth", "login", new JSONObject()));
        GCenterSDK sdk = GCenterSDK.getInstance();
        // The stub's getTk and getTUid only return these fields, so they are set before the
        // callback runs.
        sdk.tk = "tk-start";
        sdk.tuid = "tuid-start";
        GCUserInfo user = new GCUserInfo();
        user.ticket = "ticket-start";
        // callBack is set only by the stub's init, so this relies on the launch having called
        // init.
        sdk.callBack.loginCallBack(3000, "ok", user);

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }
}
