/*
 * Holds one static game bridge and forwards event JSON to it. Until setJavaToGame has run, each
 * event is logged at warning level and lost, never queued for later.
 */
package com.velreren.bridge;

import android.util.Log;

/**
 * Keeps the bridge that GameActivity sets and passes every event to it. An event sent before the
 * bridge is set is logged and dropped.
 */
public class JavaToGame {
    /**
     * This field is static and unsynchronized. A later setJavaToGame replaces the bridge, and
     * passing null clears it, so sends are dropped again.
     */
    private static IJavaToGame sJavaToGame;

    public static void setJavaToGame(IJavaToGame javaToGame) {
        sJavaToGame = javaToGame;
    }

    public static void sendToGame(String json) {
        if (sJavaToGame == null) {
            Log.w("JavaToGame", "no game bridge yet, dropped: " + json);
            return;
        }
        sJavaToGame.sendToGame(json);
    }
}
