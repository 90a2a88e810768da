/*
 * Stand-in for the game-centre SDK's init, login, logout and exit callback (stubs/, not the real SDK).
 */
package com.quaveza.gcenter.sdk.interfaces;

import com.quaveza.gcenter.sdk.entities.GCUserInfo;

public interface IGCCallBack {
    void initCallBack(int retCode, String retMsg);

    void loginCallBack(int retCode, String retMsg, GCUserInfo gcUserInfo);

    void logoutCallBack(int retCode, String retMsg);

    void exitCallBack(int retCode, String retMsg);
}
