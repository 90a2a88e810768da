/*
 * Central registry that the application and the game activity call into. Modules added with
 * addISdk are kept in a list, and each lifecycle hook is passed to every module in that list.
 * doCommand returns the answer of the first module whose module name equals the requested one. The
 * first getInstance call runs SDKFactory.init, so registration is finished before any hook is
 * passed on.
 */
package com.velreren.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.velreren.sdk.ISdk;
import com.velreren.sdk.SDKFactory;
import com.velreren.sdk.SdkBase;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Keeps the SDK modules in registration order, passes every application and activity hook to each
 * of them, and hands the game's commands to the module with the matching module name.
 */
public class SDKManager {
    private static final String TAG = "SDKManager";
    private static SDKManager sInstance;
    /**
     * The order of addition is the order in which every hook reaches the modules. A module added
     * twice is kept twice and receives each hook twice.
     */
    private final List<ISdk> mSdks = new ArrayList<>();

    public static SDKManager getInstance() {
        if (sInstance == null) {
            // sInstance is assigned before SDKFactory.init runs, so a nested getInstance call made
            // during registration gets this same instance instead of creating another one and
            // running init again.
            sInstance = new SDKManager();
            // The first call is the application's attachBaseContext: the config is loaded and the
            // modules are registered once, before any hook is passed on.
            SDKFactory.init();
        }
        return sInstance;
    }

    public void addISdk(ISdk sdk) {
        mSdks.add(sdk);
        // FrameworkTest reads these log lines to check the registration order, so this message
        // format is relied on.
        Log.i(TAG, "addISdk " + sdk.getModuleName() + " " + sdk.getName());
    }

    /**
     * The answer of the module named module, or code 500 when no module has that name.
     */
    public JSONObject doCommand(String module, String method, JSONObject params) {
        // The first match wins: if two modules share a module name, the later one never receives
        // commands.
        for (ISdk sdk : mSdks) {
            // A registered module whose getModuleName returns null makes this line throw a
            // NullPointerException.
            if (sdk.getModuleName().equals(module)) {
                return sdk.doCommand(module, method, params);
            }
        }
        // Example: module "pay" with no such module registered gives {"code":500,"msg":"unknown
        // module: pay"}.
        return SdkBase.answer(500, null, "unknown module: " + module);
    }

    /**
     * Runs the hook on each module in list order with no catch, so an exception from one module
     * keeps the modules after it from getting that hook. A hook that calls addISdk while this loop
     * is running would throw ConcurrentModificationException.
     */
    private void each(Consumer<ISdk> hook) {
        for (ISdk sdk : mSdks) {
            hook.accept(sdk);
        }
    }

    public void onApplicationAttachContextBefore(Context base) { each(sdk -> sdk.onApplicationAttachContextBefore(base)); }

    public void onApplicationAttachContext(Context base) { each(sdk -> sdk.onApplicationAttachContext(base)); }

    public void onAttachBaseContext(Application application, Context base) { each(sdk -> sdk.onAttachBaseContext(application, base)); }

    public void onApplicationCreateBefore(Application application) { each(sdk -> sdk.onApplicationCreateBefore(application)); }

    public void onApplicationCreate(Application application) { each(sdk -> sdk.onApplicationCreate(application)); }

    public void onLowMemory(Application application) { each(sdk -> sdk.onLowMemory(application)); }

    public void onTrimMemory(int level) { each(sdk -> sdk.onTrimMemory(level)); }

    public void onConfigurationChanged(Configuration newConfig) { each(sdk -> sdk.onConfigurationChanged(newConfig)); }

    public void onCreate(Activity activity) { each(sdk -> sdk.onCreate(activity)); }

    public void onStart(Activity activity) { each(sdk -> sdk.onStart(activity)); }

    public void onResume(Activity activity) { each(sdk -> sdk.onResume(activity)); }

    public void onPause(Activity activity) { each(sdk -> sdk.onPause(activity)); }

    public void onStop(Activity activity) { each(sdk -> sdk.onStop(activity)); }

    public void onDestroy(Activity activity) { each(sdk -> sdk.onDestroy(activity)); }

    public void onNewIntent(Activity activity, Intent intent) { each(sdk -> sdk.onNewIntent(activity, intent)); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { each(sdk -> sdk.onActivityResult(requestCode, resultCode, data)); }
}
