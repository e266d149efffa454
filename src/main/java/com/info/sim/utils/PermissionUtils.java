/*
 * Asks for one runtime permission only when it is not yet granted. If the system says a rationale
 * should be shown, it shows a toast and sends no request, so the permission is left for a later
 * call.
 */
package com.info.sim.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * Class to have common methods related to permission
 */

public class PermissionUtils {
    public static void requestPermissions(Activity activity, String permissionName, int permissionCode) {
        if (ContextCompat.checkSelfPermission(activity, permissionName)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName)) {
                Toast.makeText(activity, "Granting permission is necessary!", Toast.LENGTH_LONG).show();
            } else {
                // The permissionCode is passed back to the activity's onRequestPermissionsResult,
                // where it can be matched to this request.
                ActivityCompat.requestPermissions(activity, new String[]{permissionName}, permissionCode);
            }
        }
    }
}
