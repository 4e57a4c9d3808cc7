/*
 * Checks one runtime permission and then either requests it or opens the dialer with the number
 * from R.string.phoneNumber; any exception, such as a missing dialer app, is caught and printed.
 */
package com.brivelor.paiku.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import com.brivelor.paiku.R;

public class HintPermissionDialog {

    private static int permission;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
   
    public static void noticeAllowPermission(Activity activity, String buttonText , Intent intent,String permissionStr) {
        String[] PERMISSIONS_STORAGE = {
                permissionStr
        };
        try {
            Uri uri;
            permission = ActivityCompat.checkSelfPermission(activity, permissionStr);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                // This is checked right after the request, before the user answers; when no
                // rationale should be shown, the dialer opens at once.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,permissionStr)){
                    uri = Uri.parse("tel:" + activity.getString(R.string.phoneNumber));
                    intent = new Intent(Intent.ACTION_DIAL, uri);
                    activity.startActivity(intent);
                }
            }else if(intent!=null){
                    uri = Uri.parse("tel:" + activity.getString(R.string.phoneNumber));
                    intent = new Intent(Intent.ACTION_DIAL, uri);
                    activity.startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
