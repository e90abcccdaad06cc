// Stand-in for the sign-in and billing SDK, which can't be had here: the activity's lifecycle and
// permission calls are only logged, and it takes no key or touch event.
package com.belbetor.sdk;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belbetor.sdk.log.Log;

import java.util.Arrays;

public class BelbeTorSDK {
    public static final String TAG = "BelbeTorSDK";
    private static final BelbeTorSDK instance = new BelbeTorSDK();

    public static BelbeTorSDK getInstance() {
        return instance;
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }
}
