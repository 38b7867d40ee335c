/*
 * Checks the READ_PHONE_STATE permission for an Activity.
 */
package com.quadefen.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 描述：权限检查
 */
public class PermissionCheck {


    /**
     * Only when the permission is not granted does it ask whether a rationale should be shown;
     * nothing is requested here.
     */
    public void  checkR_EAD_PHONE_STATE(Activity context) {
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            //判断是否需要 向用户解释，为什么要申请该权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                    Manifest.permission.READ_PHONE_STATE)) {

            }

        }
    }
}
