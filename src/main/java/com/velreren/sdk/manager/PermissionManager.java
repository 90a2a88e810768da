/*
 * Tracks which runtime permissions the app needs and whether each is required, requests the
 * missing ones, and judges the system's answer. Callers add permissions, call requestPermissions,
 * then pass the activity's result to onRequestPermissionsResult, which reads the same map to
 * decide whether a denial matters. getPermissionInfoMap maps required permissions to their
 * permission group and pulls a title and content per group from the permission_config XML
 * resource, which is parsed once and cached in a static map. One instance is created lazily by
 * getInstance.
 */
package com.velreren.sdk.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.velreren.sdkmanager.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 这个类用于权限申请
 */
public class PermissionManager {
    private static final String TAG = "PermissionManager";

    // 权限名 -> 是否为必要权限
    private Map<String, Boolean> permissionMap = new HashMap<>();

    // 必要权限被拒绝且选了不再提示时置为true
    private boolean requestPermissionAble = false;

    // 存储读写的权限配置条目（参考permission_config.xml文件）
    private static Map<String, Object> permissionConfigMap;

    // --------------------------------------------- 单例相关定义 -------------------------------------------------
    // 单例
    private static PermissionManager sInstance;

    /**
     * 获取单例
     */
    public static PermissionManager getInstance() {
        // Created on first call and reused afterwards, so permissions added from anywhere end up
        // in one shared map.
        if (sInstance == null) {
            sInstance = new PermissionManager();
        }

        return sInstance;
    }


    // --------------------------------------------- 权限管理方法 -------------------------------------------------
    public void addPermissions(Map<String, Boolean> permissionInMap) {
        if (permissionInMap == null) {
            return;
        }

        // checkExist returning false means the key is new or stored as optional, so the entry is
        // written, while a key already stored as required keeps true. Example: with CAMERA stored
        // false, adding CAMERA=true replaces it with true; with CAMERA stored true, adding false
        // leaves true.
        for (Map.Entry<String, Boolean> entry : permissionInMap.entrySet()) {
            String key = entry.getKey();
            Boolean value = entry.getValue();
            if (!checkExist(key, value)) {
                permissionMap.put(key, value);
            }
        }
    }

    /**
     * 检查一个权限是否添加进来了
     */
    public boolean checkExist(String permissionKey, boolean toAdd) {
        // Scans entries for an equal key. With toAdd false any match returns true, with toAdd true
        // a match returns true only when the stored flag is already true, and no match returns
        // false.
        for (Map.Entry<String, Boolean> entry : permissionMap.entrySet()) {
            String key = entry.getKey();
            Boolean value = entry.getValue();

            if (TextUtils.equals(key, permissionKey)) {
                if (!toAdd) {
                    return true;
                } else if (value) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        return false;
    }


    /**
     * requestPermissions : 申请已添加且尚未授予的权限
     */
    public boolean requestPermissions(Activity act, int requestCode, boolean isCheckMust) {
        // Returns false when nothing has been added, so no request is made.
        if (permissionMap == null || permissionMap.isEmpty()) {
            return false;
        }

        List<String> requestPermission = new ArrayList<String>();

        for (Map.Entry<String, Boolean> entry : permissionMap.entrySet()) {
            String key = entry.getKey();
            Boolean value = entry.getValue();
            if (ActivityCompat.checkSelfPermission(act, key) != PackageManager.PERMISSION_GRANTED) {
                // With isCheckMust, optional permissions are skipped; without it, every missing
                // permission is collected.
                if (isCheckMust && !value) {
                    // 只申请必要权限时，跳过非必要权限
                    Log.i(TAG, "requestPermissions 不申请非必要权限：" + key);
                    continue;
                } else {
                    // API 29及以上不申请READ_PHONE_STATE
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // From API 29, READ_PHONE_STATE is left out of the request, though the log
                        // below still lists it.
                        if (!Manifest.permission.READ_PHONE_STATE.equals(key)) {
                            requestPermission.add(key);
                        }
                    } else {
                        requestPermission.add(key);
                    }
                    Log.i(TAG, "requestPermissions 需要申请权限：" + key);
                }
            }
        }

        // false when everything is already granted or the only missing permission was
        // READ_PHONE_STATE on API 29 or later, and then no system dialog or result callback
        // follows.
        if (requestPermission.size() == 0) {
            // 没有权限需要申请
            return false;
        } else {
            Log.i(TAG, "requestPermissions 需要申请权限数量：" + requestPermission.size());
        }

        String[] requestPermissions = new String[requestPermission.size()];
        requestPermission.toArray(requestPermissions);
        // true means the system request was issued, and the answer arrives through the activity's
        // onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions(act, requestPermissions, requestCode);
        return true;
    }


    // --------------------------------------------- 静态辅助方法 -------------------------------------------------
    /**
     * 应用请求权限的静态方法
     */
    public static boolean requestPermission(Activity act, String permission, int requestCode) {
        // Uses neither permissionMap nor the required flags, and returns whether a request was
        // started.
        if (ActivityCompat.checkSelfPermission(act, permission) != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "requestPermission 申请权限：" + permission);
            ActivityCompat.requestPermissions(act, new String[]{permission}, requestCode);
            return true;
        } else {
            return false;
        }
    }

    public Map<String, Map<String, String>> getPermissionInfoMap(Activity act) {
        Map<String, Map<String, String>> permissionProps = null;

        // Returns null, not an empty map, when nothing was added or no required permission has XML
        // info.
        if (permissionMap == null || permissionMap.isEmpty()) {
            return null;
        }

        for (Map.Entry<String, Boolean> entry : permissionMap.entrySet()) {
            String key = entry.getKey();
            Boolean value = entry.getValue();
            // Only required permissions are described.
            if (value) {
                String permissionGroup = getPermissionGroup(key);
                Map<String, String> perProps = getPermissionInfo(act, permissionGroup);
                if (perProps != null) {
                    if (permissionProps == null) {
                        permissionProps = new HashMap<String, Map<String, String>>();
                    }

                    // Permissions sharing a group yield one entry, the first one stored. Example:
                    // READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE both map to the storage
                    // group, so the result holds one storage entry.
                    if (permissionProps.get(permissionGroup) == null) {
                        permissionProps.put(permissionGroup, perProps);
                    }
                }
            }
        }

        return permissionProps;
    }

    /**
     * 读取xml文件中的权限条目
     */
    private Map<String, String> getPermissionInfo(Activity act, String key) {
        Map<String, String> propsMap = null;

        // The XML is parsed only while the static cache is null, and later calls from any instance
        // read the cache.
        if (permissionConfigMap == null) {
            XmlResourceParser xml = null;
            try {
                xml = act.getResources().getXml(R.xml.permission_config);
                if (xml == null) {
                    // 没有添加permission配置文件
                    return null;
                }
                // The cache is assigned before parsing, so if parsing throws partway, the entries
                // read so far stay cached and the file is not parsed again.
                permissionConfigMap = new HashMap<String, Object>();
                String group = null, content = null;//声明节点属性值用的
                int eventType = xml.getEventType();

                while (eventType != XmlResourceParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlResourceParser.START_DOCUMENT:
                            break;
                        case XmlResourceParser.START_TAG:
                            String name = xml.getName();

                            if (name.equals("info")) {
                                // Attributes are read by position, not by name: the first is the
                                // group key, the second the title and the third the content, so
                                // their order in each info tag matters.
                                group = xml.getAttributeValue(0);
                                String title = xml.getAttributeValue(1);
                                content = xml.getAttributeValue(2);

                                Map<String, String> props = new HashMap<String, String>();
                                props.put("title", title);
                                props.put("content", content);
                                // A later info tag with the same group replaces an earlier one.
                                permissionConfigMap.put(group, props);
                            }
                            break;
                        case XmlResourceParser.END_TAG:
                            break;
                        default:
                            break;
                    }

                    // 当前标签设置完毕，取下一个标签
                    eventType = xml.next();
                }
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                // The parser is closed whether parsing ended normally or by an exception.
                if (xml != null) {
                    xml.close();
                }
            }
        }

        if (permissionConfigMap != null) {
            // A group with no info tag yields null.
            if (permissionConfigMap.get(key) != null) {
                propsMap = (Map<String, String>) permissionConfigMap.get(key);
            }
        }

        return propsMap;
    }

    // 获取存储权限是否已经授予
    public boolean getStoragePermissionIsGranted(Context context) {
        boolean readPermissionGranted = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean writePermissionGranted = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // true only when both read and write storage are granted.
        return readPermissionGranted && writePermissionGranted;
    }

    // 获取电话权限是否已经授予
    public boolean getPhonePermissionIsGranted(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    // --------------------------------------- 重载的接口方法 ---------------------------------------------------------
    // 处理权限申请的返回结果
    public boolean onRequestPermissionsResult(Activity act, @NonNull String[] permissions,
                                              @NonNull int[] grantResults) {
        // Denied optional permissions, and those never added, are skipped. The first denied required
        // permission returns false, and the entries after it are not examined.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                // 权限已经授予
                continue;
            } else {
                // 权限授权失败
                Boolean isMust = permissionMap.get(permissions[i]);
                // isMust is null for a permission never added, and Boolean.TRUE.equals treats that
                // as optional instead of failing on unboxing.
                if (Boolean.TRUE.equals(isMust)) {
                    // 必要权限授权失败，直接返回
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(act, permissions[i])) {
                        // After a denial, having no rationale to show is taken as the user
                        // choosing not to be asked again. This flag is never reset to false in
                        // this class, so it stays true for the life of the instance.
                        requestPermissionAble = true;
                        Log.i(TAG, "授权失败，并且选了不再提示:" + permissions[i]);
                    } else {
                        Log.i(TAG, "授权失败:" + permissions[i]);
                    }
                    return false;
                } else {
                    continue;
                }
            }
        }

        // Also reached when grantResults is empty.
        return true;
    }

    //请求权限弹窗的返回结果
    public boolean getRequestPermissionAble() {
        // true once any required permission has been denied with no rationale to show.
        return requestPermissionAble;
    }

    // 获取权限对应的分组
    public String getPermissionGroup(String permission) {
        // The empty start value is always replaced by one of the branches below.
        String groupPer = "";

        if (Manifest.permission.READ_CALENDAR.equals(permission) || Manifest.permission.WRITE_CALENDAR.equals(permission)) {
            groupPer = Manifest.permission_group.CALENDAR;
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            groupPer = Manifest.permission_group.CAMERA;
        } else if (Manifest.permission.READ_CONTACTS.equals(permission)
                || Manifest.permission.WRITE_CONTACTS.equals(permission)
                || Manifest.permission.GET_ACCOUNTS.equals(permission)) {
            groupPer = Manifest.permission_group.CONTACTS;
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            groupPer = Manifest.permission_group.LOCATION;
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            groupPer = Manifest.permission_group.MICROPHONE;
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)
                || Manifest.permission.CALL_PHONE.equals(permission)
                || Manifest.permission.READ_CALL_LOG.equals(permission)
                || Manifest.permission.WRITE_CALL_LOG.equals(permission)
                || Manifest.permission.ADD_VOICEMAIL.equals(permission)
                || Manifest.permission.USE_SIP.equals(permission)
                || Manifest.permission.PROCESS_OUTGOING_CALLS.equals(permission)) {
            groupPer = Manifest.permission_group.PHONE;
        } else if (Manifest.permission.BODY_SENSORS.equals(permission)) {
            groupPer = Manifest.permission_group.SENSORS;
        } else if (Manifest.permission.SEND_SMS.equals(permission)
                || Manifest.permission.RECEIVE_SMS.equals(permission)
                || Manifest.permission.READ_SMS.equals(permission)
                || Manifest.permission.RECEIVE_WAP_PUSH.equals(permission)
                || Manifest.permission.RECEIVE_MMS.equals(permission)) {
            groupPer = Manifest.permission_group.SMS;
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            groupPer = Manifest.permission_group.STORAGE;
        } else {
            // Permissions outside these groups are returned unchanged, so the XML can key them by
            // their own name.
            groupPer = permission;
        }
        return groupPer;
    }

}
