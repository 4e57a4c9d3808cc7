/*
 * Requests Android runtime permissions through a chained call. permission() expands group names
 * into concrete permissions that the app manifest declares. defaultRequest() either reports
 * success at once or adds a headless RequestFragment to the current top FragmentActivity. The
 * fragment asks the system in onCreate, then sorts the answers in onRequestPermissionsResult into
 * granted, denied and denied-forever lists. It removes itself and reports to the FullCallback,
 * first showing a settings dialog when anything was denied for good.
 */
package com.brivelor.paiku.baselibrary.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.brivelor.paiku.baselibrary.R;
import com.brivelor.paiku.baselibrary.controller.LibApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请：PermissionUtils.permission(权限组...).defaultRequest(提示文字, 回调)。
 * 权限组展开为清单中声明的权限；在当前顶层 Activity 上申请，被永久拒绝时提示前往设置。
 */
public class PermissionUtils {
    /**
     * Also used as the tag when RequestFragment is added.
     */
    private static final String TAG = "PermissionUtils";
    /**
     * Concrete permissions to request, in the order the groups expanded them, with no duplicates.
     */
    private final List<String> permissions = new ArrayList<>();

    /**
     * Receives the outcome. onDenied gets the denied-forever list first, and every entry in it is
     * also in the full denied list.
     */
    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    /**
     * Reads the permissions the package declares. If the lookup fails or returns none, declared
     * stays empty and nothing is kept, so a later defaultRequest reports onGranted with an empty
     * list.
     */
    private PermissionUtils(String... permissionGroups) {
        Context app = LibApp.getInstance();
        List<String> declared = new ArrayList<>();
        try {
            String[] requested = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                // Arrays.asList gives a fixed-size view, which is only read with contains here.
                declared = Arrays.asList(requested);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, e.toString());
        }
        for (String group : permissionGroups) {
            for (String permission : groupPermissions(group)) {
                // Undeclared permissions are dropped silently. For example, the PHONE group keeps
                // only READ_PHONE_STATE if CALL_PHONE is not in the manifest.
                if (declared.contains(permission) && !permissions.contains(permission)) {
                    permissions.add(permission);
                }
            }
        }
    }

    /**
     * Maps the three known group names to their permissions. Any other string passes through as a
     * single permission, so callers may also pass plain permission names.
     */
    private static String[] groupPermissions(String group) {
        switch (group) {
            case "android.permission-group.STORAGE":
                return new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            case "android.permission-group.CAMERA":
                return new String[]{"android.permission.CAMERA"};
            case "android.permission-group.PHONE":
                return new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE"};
            default:
                return new String[]{group};
        }
    }

    public static PermissionUtils permission(String... permissionGroups) {
        return new PermissionUtils(permissionGroups);
    }

    /**
     * @param rationale 被永久拒绝时提示框的文字
     */
    public void defaultRequest(@StringRes int rationale, FullCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Checks against the application context, so the result does not depend on which
            // Activity is on top.
            if (ContextCompat.checkSelfPermission(LibApp.getInstance(), permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // Passes a copy so the callback cannot change this object's list.
            callback.onGranted(new ArrayList<>(permissions));
            return;
        }
        Activity top = LibApp.getInstance().getTopActivity();
        // The request needs a support FragmentManager. Without one, every still-missing permission
        // is reported as denied, with none marked forever.
        if (!(top instanceof FragmentActivity)) {
            callback.onDenied(new ArrayList<String>(), denied);
            return;
        }
        // The fragment is added with commitAllowingStateLoss, which does not throw if the Activity
        // has already saved its state.
        RequestFragment fragment = new RequestFragment();
        // Fields are set directly rather than through fragment arguments, so they exist only on
        // this instance; a fragment recreated by the system has no callback.
        fragment.permissions = permissions;
        fragment.rationale = rationale;
        fragment.callback = callback;
        ((FragmentActivity) top).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitAllowingStateLoss();
    }

    /**
     * 无界面的 Fragment，代为申请权限并接收结果
     */
    public static class RequestFragment extends Fragment {
        /**
         * Same list object as the outer PermissionUtils field, assigned by reference in
         * defaultRequest.
         */
        List<String> permissions;
        int rationale;
        FullCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Removing itself without requesting means the original caller never gets an answer in
            // this case.
            if (callback == null) {
                // 被系统重建，回调已丢失
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Request code 1 is fixed; onRequestPermissionsResult below does not check it.
            requestPermissions(permissions.toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            List<String> deniedForever = new ArrayList<>();
            // names and results are parallel arrays, with one result for each requested name.
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                } else {
                    denied.add(names[i]);
                    // After a denial, having no rationale to show is taken to mean the user chose
                    // not to be asked again. The permission then goes into deniedForever as well
                    // as denied.
                    if (!shouldShowRequestPermissionRationale(names[i])) {
                        deniedForever.add(names[i]);
                    }
                }
            }
            // Captured before the removal is scheduled, so the dialog and settings intent below
            // keep the host Activity.
            final Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // An empty answer counts every requested permission as denied, with none denied
            // forever.
            if (names.length == 0) {
                denied.addAll(permissions);
            }
            if (denied.isEmpty()) {
                callback.onGranted(granted);
                return;
            }
            // Example: CAMERA denied with "don't ask again" gives deniedForever=[CAMERA], so the
            // settings dialog opens before onDenied is called.
            if (!deniedForever.isEmpty() && activity != null) {
                new AlertDialog.Builder(activity)
                        .setMessage(rationale)
                        .setPositiveButton(R.string.permission_setting, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens this app's details page in system settings, where
                                // permissions can be switched on by hand.
                                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + activity.getPackageName())));
                            }
                        })
                        .setNegativeButton(R.string.permission_cancel, null)
                        .show();
            }
            callback.onDenied(deniedForever, denied);
        }
    }
}
