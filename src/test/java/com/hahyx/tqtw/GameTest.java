/*
 * Base class for the app's Robolectric tests. It launches GameActivity as the system would and
 * reads the SDK calls and game scripts back from the logs written under fixed tags. It sends
 * commands through SDKManager. After each test it sets the app's static fields back to their type
 * defaults, so no test sees another test's singletons or login data.
 */
package com.hahyx.tqtw;

import android.app.Activity;
import android.view.ViewGroup;

import com.quaveza.gcenter.sdk.GCenterSDK;
import com.velreren.bridge.JavaToGame;
import com.velreren.game.GameActivity;
import com.velreren.sdk.auth.QttSyAuth;
import com.velreren.sdk.manager.PermissionManager;
import com.velreren.sdk.manager.SDKManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * What the tests share: GameActivity launched as the app launches it, the SDK calls and game scripts
 * that the stand-ins log, the game's commands, and the app's singletons set back after each test as
 * a new process would have them (Robolectric keeps statics from one test to the next).
 */
public abstract class GameTest {
    /**
     * This prefix starts every script the bridge runs; events() strips it, along with the last two
     * characters, to get the JSON text.
     */
    private static final String SCRIPT = "G.MiddleMgr.handleEventJson('";

    protected static GameActivity launch() {
        // setup runs create, start, postCreate, resume and visible, so SDK init and the first
        // lifecycle hooks have run by the time it returns.
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    protected static ViewGroup frame(Activity activity) {
        // The first child of the content view is the frame that the activity set as its layout.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected static GCenterSDK sdk() {
        return GCenterSDK.getInstance();
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static List<String> sdkCalls() {
        // Each SDK method logs one line under this tag, so the list is the full call history in
        // order.
        return logs("GCenterSDK");
    }

    protected static List<String> scripts() {
        return logs("Cocos2dxJsBridge");
    }

    // The events that reached the game; their texts hold no quote or backslash to unescape.
    protected static List<JSONObject> events() throws JSONException {
        List<JSONObject> events = new ArrayList<>();
        for (String script : scripts()) {
            // Example: the script G.MiddleMgr.handleEventJson('{"a":1}') loses its prefix and the
            // closing quote and parenthesis, leaving {"a":1}.
            events.add(new JSONObject(script.substring(SCRIPT.length(), script.length() - 2)));
        }
        return events;
    }

    protected static <T> T last(List<T> list) {
        // Throws on an empty list.
        return list.get(list.size() - 1);
    }

    protected static JSONObject command(String module, String method, Object... keysAndValues) throws JSONException {
        JSONObject params = new JSONObject();
        // Keys and values are read in pairs: an odd count throws ArrayIndexOutOfBoundsException,
        // and a key that is not a String throws ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return SDKManager.getInstance().doCommand(module, method, params);
    }

    @After
    public void resetSingletons() throws Exception {
        // Clearing sInstance makes the next getInstance build a new SDKManager and run
        // SDKFactory.init again.
        reset(SDKManager.class, "sInstance");
        reset(GCenterSDK.class, "sInstance");
        reset(JavaToGame.class, "sJavaToGame");
        // These account fields are static, so without this reset a login in one test would show up
        // in the next test's account info.
        reset(QttSyAuth.class, "mTicket", "mTK", "mTuid", "mQttIsGuest", "lastAuthType");
        reset(PermissionManager.class, "sInstance", "permissionConfigMap");
    }

    private static void reset(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // A one-element array of the field's type holds that type's default (null, 0 or
            // false), and that default is written into the static field.
            field.set(null, Array.get(Array.newInstance(field.getType(), 1), 0));
        }
    }
}
