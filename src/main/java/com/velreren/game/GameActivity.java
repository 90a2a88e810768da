/*
 * Hosts the Cocos2d-x game and wires it to the SDK layer. onCreate sets up the GL view, installs
 * the bridge that forwards JSON events from Java into the game's JavaScript, and hands five
 * full-screen ad containers to AdHelper. Each lifecycle, result, intent and permission callback is
 * then relayed to SDKManager, GCenterSDK or both. The back key and back press go to GCenterSDK
 * instead of closing the activity.
 */
package com.velreren.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velreren.bridge.IJavaToGame;
import com.velreren.bridge.JavaToGame;
import com.velreren.sdk.ad.AdHelper;
import com.velreren.sdk.manager.SDKManager;
import com.quaveza.gcenter.sdk.GCenterSDK;

import java.util.Timer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GameActivity extends Cocos2dxActivity {
    private Timer timer;
    private ViewGroup splashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An instance that is not the root of its task stops after the superclass setup. It then
        // gets no bridge, no ad containers and no SDKManager onCreate call.
        if (!isTaskRoot()) {
            return;
        }
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Installs a VmPolicy built from a fresh builder, which replaces any VM policy set earlier
        // in the process.
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        // Focus goes to the GL surface so key and touch input reach the game view.
        getGLSurfaceView().requestFocus();
        // The screen stays on while this window is visible, so the display does not dim during
        // play.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The SDK manager is told about creation only after the GL view is focused and flagged.
        SDKManager.getInstance().onCreate(this);

        //给游戏传值
        JavaToGame.setJavaToGame(new IJavaToGame() {
            // Backslashes are doubled before quotes are escaped, so the backslash added for each
            // quote is not doubled again; for example {"a":"it's"} becomes {"a":"it\'s"}. A null
            // json yields a null escaped value, which string concatenation turns into the text
            // null inside the quotes.
            @Override
            public void sendToGame(final String json) {
                // Escape for embedding inside a single-quoted JS string literal
                final String escaped = json == null ? null : json.replace("\\", "\\\\").replace("'", "\\'");
                // Cocos2d-x drives its JavaScript engine from the GL thread, so evaluation is
                // posted there instead of running on the caller's thread.
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("G.MiddleMgr.handleEventJson('" + escaped + "')");
                    }
                });
            }
        });
        {
            // Five full-screen RelativeLayouts are stacked on mFrameLayout, each in its own block.
            // A FrameLayout draws later children above earlier ones, so the banner container is
            // lowest and the native template container is highest among them.
            RelativeLayout bannerContainer = new RelativeLayout(this);
            mFrameLayout.addView(bannerContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            AdHelper.getInstance().setBannerContainer(bannerContainer);
        }
        {
            RelativeLayout splashContainer = new RelativeLayout(this);
            mFrameLayout.addView(splashContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            AdHelper.getInstance().setSplashContainer(splashContainer);
        }
        {
            RelativeLayout nativeContainer = new RelativeLayout(this);
            mFrameLayout.addView(nativeContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            AdHelper.getInstance().setNativeContainer(nativeContainer);
        }
        {
            RelativeLayout nativeBannerContainer = new RelativeLayout(this);
            mFrameLayout.addView(nativeBannerContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            AdHelper.getInstance().setNativeBannerContainer(nativeBannerContainer);
        }
        {
            RelativeLayout nativeTemplateContainer = new RelativeLayout(this);
            mFrameLayout.addView(nativeTemplateContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            AdHelper.getInstance().setNativeTemplateContainer(nativeTemplateContainer);
        }
        Log.i("GameActivity", "########onCreate");
    }

    /**
     * Asks for an RGB565 colour buffer with no alpha, a 16-bit depth buffer and an 8-bit stencil
     * buffer for the game's surface.
     */
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    private void setSplash() {
    }

    /**
     * The lifecycle callbacks below call super first and then notify SDKManager, GCenterSDK or
     * both. The exceptions are onConfigurationChanged and onStart, where SDKManager is told before
     * super.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SDKManager.getInstance().onResume(this);
        GCenterSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKManager.getInstance().onPause(this);
        GCenterSDK.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKManager.getInstance().onDestroy(this);
        GCenterSDK.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
        GCenterSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only GCenterSDK receives the saved state; SDKManager is not told.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GCenterSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKManager.getInstance().onNewIntent(this, intent);
        GCenterSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKManager.getInstance().onStop(this);
        GCenterSDK.getInstance().onStop();
    }

    /**
     * Only GCenterSDK is notified of a restart.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        GCenterSDK.getInstance().onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKManager.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
        GCenterSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        SDKManager.getInstance().onStart(this);
        super.onStart();
        GCenterSDK.getInstance().onStart();
    }


    /**
     * super is not called, so the default finish never happens and GCenterSDK decides what a back
     * press does.
     */
    @Override
    public void onBackPressed() {
        GCenterSDK.getInstance().onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GCenterSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The back key is consumed here on key down and super is skipped, so exitGame runs. All other
     * keys keep the default handling.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GCenterSDK.getInstance().exitGame();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
