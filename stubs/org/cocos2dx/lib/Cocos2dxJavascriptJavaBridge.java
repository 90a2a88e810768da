/*
 * Stand-in for the Cocos2d-x script bridge (stubs/, not the engine). No game script runs here: the
 * script that would reach the game is logged under the tag Cocos2dxJsBridge.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    /**
     * Cocos2d-x evaluates this natively; here it is only logged.
     */
    public static void evalString(String value) {
        Log.i("Cocos2dxJsBridge", value);
    }
}
