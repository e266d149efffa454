package com.info.sim.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

/**
 * Class to have methods related to calls
 */

public class PhoneUtils {
    /**
     * Comes back with the permission result and tells this request's answer apart.
     */
    private static final int PERMISSIONS_REQUEST_CALL_PHONE = 2;

    /**
     * Calls the number when CALL_PHONE is granted; otherwise asks for it, and the user taps again
     * once allowed.
     */
    public static void callPhone(Context context, String number) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
        } else {
            // Needs an Activity context or the cast throws; a grant does not place the call.
            PermissionUtils.requestPermissions((Activity) context, Manifest.permission.CALL_PHONE,
                    PERMISSIONS_REQUEST_CALL_PHONE);
        }
    }
}
