/*
 * Narrows a permission list to the entries not yet granted and asks for only those through
 * EasyPermissions on behalf of MainActivity. Each request is tagged with a request code that the
 * activity matches on when the answer arrives.
 */
package com.belbetor.sgws;

import android.Manifest;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Requests the runtime permissions that are not granted yet. The answer comes back to the
 * activity through onRequestPermissionsResult; where nothing is missing, through
 * onNoNeedRequestPermissions at once.
 */
public class PermissionMgr {
    public static final int DIRECT_REQUEST = 100;
    public static final int MIC_REQUEST = 101;

    private MainActivity mActivity;

    public PermissionMgr(MainActivity activity) {
        mActivity = activity;
    }

    /**
     * Read and write storage go out together under DIRECT_REQUEST, so the activity's single answer
     * for code 100 covers both.
     */
    public void RequestDefaultPermission() {
        String[] storagePermission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        RequestPermisson(storagePermission, "RequestDefaultPermissions", DIRECT_REQUEST);
    }

    /**
     * Each permission is checked on its own so only the missing ones are requested: with read
     * granted and write not, the request carries just write. An empty perms array counts as
     * nothing missing and answers at once. name is passed to EasyPermissions as the rationale
     * text.
     */
    public void RequestPermisson(String[] perms, String name, int requestCode) {
        List<String> missing = new ArrayList<String>();
        for (String perm : perms) {
            if (!EasyPermissions.hasPermissions(mActivity, perm)) {
                missing.add(perm);
            }
        }
        if (missing.isEmpty()) {
            mActivity.onNoNeedRequestPermissions(requestCode);
        } else {
            EasyPermissions.requestPermissions(mActivity, name, requestCode, missing.toArray(new String[missing.size()]));
        }
    }
}
