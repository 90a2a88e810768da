/*
 * Forwards the application's lifecycle callbacks to the SDKManager singleton. In onCreate and
 * attachBaseContext the manager is told both before and after the platform's own handling. The
 * memory and configuration callbacks reach it only after the superclass has run.
 */
package com.velreren.app;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;

import com.velreren.sdk.manager.SDKManager;

public class JMMultiDexApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        // The "Before" hook runs ahead of super.onCreate and onApplicationCreate runs after it, so
        // the manager sees both sides of the platform's setup.
        SDKManager.getInstance().onApplicationCreateBefore(this);
        super.onCreate();
        SDKManager.getInstance().onApplicationCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        SDKManager.getInstance().onApplicationAttachContextBefore(base);
        super.attachBaseContext(base);
        SDKManager.getInstance().onApplicationAttachContext(base);
        // After the context-only notification, the manager also receives this application paired
        // with the attached context.
        SDKManager.getInstance().onAttachBaseContext(this, base);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        SDKManager.getInstance().onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        SDKManager.getInstance().onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKManager.getInstance().onConfigurationChanged(newConfig);
    }
}
