/*
 * Stand-in for the game-centre SDK's withdrawal authorisation callback (stubs/, not the real SDK).
 */
package com.quaveza.gcenter.sdk.interfaces;

import java.util.HashMap;

public interface IAuthCallback {
    void success(int retCode, String retMsg, HashMap<String, String> map);

    void failure(int retCode, String retMsg);
}
