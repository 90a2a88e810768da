/*
 * Adapts a game-center SDK (GCenterSDK) to the AuthBase login flow. onCreate starts SDK
 * initialisation. login either asks the SDK to log in or, if initialisation has not succeeded,
 * re-initialises with auto-login so the init callback retries login with the saved lastAuthType.
 * The SDK callbacks write the shared status and the static ticket, tk, tuid and guest fields,
 * which getAuthInfo later copies into the auth result. doCommand adds exit, feedback,
 * withdraw-authorisation and guest-login commands, and most of them refuse to run until
 * initialisation has finished.
 */
package com.velreren.sdk.auth;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.velreren.sdk.config.SdkConfig;
import com.quaveza.gcenter.sdk.GCParams;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.entities.GCUserInfo;
import com.quaveza.gcenter.sdk.interfaces.IAuthCallback;
import com.quaveza.gcenter.sdk.interfaces.IGCCallBack;
import com.quaveza.gcenter.sdk.interfaces.IGCViewStateListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QttSyAuth extends AuthBase {
    static String TAG = "QttSyAuth";
    /**
     * Static, so the credentials from the last successful login are shared by every instance and
     * stay null until a retCode 3000 login callback fills them.
     */
    static String mTicket, mTK, mTuid;
    /**
     * False until a successful login reports a guest account, and showQttAuth only acts when it is
     * true.
     */
    static boolean mQttIsGuest;
    // 最近一次登录请求的类型，初始化成功后自动登录时使用
    static int lastAuthType;

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // 在主界面OnCreate回调中初始化一次SDK
        if (mAuthStatus == AuthStatus.NotInit || mAuthStatus == AuthStatus.InitFail)
        {
            // false means initialisation only, with no login, so a later login() call finds
            // InitSuccess and goes straight to the SDK.
            initSdk(false);
            Log.e("QttSyAd", "mAuthStatus初始化: -------------");
        }
    }

    @Override
    public JSONObject doCommand(String module, String method, JSONObject params) {
        JSONObject result = new JSONObject();

        try {
            JSONObject value = null;
            // Each handled command wraps its boolean as {"value": ...} with code 200. The boolean
            // only reports whether the action was posted to the UI thread, not its outcome.
            switch (method) {
                case "showExitAlert":
                    boolean showExitAlertSucc = showExitAlert();
                    value = new JSONObject();
                    value.putOpt("value", showExitAlertSucc);
                    break;
                case "showFeedback":
                    boolean showFeedbackSucc = showFeedback();
                    value = new JSONObject();
                    value.putOpt("value", showFeedbackSucc);
                    break;
                case "showWithdrawAuth":
                    // optInt yields 0 when a key is absent, so a missing wdType or amount is
                    // passed on as 0.
                    int wdType = params.optInt("wdType");
                    int amount = params.optInt("amount");
                    boolean showWithdrawAuthSucc = showWithdrawAuth(wdType, amount);
                    value = new JSONObject();
                    value.putOpt("value", showWithdrawAuthSucc);
                    break;
                // Sets no value, so after opening the page this command still falls through to the
                // base class's doCommand.
                case "showQttAuth":
                    showQttAuth();
                    break;
            }

            if (value != null) {
                result.putOpt("code", 200);
                result.putOpt("result", value);
            } else {
                // Reached for unhandled method names and for showQttAuth, so the base class
                // decides those replies.
                result = super.doCommand(module, method, params);
            }
        } catch (JSONException e) {
            // On a JSON error the partly built result is still returned.
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void login(int autoType) {
        super.login(autoType);
        Log.e(TAG, "----------------" + mAuthStatus);
        // Saved before branching so the init callback's auto-login can replay the same type.
        lastAuthType = autoType;
        // Any status other than InitSuccess, including LoginSuccess, LoginFail or Initing, takes
        // the else branch and starts a new init with auto-login.
        if(mAuthStatus == AuthStatus.InitSuccess)
        {
            // Marks a pending login, and loginCallBack clears it whatever the retCode.
            mIsWaitAuth = true;
            GCenterSDK.getInstance().login();
        }else
        {
            // 如果当前SDK还没有初始化成功，需要重新初始化SDK
            initSdk(true);
        }
    }

    @Override
    public JSONObject getAuthInfo() {
        JSONObject resultObj = super.getAuthInfo();

        // 接入qtt账号体系后所需要的额外的一些登录后返回的账号信息
        // isQttGuest 登录用户是否是游客
        try {
            // putOpt skips null values, so before a successful login the ticket, tk and tuid keys
            // are absent. loginType is always 2, and isQttGuest defaults to false.
            resultObj.putOpt("ticket", mTicket);
            resultObj.putOpt("loginType", 2);
            resultObj.putOpt("tk", mTK);
            resultObj.putOpt("tuid", mTuid);
            resultObj.putOpt("isQttGuest", mQttIsGuest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultObj;
    }

    // 根据QttSyAuth的json配置构造SDK参数
    public GCParams getParams() {
        // Missing keys become empty strings through optString, and debug mode is always off.
        JSONObject config = SdkConfig.getInstance().getConfig("QttSyAuth");
        String appId = config.optString("appId");
        String accountId = config.optString("accountId");
        String clientId = config.optString("clientId");
        String nativeId = config.optString("nativeId");
        String versionId = config.optString("versionId");
        String appNameEn = config.optString("appNameEn");

        return new GCParams.Builder()
                .setAppId(appId)
                .setAccountId(accountId)
                .setClientId(clientId)
                .setNativeId(nativeId)
                .setVersionId(versionId)
                .setAppNameEn(appNameEn)
                .setDebug(false)
                .build();
    }


    //*******************************************  扩展的一些方法 *********************************************
    /**
     * 初始化开放平台SDK
     * @param isAutoLogin 是否在初始化成功之后自动登录
     */
    private void initSdk(boolean isAutoLogin)
    {
        // Each initSdk call builds a new callback that captures its own isAutoLogin and receives
        // init, login, logout and exit results.
        IGCCallBack callBack = new IGCCallBack() {
            @Override
            public void initCallBack(int retCode, String retMsg) {
                // SDK初始化回调
                if (retCode == 2000) {
                    // Status is set before the auto-login so login() sees InitSuccess and calls
                    // the SDK instead of re-initialising again.
                    mAuthStatus = AuthStatus.InitSuccess;
                    Log.e(TAG, "initCallBack: " + mAuthStatus + "--------isAutoLogin:" + isAutoLogin);
                    if (isAutoLogin)
                    {
                        login(lastAuthType);
                    }

                    // The splash ad is shown on the UI thread, and its listener only logs.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GCenterSDK.getInstance().showSplashAd(mActivity, new IGCViewStateListener() {
                                @Override
                                public void show(View view, String s) {
                                    Log.e("QttSyAd", "show: -------------");
                                }

                                @Override
                                public void hide(View view, String s) {
                                    Log.e("QttSyAd", "hide: -------------");
                                }
                            });
                        }
                    });

                    // Called directly on the callback's thread, not through runOnUiThread.
                    GCenterSDK.getInstance().hideSplashAd();
                } else {
                    // A failed init only records InitFail, and a later login() or onCreate retries
                    // it.
                    mAuthStatus = AuthStatus.InitFail;
                    Log.e(TAG, "initCallBack: " + retMsg);
                }
            }

            @Override
            public void loginCallBack(int retCode, String retMsg, GCUserInfo gcUserInfo) {
                mIsWaitAuth = false;
                // LoginFail is the default for every code except 3000, which overwrites it below.
                mAuthStatus = AuthStatus.LoginFail;
                Log.e(TAG, "loginCallBack: " + retMsg);
                // -2000 reports failure and then re-initialises with auto-login, so login is
                // attempted again once init reports 2000.
                if (retCode == -2000) {
                    onLoginResult(500, retMsg);
                    // 重新初始化SDK，成功后自动登录
                    initSdk(true);
                } else if (retCode == 3000) {
                    mAuthStatus = AuthStatus.LoginSuccess;
                    mTicket = gcUserInfo.ticket;
                    // tk and tuid come from the SDK instance, not from the user info object.
                    mTK = GCenterSDK.getInstance().getTk();
                    mTuid = GCenterSDK.getInstance().getTUid();
                    mQttIsGuest = gcUserInfo.isGuest;// 游客登录
                    onLoginResult(200, "");
                } else {
                    onLoginResult(500, retMsg);
                }
            }

            @Override
            public void logoutCallBack(int retCode, String retMsg) {

            }

            // 退出游戏
            @Override
            public void exitCallBack(int retCode, String retMsg) {
                // 5000:游戏直接退出
                if (retCode == 5000) {
                    // Any other exit code is ignored.
                    onExitGame();
                }
            }
        };

        // Set before init so the guarded commands refuse while init runs, and the callback later
        // replaces it with InitSuccess or InitFail.
        mAuthStatus = AuthStatus.Initing;
        GCenterSDK.getInstance().init(this.mActivity, callBack);
    }

    /**
     * 退出
     */
    private boolean showExitAlert()
    {
        // Any status from InitSuccess on, including LoginFail, passes this check, and true means
        // only that the exit call was posted.
        if (mAuthStatus == AuthStatus.NotInit || mAuthStatus == AuthStatus.Initing || mAuthStatus == AuthStatus.InitFail)
        {
            return false;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GCenterSDK.getInstance().exitGame();
            }
        });

        return true;
    }

    /**
     * 意见反馈
     */
    private boolean showFeedback()
    {
        if (mAuthStatus == AuthStatus.NotInit || mAuthStatus == AuthStatus.Initing || mAuthStatus == AuthStatus.InitFail)
        {
            return false;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GCenterSDK.getInstance().openFeedBackPage();
            }
        });

        return true;
    }

    /**
     * 提现
     */
    private boolean showWithdrawAuth(final int wdType, final int amount)
    {
        if (mAuthStatus == AuthStatus.NotInit || mAuthStatus == AuthStatus.Initing || mAuthStatus == AuthStatus.InitFail)
        {
            return false;
        }

        // The SDK is called on the UI thread and its answer comes back later through
        // IAuthCallback, forwarded with sendEvent, so the true returned here does not mean
        // authorisation succeeded.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 授权结果通过IAuthCallback回传，再以事件形式通知
                GCenterSDK.getInstance().authWithdraw(mActivity, wdType, amount, new IAuthCallback() {
                    @Override
                    public void success(int retCode, String retMsg, HashMap<String, String> map) {
                        try {
                            JSONObject param = new JSONObject();
                            param.putOpt("wdType", wdType);
                            param.putOpt("amount", amount);
                            // The success message retMsg is sent as authUserName.
                            param.putOpt("authUserName", retMsg);
                            sendEvent("auth_withdraw_success", 200, param, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(int retCode, String retMsg) {
                        try {
                            JSONObject param = new JSONObject();
                            param.putOpt("wdType", wdType);
                            param.putOpt("amount", amount);
                            // On failure retMsg goes as the fourth sendEvent argument, not inside
                            // param.
                            sendEvent("auth_withdraw_fail", 500, param, retMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        return true;
    }


    /**
     * 游客身份时拉起登录页
     */
    private void showQttAuth()
    {
        // No status check here: only the guest flag from the last successful login decides whether
        // the login page opens, and otherwise nothing happens.
        if(mQttIsGuest){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GCenterSDK.getInstance().callLoginPage(mActivity);
                }
            });
        }

    }
}
