/*
 * Asks Android for runtime permissions and turns the answers into a lookup of granted flags.
 * ensurePermissions asks for the whole set under one fixed request code when any permission is
 * missing. collectResults reads answers only for that code, so answers under any other code give
 * an empty lookup.
 */
package com.zenralio.callme;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;

public class Permissions {
    private static final int REQUEST_CODE = 1001;

    public static class PermissionResults {
        private HashMap<String, Boolean> grants = new HashMap<>();
        public void setResult(String permission, int grantResult) {
            // A flag is stored instead of the raw code, so only PERMISSION_GRANTED counts as
            // granted.
            grants.put(permission, grantResult == PackageManager.PERMISSION_GRANTED);
        }

        public boolean isGranted(String permission) {
            // A permission that was never reported reads as not granted.
            if (grants.containsKey(permission)) {
                return grants.get(permission);
            } else
                return false;
        }
    }

    public static PermissionResults collectResults(int requestCode, String[] permissions, int[] grantResults) {
        PermissionResults results = new PermissionResults();
        if (requestCode == REQUEST_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                results.setResult(permissions[i], grantResults[i]);
            }
        }
        return results;
    }

    public static boolean ensurePermissions(AppCompatActivity activity, String[] requiredPermissions) {
        boolean result = true;
        // Below API 23 permissions are granted at install time, so the method returns true without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : requiredPermissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, requiredPermissions, REQUEST_CODE);
                    // False means a request is now pending; its answer arrives later through
                    // onRequestPermissionsResult.
                    result = false;
                    // One request already covers every required permission
                    break;
                }
            }
        }
        return result;
    }
}
