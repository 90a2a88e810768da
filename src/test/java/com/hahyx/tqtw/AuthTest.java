/*
 * Tests the auth module end to end. It covers login commands and the SDK's login callback, and the
 * account info carried by events and returned by getAuthInfo. It checks the retry rules after a
 * failed init and a failed login, and the account commands that call SDK pages and report withdraw
 * results. It also checks the params the module builds from its config section. Each test first
 * launches the game activity so the SDK has been initialised, then calls the SDK's kept callbacks
 * directly in place of the user.
 */
package com.hahyx.tqtw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quaveza.gcenter.sdk.GCParams;
import com.quaveza.gcenter.sdk.entities.GCUserInfo;
import com.velreren.sdk.auth.QttSyAuth;
import com.velreren.sdk.config.SdkConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Login, account info, account commands and SDK params through QttSyAuth, with
 * the SDK stand-in's kept callback answering for the person on the SDK's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthTest extends GameTest {
    /**
     * A login that has to start over is expected to end with these SDK calls: init again, then
     * login, then the splash ad shown and hidden.
     */
    private static final List<String> INIT_THEN_LOGIN = Arrays.asList("init", "login", "showSplashAd", "hideSplashAd");

    /**
     * Fakes the SDK's login answer. The msg "answer <code>" lets a test check that the text is
     * forwarded unchanged as the event's msg.
     */
    private static void logIn(int retCode, String ticket, boolean guest) {
        GCUserInfo user = new GCUserInfo();
        user.ticket = ticket;
        user.isGuest = guest;
        sdk().callBack.loginCallBack(retCode, "answer " + retCode, user);
    }

    /**
     * Runs a command that must answer 200 and returns the boolean value field of its result.
     */
    private static boolean value(String method, Object... params) throws Exception {
        JSONObject answer = command("auth", method, params);
        assertEquals(200, answer.getInt("code"));
        return answer.getJSONObject("result").getBoolean("value");
    }

    /**
     * Returns the last count SDK calls, oldest first; subList throws if fewer than count calls
     * were logged.
     */
    private static List<String> lastCalls(int count) {
        List<String> calls = sdkCalls();
        return calls.subList(calls.size() - count, calls.size());
    }

    @Test
    public void loginSendsTheAccountToTheGame() throws Exception {
        launch();
        assertEquals(200, command("auth", "login", "authType", 1).getInt("code"));
        assertEquals("login", last(sdkCalls()));
        // tk and tuid are set before the login callback so the account info built during it
        // carries these values.
        sdk().tk = "tk1";
        sdk().tuid = "tuid1";
        // Code 3000 is a success, so the event code becomes 200. loginType is 2 in every account
        // info the tests show.
        logIn(3000, "ticket1", true);

        JSONObject event = last(events());
        assertEquals("auth_login", event.getString("event"));
        assertEquals(200, event.getInt("code"));
        assertEquals("{\"ticket\":\"ticket1\",\"loginType\":2,\"tk\":\"tk1\",\"tuid\":\"tuid1\",\"isQttGuest\":true}",
                event.getJSONObject("data").toString());
        // getAuthInfo must answer the same object that the login event sent.
        assertEquals(event.getJSONObject("data").toString(), command("auth", "getAuthInfo").getJSONObject("result").toString());
    }

    @Test
    public void accountInfoBeforeALoginHasNoAccountFields() throws Exception {
        launch();
        JSONObject answer = command("auth", "getAuthInfo");
        assertEquals(200, answer.getInt("code"));
        // Before any login only loginType and isQttGuest are present; ticket, tk and tuid are left
        // out rather than sent as null.
        assertEquals("{\"loginType\":2,\"isQttGuest\":false}", answer.getJSONObject("result").toString());
    }

    @Test
    public void loginFailuresAnswer500AndOnlyMinus2000LogsInAgain() throws Exception {
        launch();
        command("auth", "login");
        // Code -2000 must start over from init, so the last four SDK calls match INIT_THEN_LOGIN.
        logIn(-2000, null, false);
        assertEquals("{\"module\":\"auth\",\"event\":\"auth_login\",\"code\":500,\"data\":{\"loginType\":2,\"isQttGuest\":false},\"msg\":\"answer -2000\"}",
                last(events()).toString());
        assertEquals(INIT_THEN_LOGIN, lastCalls(4));

        int calls = sdkCalls().size();
        // Any other failure code also answers 500 but makes no new SDK call.
        logIn(4001, null, false);
        assertEquals(500, last(events()).getInt("code"));
        assertEquals(calls, sdkCalls().size());
    }

    @Test
    public void afterAFailedInitCommandsAnswerFalseUntilAnInitSucceeds() throws Exception {
        launch();
        // Init code 1000 marks a failed init. From then on, account commands answer false without
        // calling the SDK.
        sdk().callBack.initCallBack(1000, "fail");
        int calls = sdkCalls().size();
        assertFalse(value("showExitAlert"));
        assertFalse(value("showFeedback"));
        assertFalse(value("showWithdrawAuth", "wdType", 1, "amount", 10));
        assertEquals(calls, sdkCalls().size());

        // The next activity create initialises again.
        launch();
        // Index calls is the first SDK call logged after the failed init, so it must be the new
        // init.
        assertEquals("init", sdkCalls().get(calls));
        assertTrue(value("showFeedback"));

        // A login before a good init initialises first and logs in once init answers 2000.
        sdk().callBack.initCallBack(1000, "fail");
        command("auth", "login");
        assertEquals(INIT_THEN_LOGIN, lastCalls(4));
    }

    @Test
    public void accountCommandsCallTheSdkAndWithdrawResultsReachTheGame() throws Exception {
        launch();
        assertTrue(value("showExitAlert"));
        assertTrue(value("showFeedback"));
        assertTrue(value("showWithdrawAuth", "wdType", 2, "amount", 30));
        // Each command maps to one SDK call; the withdraw call passes wdType and amount through
        // unchanged.
        assertEquals(Arrays.asList("exitGame", "openFeedBackPage", "authWithdraw wdType=2 amount=30"), lastCalls(3));

        // The withdraw event data reuses the wdType and amount from the last showWithdrawAuth
        // command and adds authUserName on success.
        sdk().authCallback.success(1, "player", new HashMap<>());
        assertEquals("{\"module\":\"auth\",\"event\":\"auth_withdraw_success\",\"code\":200,\"data\":{\"wdType\":2,\"amount\":30,\"authUserName\":\"player\"}}",
                last(events()).toString());
        // A failure sends code 500 with the SDK's text as msg, and its data has no authUserName.
        sdk().authCallback.failure(2, "denied");
        assertEquals("{\"module\":\"auth\",\"event\":\"auth_withdraw_fail\",\"code\":500,\"data\":{\"wdType\":2,\"amount\":30},\"msg\":\"denied\"}",
                last(events()).toString());
    }

    @Test
    public void qttAuthPageOpensForAGuestOnly() throws Exception {
        launch();
        // Before any login, showQttAuth is not a known method, so the command falls to SdkBase's
        // unknown-method answer.
        assertEquals("unknown method: auth.showQttAuth", command("auth", "showQttAuth").getString("msg"));
        command("auth", "login");
        logIn(3000, "ticket1", false);
        command("auth", "showQttAuth");
        // After a non-guest login, showQttAuth must not open the SDK's login page.
        assertFalse(sdkCalls().contains("callLoginPage"));

        command("auth", "login");
        logIn(3000, "ticket2", true);
        command("auth", "showQttAuth");
        assertEquals("callLoginPage", last(sdkCalls()));
    }

    @Test
    public void paramsCarryTheQttSyAuthConfigWithDebugOff() throws Exception {
        // No launch is needed here: the config is loaded at application start, so a new QttSyAuth
        // can read its section directly.
        JSONObject config = SdkConfig.getInstance().getConfig("QttSyAuth");
        GCParams params = new QttSyAuth().getParams();
        assertEquals(Arrays.asList(config.getString("appId"), config.getString("accountId"), config.getString("clientId"),
                        config.getString("nativeId"), config.getString("versionId"), config.getString("appNameEn")),
                Arrays.asList(params.appId, params.accountId, params.clientId, params.nativeId, params.versionId, params.appNameEn));
        // The params must always have debug off, whatever the config section contains.
        assertFalse(params.debug);
    }
}
