/*
 * Checks how the app's parts are wired together rather than any single module. It covers:
 * application start loading the config and registering modules in a fixed order; the game activity
 * building its views and starting the SDK; and JavaToGame escaping events into a script call. It
 * also checks that commands are routed by module name, that lifecycle hooks reach both the modules
 * and the SDK in order, and that the back key ends the game only on the SDK's exit answer. The
 * Recorder module records exactly which hooks SDKManager passes on.
 */
package com.hahyx.tqtw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.velreren.app.JMMultiDexApplication;
import com.velreren.bridge.JavaToGame;
import com.velreren.game.GameActivity;
import com.velreren.sdk.SdkBase;
import com.velreren.sdk.config.SdkConfig;
import com.velreren.sdk.manager.SDKManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App start, game screen, events to the game, lifecycle and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest extends GameTest {
    /** A module that writes down the hooks SDKManager hands it. */
    static class Recorder extends SdkBase {
        /**
         * Holds hook names in arrival order. The test compares the whole list, so any hook passed
         * on too often or not at all makes it fail.
         */
        final List<String> hooks = new ArrayList<>();

        @Override public void onTrimMemory(int level) { hooks.add("trimMemory " + level); }
        @Override public void onLowMemory(Application application) { hooks.add("lowMemory"); }
        @Override public void onConfigurationChanged(Configuration newConfig) { hooks.add("configurationChanged"); }
        @Override public void onCreate(Activity activity) { hooks.add("create"); }
        @Override public void onStart(Activity activity) { hooks.add("start"); }
        @Override public void onResume(Activity activity) { hooks.add("resume"); }
        @Override public void onPause(Activity activity) { hooks.add("pause"); }
        @Override public void onStop(Activity activity) { hooks.add("stop"); }
        @Override public void onDestroy(Activity activity) { hooks.add("destroy"); }
        @Override public void onNewIntent(Activity activity, Intent intent) { hooks.add("newIntent"); }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { hooks.add("activityResult " + requestCode); }
    }

    @Test
    public void appStartLoadsTheConfigAndRegistersTheModulesInOrder() {
        // Robolectric creates the manifest's application before the test body runs, so app
        // startup, including SDKManager's first getInstance, has already happened.
        assertTrue(RuntimeEnvironment.getApplication() instanceof JMMultiDexApplication);
        // Each entry is "addISdk <moduleName> <name>", the format SDKManager.addISdk logs.
        assertEquals(Arrays.asList("addISdk ad QttSyAd", "addISdk auth QttSyAuth", "addISdk device JiamiDevice",
                "addISdk share QttSyShare", "addISdk update JiamiUpdate"), logs("SDKManager"));
        // A non-empty QttSyAuth section shows that the config bytes were parsed and did not leave
        // the empty default in place.
        assertTrue(SdkConfig.getInstance().getConfig("QttSyAuth").length() > 0);
    }

    @Test
    public void gameScreenHoldsTheEngineViewAndFiveContainersAndInitialisesTheSdk() {
        GameActivity game = launch();
        ViewGroup frame = frame(game);
        // The frame holds the engine view first, then five RelativeLayout children, which makes
        // six in all.
        assertEquals(6, frame.getChildCount());
        assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        for (int i = 1; i < 6; i++) {
            assertTrue(frame.getChildAt(i) instanceof RelativeLayout);
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, frame.getChildAt(i).getLayoutParams().height);
        }
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The SDK is initialised and the splash ad shown and hidden before the start and resume
        // hooks reach it.
        assertEquals(Arrays.asList("init", "showSplashAd", "hideSplashAd", "onStart", "onResume"), sdkCalls());
        // The first two QttSyAd log lines are the splash ad being shown and then hidden.
        assertEquals(Arrays.asList("show: -------------", "hide: -------------"), logs("QttSyAd").subList(0, 2));
    }

    @Test
    public void launchThatIsNotTheTaskRootSetsNothingUp() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class);
        // An activity that is not the task root must leave its frame with only one child and make
        // no SDK call or bridge setup.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.create();
        assertEquals(1, frame(controller.get()).getChildCount());
        assertTrue(sdkCalls().isEmpty());
        // With no bridge set, JavaToGame only logs and drops this event, so no script runs.
        JavaToGame.sendToGame("{}");
        assertTrue(scripts().isEmpty());
    }

    @Test
    public void eventsReachTheGameEscapedForASingleQuotedString() {
        launch();
        JavaToGame.sendToGame("a'b\\");
        JavaToGame.sendToGame(null);
        // The event becomes a single-quoted script argument: each quote gets a backslash before it
        // and each backslash is doubled, so a'b\ arrives as 'a\'b\\'. A null event is sent as the
        // text null.
        assertEquals(Arrays.asList("G.MiddleMgr.handleEventJson('a\\'b\\\\')", "G.MiddleMgr.handleEventJson('null')"), scripts());
    }

    @Test
    public void commandsGoToTheModuleOfThatName() throws Exception {
        launch();
        // A loginType of 2 shows that the auth module answered the command.
        assertEquals(2, command("auth", "getAuthInfo").getJSONObject("result").getInt("loginType"));
        assertEquals("unknown module: pay", command("pay", "getAuthInfo").getString("msg"));
        // A known module with an unknown method gets SdkBase's default answer, which differs from
        // the unknown-module answer above.
        assertEquals("unknown method: device.getAuthInfo", command("device", "getAuthInfo").getString("msg"));
    }

    @Test
    public void lifecycleHooksReachTheModulesAndTheSdk() {
        Recorder module = new Recorder();
        // Added after registration, so Recorder is last in the list and receives each hook after
        // the other modules.
        SDKManager.getInstance().addISdk(module);
        Application app = RuntimeEnvironment.getApplication();
        // These application hooks run before any activity exists, so they come first in the
        // recorded list.
        app.onTrimMemory(40);
        app.onLowMemory();
        app.onConfigurationChanged(new Configuration());
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        game.onConfigurationChanged(new Configuration());
        controller.newIntent(new Intent());
        Intent pick = new Intent(Intent.ACTION_PICK);
        game.startActivityForResult(pick, 9);
        shadowOf(game).receiveResult(pick, Activity.RESULT_OK, null);
        // Permission results reach the SDK but not the modules, because ISdk has no hook for them.
        game.onRequestPermissionsResult(3, new String[] {"p"}, new int[] {0});
        // restart after stop produces a second start. saveInstanceState and restart reach only the
        // SDK.
        controller.pause().stop().saveInstanceState(new Bundle()).restart().destroy();

        // The SDK's list also holds init and the splash calls, plus the permission, save-state and
        // restart callbacks, and it has no application hooks.
        assertEquals(Arrays.asList("trimMemory 40", "lowMemory", "configurationChanged", "create", "start", "resume",
                "configurationChanged", "newIntent", "activityResult 9", "pause", "stop", "start", "destroy"), module.hooks);
        assertEquals(Arrays.asList("init", "showSplashAd", "hideSplashAd", "onStart", "onResume", "onConfigurationChanged",
                "onNewIntent", "onActivityResult 9 -1", "onRequestPermissionsResult 3 [p]", "onPause", "onStop",
                "onSaveInstanceState", "onRestart", "onStart", "onDestroy"), sdkCalls());
    }

    @Test
    public void backKeyAsksTheSdkAndOnlyExitAnswer5000EndsTheGame() {
        GameActivity game = launch();
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        game.onBackPressed();
        // Entries 5 and 6 follow the five launch calls. The back key-down asks the SDK to exit,
        // and onBackPressed is passed on as its own call.
        assertEquals(Arrays.asList("exitGame", "onBackPressed"), sdkCalls().subList(5, 7));
        // Exit code 4000 is a cancel and leaves the activity running; only 5000 finishes it.
        sdk().callBack.exitCallBack(4000, "cancel");
        assertFalse(game.isFinishing());
        sdk().callBack.exitCallBack(5000, "exit");
        assertTrue(game.isFinishing());
    }
}
