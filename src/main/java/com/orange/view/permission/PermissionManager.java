/*
 * Checks and requests one runtime permission at a time through a process-wide singleton, with a
 * fallback to the system settings page. checkAndRequest stores the permission, the activity's
 * toString and the listener. It then either answers at once, asks the system, or opens a dialog
 * that leads to the app's settings. The host must feed the later outcome to
 * onRequestPermissionsResult as lifecycle events: either a permission result carrying the matching
 * request code, or an activity start after a trip to settings.
 */
package com.orange.view.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.orange.core.bean.LifecycleBean;
import com.orange.core.datasave.SharedPreferencesUtils;
import com.orange.core.resource.ResourceUtil;
import com.orange.core.utils.ContextUtil;
import com.orange.core.utils.RequestCodeCreator;
import com.orange.view.alert.UIAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查管理器
 *
 */
public class PermissionManager {
    public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    public static final String CAMERA = "android.permission.CAMERA";
    public static final String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    private PermissionListener curPermissionListener = null;
    /**
     * Activities are matched by toString, so events from another activity instance are ignored.
     */
    private String curActivityName;
    private String curPermission;
    /**
     * Drawn once for the singleton, so every request uses this code and only one pending request
     * can be matched.
     */
    private int defaultRequestCode = RequestCodeCreator.getRequestCode();
    /**
     * Set when the user opens settings from the dialog; it makes the next activity start re-check
     * the permission.
     */
    private boolean startSetting = false;

    public static PermissionManager getInstance() {
        return PermissionManagerHolder.getInstance();
    }
    /**
     * Returns which of the six listed permissions the app declares. For example, a manifest with
     * READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, INTERNET and CAMERA yields
     * WRITE_EXTERNAL_STORAGE and CAMERA.
     */
    public static List<String> getManifestPermissions(boolean  needReadPhoneState) {
        List<String> manifestPermissions = new ArrayList<>();
        // Any failure, such as no current activity or a null permission array, is swallowed and
        // returns the entries gathered before it.
        try {
            Context context = ContextUtil.getCurrentActivity();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);

            for (int i = 0; i < packageInfo.requestedPermissions.length; i++) {
                String pre = packageInfo.requestedPermissions[i];

                if (pre.equals(READ_EXTERNAL_STORAGE) || pre.equals(WRITE_EXTERNAL_STORAGE)
                        || pre.equals(RECORD_AUDIO) || pre.equals(CAMERA)
                        || pre.equals(ACCESS_COARSE_LOCATION) || pre.equals(READ_PHONE_STATE)) {
                    // Read storage is folded into write storage, so declaring both gives one
                    // entry.
                    if( pre.equals(READ_EXTERNAL_STORAGE)) {
                        pre = WRITE_EXTERNAL_STORAGE;
                    }
                    if (!manifestPermissions.contains(pre)) {
                        manifestPermissions.add(pre);
                    }
                }
            }
        } catch (Throwable e) {
        }
        // Added even when the manifest does not declare it.
        if (needReadPhoneState) {
            if (!manifestPermissions.contains(READ_PHONE_STATE)) {
                manifestPermissions.add(READ_PHONE_STATE);
            }
        }
        return manifestPermissions;
    }
    private PermissionManager() {
    }

    /**
     * 权限检查完成
     */
    private void permissionFinished() {
        // With curActivityName null, later lifecycle events are ignored until the next
        // checkAndRequest.
        startSetting = false;
        curActivityName = null;
        curPermission = null;
        curPermissionListener = null;
    }

    /**
     * 手动开启
     */
    private void toSetting(final Activity activity, int requestCode, String permission) {
        // The message uses the settings-mode description of the permission, followed by the
        // settings path text.
        String appName = ResourceUtil.getAppName();
        String title = String.format(ResourceUtil.findStringByName("permission_toSetting_title"), appName);
        String submitStr = ResourceUtil.findStringByName("permission_toSetting_submit");
        String pathStr = String.format(ResourceUtil.findStringByName("permission_toSetting_path"), appName);
        List<String> permissions = new ArrayList<>();
        permissions.add(permission);

        String permissionDes = buildPermissionDes(permissions.toArray(new String[permissions.size()]), true);
        // Falls back to a fixed prompt when no description resource exists for the permission.
        if (TextUtils.isEmpty(permissionDes)) {
            permissionDes = permissionDes + "当前权限需要请前往设置中开启";
        }
        permissionDes = permissionDes + "<br /><br />" + pathStr;

        new UIAlertDialog.Builder()
                .setMessage(permissionDes)
                .setSubmitClickListener(submitStr, new UIAlertDialog.DialogItemClickListener() {
                    @Override
                    public boolean onClick(UIAlertDialog alertDialog) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                        // Set only once settings has been launched, so the re-check happens when
                        // the activity starts again.
                        startSetting = true;
                        return true;
                    }
                })
                .setCancelClickListener("关闭", new UIAlertDialog.DialogItemClickListener() {
                    @Override
                    public boolean onClick(UIAlertDialog alertDialog) {
                        if (curPermissionListener != null) {
                            curPermissionListener.requestPermissionResult(false);
                        }
                        return true;
                    }
                }).build().show(ContextUtil.getCurrentActivity());
    }




    /**
     * 检查并申请权限
     * @param permission 只支持一个悄悄
     */
    public void checkAndRequest(final Activity activity, String permission, PermissionListener permissionListener) {
        // Clears any settings trip left over from an earlier request, so it cannot trigger a stray
        // re-check.
        startSetting = false;
        // Below Android 6.0, permissions are granted at install time, so the listener gets true at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            curPermission = permission;
            curActivityName = activity.toString();
            curPermissionListener = permissionListener;
            // A stored flag keyed by the permission name records an earlier request; on the first
            // call the system dialog is shown directly.
            if (SharedPreferencesUtils.getBoolean(permission, false)) {
                int permissionNow = ContextCompat.checkSelfPermission(activity, permission);
                if (permissionNow == PackageManager.PERMISSION_DENIED) {
                    //未允许申请权限
                    boolean isFirstRequest = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                    // After an earlier denial, a false rationale means the system will not show
                    // its dialog again, so the user is sent to settings; a true rationale allows
                    // asking again.
                    if (!isFirstRequest) {
                        //不是第一次申请,跳转到app设置启动页面
                        toSetting(activity, defaultRequestCode, permission);
                    } else {
                        //允许申请
                        ActivityCompat.requestPermissions(activity,
                                new String[]{permission}, defaultRequestCode);
                        SharedPreferencesUtils.setBoolean(permission, true);
                    }
                } else {
                    //权限申请通过
                    if (permissionListener != null) {
                        permissionListener.requestPermissionResult(true);
                    }
                    // Already granted: answered immediately, and no result event follows.
                    permissionFinished();
                }
            } else {
                //允许申请
                ActivityCompat.requestPermissions(activity,
                        new String[]{permission}, defaultRequestCode);
                SharedPreferencesUtils.setBoolean(permission, true);
            }
        } else {
            if (permissionListener != null) {
                permissionListener.requestPermissionResult(true);
            }
            permissionFinished();
        }
    }
    /**
     * 资源权限的检查,是否有用户权限授予
     */
    public boolean checkPermission(Context context, String permission) {
        boolean hasPermission = false;
        // True only when the context currently holds the permission.
        int permissionNow = ContextCompat.checkSelfPermission(context, permission);
        if (permissionNow == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
        } else {
            hasPermission = false;
        }
        return hasPermission;
    }
    public void onRequestPermissionsResult(LifecycleBean lifecycleBean) {
        // Drops events from other activities, and every event when nothing is pending.
        if (lifecycleBean == null || lifecycleBean.activity == null || !lifecycleBean.activity.toString().equals(curActivityName)) {
            return;
        }
        if (lifecycleBean.requestCode == defaultRequestCode && lifecycleBean.lifecycleType == LifecycleBean.LifecycleType.onRequestPermissionsResult) {
            //权限申请回执
            int[] grantResults = lifecycleBean.grantResults;
            // -1 remains for an empty result array and counts as denied, since PERMISSION_GRANTED
            // is 0.
            int granted = -1;
            if (grantResults.length > 0) {
                granted = grantResults[0];
            }

            if (curPermissionListener != null) {
                curPermissionListener.requestPermissionResult(granted == PackageManager.PERMISSION_GRANTED);
            }
            permissionFinished();
        } else if(startSetting && lifecycleBean.lifecycleType == LifecycleBean.LifecycleType.onActivityStart) {
            //重新界面返回权限
            if (curPermissionListener != null) {
                // After the user returns from settings, the answer comes from the current
                // permission state, not from a result array.
                int permissionNow = ContextCompat.checkSelfPermission(lifecycleBean.activity, curPermission);
                curPermissionListener.requestPermissionResult(permissionNow == PackageManager.PERMISSION_GRANTED);
            }
            permissionFinished();
        }
    }


    public static class PermissionManagerHolder {

        /**
         * The holder idiom creates the singleton when getInstance first loads this class.
         */
        private final static PermissionManager PERMISSIONMANAGER = new PermissionManager();

        private PermissionManagerHolder() {
        }

        public static PermissionManager getInstance() {
            return PERMISSIONMANAGER;
        }
    }

    /**
     * 根据申请权限建描述
     */
    private String buildPermissionDes(String[] permissionNames, boolean isSetting) {
        StringBuilder tip = new StringBuilder();
        for (String name : permissionNames) {
            // android.permission.CAMERA gives the key android_permission_CAMERA_des.
            String key = name.replaceAll("\\.", "_") + "_des";
            String permissionDes[] = ResourceUtil.findStringArrayByName(key);
            // Arrays with two or fewer entries are skipped; entry 0 is never read, and entry 1
            // opens each block.
            if (permissionDes != null && permissionDes.length > 2) {
                if (tip.length() > 0) {
                    tip.append("<br /><br />");
                }
                tip.append(permissionDes[1]);
                tip.append("<br />");
                // Settings mode uses entry 3 when it exists, otherwise entry 2; so a three-entry
                // array shows entries 1 and 2 in both modes.
                if (!isSetting || permissionDes.length < 4) {
                    tip.append(permissionDes[2]);
                } else {
                    tip.append(permissionDes[3]);
                }

            }
        }
        return tip.toString();
    }

}
