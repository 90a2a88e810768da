/*
 * Shared base for modules. It keeps the names set after construction and the activity handed to
 * onCreate. It builds the code/result/msg answer that commands return, and it wraps module events
 * into JSON sent through JavaToGame. Subclasses handle their known methods in doCommand and fall
 * back to super, which answers code 500.
 */
package com.velreren.sdk;

import android.app.Activity;

import com.velreren.bridge.JavaToGame;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base of every module: its names, the game activity from onCreate, the answer for a method the
 * module does not know, and events to the game.
 */
public abstract class SdkBase implements ISdk {
    protected String mName;
    protected String mModuleName;
    /**
     * Null until onCreate runs, so any subclass code that uses it depends on onCreate having been
     * called first.
     */
    protected Activity mActivity;

    public void setName(String name) {
        mName = name;
    }

    public void setModuleName(String moduleName) {
        mModuleName = moduleName;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getModuleName() {
        return mModuleName;
    }

    @Override
    public void onCreate(Activity activity) {
        // A subclass that overrides onCreate must call super, or mActivity stays null.
        mActivity = activity;
    }

    @Override
    public JSONObject doCommand(String module, String method, JSONObject params) {
        // Example: module "device" with method "getAuthInfo" gives {"code":500,"msg":"unknown
        // method: device.getAuthInfo"}, which is what FrameworkTest expects.
        return answer(500, null, "unknown method: " + module + "." + method);
    }

    /**
     * A command's answer: {"code", "result", "msg"}, leaving out a null result or msg.
     */
    public static JSONObject answer(int code, Object result, String msg) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", code);
            // putOpt skips a null value, so a null result leaves the key out of the answer instead
            // of writing JSON null.
            answer.putOpt("result", result);
            answer.putOpt("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return answer;
    }

    /**
     * Sends {"module", "event", "code", "data", "msg"} to the game, leaving out a null data or msg.
     */
    protected void sendEvent(String event, int code, JSONObject data, String msg) {
        JSONObject json = new JSONObject();
        try {
            // put with a null value removes the key instead of failing, so events from a module
            // with no module name carry no module field.
            json.put("module", mModuleName);
            json.put("event", event);
            json.put("code", code);
            json.putOpt("data", data);
            json.putOpt("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JavaToGame.sendToGame(json.toString());
    }
}
