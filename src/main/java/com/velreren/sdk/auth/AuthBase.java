/*
 * Routes the game's login and getAuthInfo commands to overridable hooks. It reports login outcomes
 * back as an auth_login event that carries the current account info. The status enum and the wait
 * flag are left for subclasses to update; nothing here changes them.
 */
package com.velreren.sdk.auth;

import com.velreren.sdk.SdkBase;

import org.json.JSONObject;

/**
 * The base of account modules: the account status, the game's login and getAuthInfo commands, the
 * login event and the end of the game.
 */
public abstract class AuthBase extends SdkBase {
    public enum AuthStatus { NotInit, Initing, InitSuccess, InitFail, LoginSuccess, LoginFail }

    protected AuthStatus mAuthStatus = AuthStatus.NotInit;
    // True while a login waits for the SDK's answer.
    protected boolean mIsWaitAuth;

    /**
     * "login" (authType) starts a login whose result comes as an auth_login event; "getAuthInfo"
     * answers the account info. Other methods fall to SdkBase.
     */
    @Override
    public JSONObject doCommand(String module, String method, JSONObject params) {
        switch (method) {
            case "login":
                // The answer is 200 as soon as the login starts; success or failure arrives later
                // through onLoginResult. A missing authType is read as 0.
                login(params.optInt("authType"));
                return answer(200, null, null);
            case "getAuthInfo":
                return answer(200, getAuthInfo(), null);
            default:
                return super.doCommand(module, method, params);
        }
    }

    public void login(int authType) {
    }

    public JSONObject getAuthInfo() {
        return new JSONObject();
    }

    // The login result, with the account info, as an event to the game.
    protected void onLoginResult(int code, String msg) {
        // getAuthInfo is read when the event is sent, so a subclass must update its account fields
        // before calling this method.
        sendEvent("auth_login", code, getAuthInfo(), msg);
    }

    // The player confirmed leaving: the game ends with its activity.
    protected void onExitGame() {
        // This needs onCreate to have run, because that is where mActivity is set.
        mActivity.finish();
    }
}
