/*
 * Contract that each SDK module implements so SDKManager can treat all modules alike. It covers
 * two names, used in registration logs and for routing commands, and a doCommand entry that
 * returns a JSON answer. It also covers application and activity lifecycle hooks, which SDKManager
 * calls on every module in turn. The default methods let a module implement only the hooks it
 * uses.
 */
package com.velreren.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONObject;

/**
 * An SDK module as SDKManager sees it: its names, the hooks it passes on, and the game's commands.
 * Every hook does nothing unless the module overrides it.
 */
public interface ISdk {
    String getName();

    /**
     * SDKManager.doCommand calls equals on this value against the game's module string, so a
     * registered module must not return null here.
     */
    String getModuleName();

    /**
     * The module string is passed along even though SDKManager has already matched it; SdkBase
     * uses it to name the module in its unknown-method message.
     */
    JSONObject doCommand(String module, String method, JSONObject params);

    default void onApplicationAttachContextBefore(Context base) {}

    default void onApplicationAttachContext(Context base) {}

    default void onAttachBaseContext(Application application, Context base) {}

    default void onApplicationCreateBefore(Application application) {}

    default void onApplicationCreate(Application application) {}

    default void onLowMemory(Application application) {}

    default void onTrimMemory(int level) {}

    default void onConfigurationChanged(Configuration newConfig) {}

    default void onCreate(Activity activity) {}

    default void onStart(Activity activity) {}

    default void onResume(Activity activity) {}

    default void onPause(Activity activity) {}

    default void onStop(Activity activity) {}

    default void onDestroy(Activity activity) {}

    default void onNewIntent(Activity activity, Intent intent) {}

    default void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
