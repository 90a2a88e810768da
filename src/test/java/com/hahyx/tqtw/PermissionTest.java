/*
 * Drives the PermissionManager singleton against a GameActivity that launch() starts under
 * Robolectric. Each test registers permissions with a required flag through add and grants some
 * through the application's shadow. It then checks the manager's answers and, through lastRequest,
 * which permissions and request code the activity last asked the system for.
 */
package com.hahyx.tqtw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.velreren.game.GameActivity;
import com.velreren.sdk.manager.PermissionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * PermissionManager on GameActivity, with res/xml/permission_config.xml.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest extends GameTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;

    private GameActivity game;
    private PermissionManager manager;

    @Before
    public void launchGame() {
        game = launch();
        manager = PermissionManager.getInstance();
    }

    // Adds each permission with its required flag.
    private void add(Object... permissionsAndRequired) {
        // Arguments alternate a name and its flag, so add(READ, true, CAMERA, false) maps READ to
        // true and CAMERA to false. An odd count fails on i + 1 with an
        // ArrayIndexOutOfBoundsException, and a name repeated in one call keeps its last flag.
        Map<String, Boolean> permissions = new HashMap<>();
        for (int i = 0; i < permissionsAndRequired.length; i += 2) {
            permissions.put((String) permissionsAndRequired[i], (Boolean) permissionsAndRequired[i + 1]);
        }
        manager.addPermissions(permissions);
    }

    private void grant(String... permissions) {
        // Granting on the application's shadow is what lets the manager's checks on the activity
        // see these as granted.
        shadowOf(game.getApplication()).grantPermissions(permissions);
    }

    private Set<String> lastRequest(int requestCode) {
        // Only the most recent request is recorded, so each check must follow the request it is
        // about. The permissions become a set so their order does not matter.
        assertEquals(requestCode, shadowOf(game).getLastRequestedPermission().requestCode);
        return new HashSet<>(Arrays.asList(shadowOf(game).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void requestsWhatIsNotGrantedLeavingThePhoneOutOnApi29Up() {
        // With nothing added there is nothing to ask for, so the call answers false.
        assertFalse(manager.requestPermissions(game, 1, false));
        grant(READ);
        add(READ, true, WRITE, true, CAMERA, false, PHONE, true);
        assertTrue(manager.requestPermissions(game, 7, true));
        // Only WRITE is asked for. READ is granted, CAMERA is optional and left out under true,
        // and PHONE is left out though required.
        assertEquals(new HashSet<>(Arrays.asList(WRITE)), lastRequest(7));
        assertTrue(manager.requestPermissions(game, 8, false));
        // With false the optional CAMERA joins WRITE, while PHONE still stays out.
        assertEquals(new HashSet<>(Arrays.asList(WRITE, CAMERA)), lastRequest(8));
        grant(WRITE, CAMERA);
        // Only PHONE is ungranted now, and it is never asked for, so the answer is false.
        assertFalse(manager.requestPermissions(game, 9, false));
    }

    @Test
    public void anOptionalPermissionBecomesRequiredButNeverTheOtherWay() {
        add(CAMERA, false);
        assertTrue(manager.checkExist(CAMERA, false));
        assertFalse(manager.checkExist(CAMERA, true));
        // A required-only request with just an optional permission asks for nothing and answers
        // false.
        assertFalse(manager.requestPermissions(game, 1, true));
        add(CAMERA, true);
        // Marking CAMERA optional again after required leaves it required, so request 2 still asks
        // for it.
        add(CAMERA, false);
        assertTrue(manager.requestPermissions(game, 2, true));
        assertEquals(new HashSet<>(Arrays.asList(CAMERA)), lastRequest(2));
    }

    @Test
    public void infoMapGivesTheConfiguredTitleAndContentOfEachRequiredGroup() {
        add(WRITE, false);
        // With only an optional permission there is no required group, and the map is null rather
        // than empty.
        assertNull(manager.getPermissionInfoMap(game));
        add(READ, true, WRITE, true, PHONE, true, CAMERA, true);
        Map<String, Map<String, String>> info = manager.getPermissionInfoMap(game);
        // READ and WRITE fold into the one storage group. CAMERA is required too, yet no camera
        // group is expected.
        assertEquals(new HashSet<>(Arrays.asList(Manifest.permission_group.STORAGE, Manifest.permission_group.PHONE)), info.keySet());
        assertEquals("存储权限", info.get(Manifest.permission_group.STORAGE).get("title"));
        assertEquals("用于读写游戏资源和存档", info.get(Manifest.permission_group.STORAGE).get("content"));
        assertEquals("电话权限", info.get(Manifest.permission_group.PHONE).get("title"));
    }

    @Test
    public void aDeniedRequiredPermissionFailsAndWithoutRationaleSetsNeverAsk() {
        add(WRITE, true, CAMERA, false);
        // The denied CAMERA is optional and WRITE is granted, so the result is true.
        assertTrue(manager.onRequestPermissionsResult(game, new String[] {CAMERA, WRITE}, new int[] {DENIED, GRANTED}));
        // A permission asked for through the single-permission helper is not in the map: optional.
        assertTrue(manager.onRequestPermissionsResult(game, new String[] {PHONE}, new int[] {DENIED}));
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        // A denied required permission whose rationale would be shown fails and leaves
        // getRequestPermissionAble false.
        assertFalse(manager.onRequestPermissionsResult(game, new String[] {WRITE}, new int[] {DENIED}));
        assertFalse(manager.getRequestPermissionAble());
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, false);
        // Without a rationale it still fails, but getRequestPermissionAble turns true.
        assertFalse(manager.onRequestPermissionsResult(game, new String[] {WRITE}, new int[] {DENIED}));
        assertTrue(manager.getRequestPermissionAble());
    }

    @Test
    public void singleRequestsGrantChecksAndGroups() {
        // The static helper asks only when the permission is not yet granted, answering true and
        // recording request 4.
        assertTrue(PermissionManager.requestPermission(game, READ, 4));
        assertEquals(new HashSet<>(Arrays.asList(READ)), lastRequest(4));
        grant(READ);
        assertFalse(PermissionManager.requestPermission(game, READ, 5));
        // The storage check needs both READ and WRITE, so READ alone gives false.
        assertFalse(manager.getStoragePermissionIsGranted(game));
        grant(WRITE);
        assertTrue(manager.getStoragePermissionIsGranted(game));
        assertFalse(manager.getPhonePermissionIsGranted(game));
        grant(PHONE);
        assertTrue(manager.getPhonePermissionIsGranted(game));
        assertEquals(Manifest.permission_group.PHONE, manager.getPermissionGroup(PHONE));
        // A name with no known group comes back unchanged.
        assertEquals("com.example.OWN", manager.getPermissionGroup("com.example.OWN"));
    }
}
