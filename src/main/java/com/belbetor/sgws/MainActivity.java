/*
 * Bridges a Unity game to Android services and the BelbeTor SDK from one activity. Public static
 * methods cover several areas: permission checks and requests, device and network details, a notch
 * offset, saving photos, payments, login and role data. Results that arrive later are sent to the
 * Unity side with UnitySendMessage to the "_GameRoot" object, mostly as plain or "status;detail"
 * strings. The static fields mContext, mActivity and mPermission are shared by all the static
 * helpers, so every helper that reads them needs onCreate to have run first. onCreate registers a
 * network receiver, a multicast lock and a screenshot observer, and onDestroy releases them;
 * lifecycle and input events go to BelbeTorSDK before the base class sees them.
 */
package com.belbetor.sgws;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.belbetor.sdk.BelbeTorPayParams;
import com.belbetor.sdk.BelbeTorProductQueryResult;
import com.belbetor.sdk.BelbeTorSDK;
import com.belbetor.sdk.BelbeTorUserExtraData;
import com.belbetor.sdk.log.Log;
import com.belbetor.sdk.platform.BelbeTorExitListener;
import com.belbetor.sdk.platform.BelbeTorInitV2Listener;
import com.belbetor.sdk.platform.BelbeTorPlatform;
import com.belbetor.sdk.verify.BelbeTorToken;
import com.belbetor.sdk.verify.BelbeTorVerify;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implementing PermissionCallbacks lets onRequestPermissionsResult hand results to
 * EasyPermissions, which then calls onPermissionsGranted or onPermissionsDenied on this activity.
 * Most members are static, so they act on whichever instance onCreate stored last.
 */
public class MainActivity extends UnityPlayerActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    private static final String UnCon_WIFI = "NoConWifi";
    /**
     * GetNetWorkType returns exactly one of these strings.
     */
    private static final String NETWORN_NONE = "None";
    private static final String NETWORN_WIFI = "Wifi";
    private static final String NETWORN_MOBILE = "Mobile";
    private static final String NETWORN_2G = "2G";
    private static final String NETWORN_3G = "3G";
    private static final String NETWORN_4G = "4G";
    private static final String NETWORN_ETHERNET = "EtherNet";

    //判断是否是第一次启动游戏,第一次启动需要弹自动登陆转圈框
    private static boolean isFirstLogin = true;
    private static boolean isLogin = false;
    public static ProgressDialog mAutoLoginWaitingDlg = null;

    /**
     * Acquired in onCreate and released in onDestroy; it stays null until onCreate runs.
     */
    private WifiManager.MulticastLock mWifiLock = null;
    /**
     * Application context stored by onCreate. CheckPermission throws IllegalArgumentException
     * while it is null, and most other static helpers dereference it directly.
     */
    private static Context mContext = null;
    private static ContentResolver mContentResolver = null;
    /**
     * Host activity for SDK calls and runOnUiThread; static callers get a NullPointerException if
     * they run before onCreate.
     */
    private static MainActivity mActivity = null;

    private ScreenShot screenShot;
    /**
     * Lets onDestroy unregister the receiver only once, because unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private boolean isRegistered = false;
    private NetWorkChangReceiver netWorkChangReceiver;
    /**
     * Set from getAssets() in onCreate; LoadBytes opens files through it.
     */
    private AssetManager assetManager;

    /**
     * Built around the activity in onCreate; ReqDefaultPermissions and ReqMicPermissions delegate
     * to it.
     */
    private static PermissionMgr mPermission = null;
    private static String[] mSTORAGEPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static String[] mPhonePermissions = {Manifest.permission.READ_PHONE_STATE};
    private static String[] mBluthPermissions = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE};

    /**
     * Stops at the first permission that is not granted and returns false; true needs every entry
     * to be granted. With no arguments the loop never runs and the result is true. Example: with
     * READ_EXTERNAL_STORAGE granted and WRITE_EXTERNAL_STORAGE denied, StorageIsOpen returns false
     * on the second entry.
     */
    private static boolean CheckPermission(String... perms) {
        if (mContext == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }

        for (String permission : perms) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean StorageIsOpen() {
        return CheckPermission(mSTORAGEPermissions);
    }

    public static boolean PhoneIsOpen() {
        return CheckPermission(mPhonePermissions);
    }

    /**
     * All three Bluetooth permissions are checked together, so one missing permission makes the
     * result false.
     */
    public static boolean BluetoothPermissions() {
        return CheckPermission(mBluthPermissions);
    }


    /**
     * Probes microphone access by actually recording. It builds a 44.1 kHz stereo 16-bit
     * AudioRecord with the minimum buffer size, starts it and reads one 1024-byte block. The
     * result is false if recording does not start or the read returns an error or zero bytes, and
     * true otherwise. The recorder is released on every return path.
     */
    public static boolean MicIsOpen() {
        int SAMPLE_RATE_IN_HZ = 44100; //设置采样率
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);//获取最小缓冲区
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);//创建AudioRecorder对象
        try {
            // An uninitialised recorder throws IllegalStateException here. It is only logged, and
            // the state check below turns that case into false.
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) { //未能开始录音视为没有权限
            audioRecord.release();
            return false;
        } else {
            byte[] bytes = new byte[1024]; //存放录入数据缓冲区
            int read = audioRecord.read(bytes, 0, 1024);
            // ERROR_INVALID_OPERATION is negative, so read <= 0 already covers it. A read of zero
            // bytes also counts as no access.
            if (read == AudioRecord.ERROR_INVALID_OPERATION || read <= 0) {
                audioRecord.release();
                return false;
            } else {
                // If recording has already stopped after a good read, stop() is skipped and only
                // release() is called before returning true.
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                    audioRecord.release();
                    return true;
                } else {
                    // 读取成功后停止并释放录音
                    audioRecord.stop();
                    audioRecord.release();
                }
            }
        }
        return true;
    }

    /**
     * Reads the app-level notification switch through NotificationManagerCompat.
     */
    public static boolean PushIsOpen() {
        return NotificationManagerCompat.from(mContext).areNotificationsEnabled();
    }

    /**
     * Both branches use the same settings action and differ only in their extras. API 26+ passes
     * the package under the framework's app-package extra key, and older versions pass the package
     * and uid under "app_package" and "app_uid". FLAG_ACTIVITY_NEW_TASK is required because the
     * activity is started from the application context, not from an activity.
     */
    public static void GoToPushSetting() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android 8.0引导
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", mContext.getPackageName());
            mContext.startActivity(intent);
        } else {
            // android 8.0以下
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", mContext.getPackageName());
            intent.putExtra("app_uid", mContext.getApplicationInfo().uid);
            mContext.startActivity(intent);
        }
    }


    /**
     * Opens the system app-details page for this package through a "package:" URI. It starts from
     * the application context, so it relies on the NEW_TASK flag as well.
     */
    public static void GoToAppSetting() {
        Log.d("GoToAppSetting", "InGoToAppSetting");
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Log.d("GoToAppSetting", "InGoToAppSetting2");
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        mContext.startActivity(intent);
    }

    /**
     * Runs the three notch probes in a fixed order, and the first one that returns true decides
     * the result. The first probe gives a fixed 80, the second a fixed 41, and the third the first
     * element of the reported notch size; if none matches, the result is 0. Example: if only the
     * third probe is true and the size array is {100, 80}, the result is 100.
     */
    public static int GetWindowOffset() {
        int ret=0;
        if(HasNotchInScreenAtOppo(mContext))
        {
           ret= 80;
        }
        else if(HasNotchInScreenAtVivo(mContext))
        {
            ret=41;
        }
        else if(HuaweiHasNotchInScreen(mContext))
        {
            ret= HuaweiGetNotchSize(mContext);
        }
        return ret;
    }

    // 通过反射查询华为设备是否有刘海屏
    public static boolean HuaweiHasNotchInScreen(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
            return ret;
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    // 通过反射获取华为刘海尺寸，返回数组的第一个值
    public static int HuaweiGetNotchSize(Context context) {
        int ret = 0;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = ((int[]) get.invoke(HwNotchSizeUtil))[0];
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    // 通过系统特性判断 OPPO 设备是否有刘海屏
    public static boolean HasNotchInScreenAtOppo(Context context) {
        // A plain PackageManager feature lookup with no reflection, so nothing here needs
        // exception handling.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    // 通过反射查询 vivo 设备是否有刘海屏
    private static boolean HasNotchInScreenAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("com.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO);
        } catch (ClassNotFoundException e) {
            Log.e("Vivo", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Vivo", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Vivo", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    /**
     * Flag value passed to isFeatureSupport by HasNotchInScreenAtVivo.
     */
    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;

    /**
     * Looks up the platform's status_bar_height dimension and converts it to pixels. getIdentifier
     * returns 0 when the resource is absent, so the result then stays 0.
     */
    public static int MIUIGetNotchSize(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Compares Build.MANUFACTURER with one fixed string, exactly and case-sensitively.
     */
    static public boolean isMIUI() {
        if (Build.MANUFACTURER.equals("Xiaomi")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns ANDROID_ID from mContext's resolver. Any exception, including one caused by a null
     * mContext, gives null instead.
     */
    public static String GetDeviceID() {
        String AndroidID = null;
        try {
            AndroidID = Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            AndroidID = null;
        }
        return AndroidID;
    }

    public static String GetModel() {
        return android.os.Build.MODEL;
    }

    public static String GetDeviceOS() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Calls the hidden getMobileDataEnabled on ConnectivityManager by reflection. Catching
     * Throwable turns every failure into false, including a missing method, refused access and
     * unboxing a null result.
     */
    private static boolean isMobileDataEnabled(Context context) {
        Boolean state;
        ConnectivityManager conMgr;
        try {
            Method iConnectivityService = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            iConnectivityService.setAccessible(true);
            conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            state = (Boolean) iConnectivityService.invoke(conMgr);
            return state;
        } catch (Throwable e) {

            Log.d("isMobileDataEnabled", "Check mobile data encountered exception");
            return false;
        }
    }

    /**
     * Stops at the first match in this order: no manager or no available active network gives
     * "None". Next comes Wi-Fi connected or connecting, then mobile connected or connecting, then
     * Ethernet. Wi-Fi is tested before mobile, so a device with both reports "Wifi". If nothing
     * matches, the result falls through to "None".
     */
    public static String GetNetWorkType() {
        String netWorkType = NETWORN_NONE;
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NETWORN_NONE;
        }
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if ((activeNetworkInfo == null) || (!activeNetworkInfo.isAvailable())) {
            return NETWORN_NONE;
        }

        NetworkInfo wifiNetWorkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetWorkInfo != null) {
            State state = wifiNetWorkInfo.getState();
            if ((state != null) && (state.equals(State.CONNECTED) || state.equals(State.CONNECTING))) {
                netWorkType = NETWORN_WIFI;
                return netWorkType;
            }
        }

        NetworkInfo mobileNetWorkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetWorkInfo != null) {
            State state = mobileNetWorkInfo.getState();
            String strSubTypeName = mobileNetWorkInfo.getSubtypeName();
            if ((state != null) && (state.equals(State.CONNECTED) || state.equals(State.CONNECTING))) {
                // The generation comes from the active network's subtype. Examples: LTE gives
                // "4G", HSPA gives "3G" and EDGE gives "2G".
                switch (activeNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        netWorkType = NETWORN_2G;
                        break;

                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netWorkType = NETWORN_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netWorkType = NETWORN_4G;
                        break;

                    // Subtypes not listed above fall back to matching the subtype name
                    // case-insensitively. "TD-SCDMA", "WCDMA" and "CDMA2000" give "3G", and any
                    // other name gives "Mobile".
                    default:
                        if (strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                                || strSubTypeName.equalsIgnoreCase("WCDMA")
                                || strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                            netWorkType = NETWORN_3G;
                        } else {
                            netWorkType = NETWORN_MOBILE;
                        }
                        break;
                }
                return netWorkType;
            }
        }

        NetworkInfo ethernetNetWorkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (ethernetNetWorkInfo != null) {
            State state = ethernetNetWorkInfo.getState();
            if ((state != null) && (state.equals(State.CONNECTED) || state.equals(State.CONNECTING))) {
                netWorkType = NETWORN_ETHERNET;
                return netWorkType;
            }
        }

        return netWorkType;
    }

    /**
     * One filter covers Wi-Fi state, Wi-Fi network state and connectivity broadcasts. Setting
     * isRegistered is what allows onDestroy to unregister the receiver.
     */
    private void InitNetWorkReceiver() {
        netWorkChangReceiver = new NetWorkChangReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkChangReceiver, filter);
        isRegistered = true;
    }

    static String m_feeInfo = "";

    public static void UpdateFeeInfo(int tid) {
        m_feeInfo = "";
    }

    public static String getFeeInfo(int tid) {
        return m_feeInfo;
    }

    /**
     * The result depends on the API level. API 29+ leaves "", API 26–28 calls getImei(), and lower
     * versions return GetDeviceID()'s ANDROID_ID, which can be null. An exception from the
     * telephony call is logged, and the value is left as it was, normally "".
     */
    public static String getIMEI() {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10 及以上不获取imei
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 8.0-9.0
                imei = telephonyManager.getImei();
            } else {
                // 8.0以下
                imei = GetDeviceID();
            }

        } catch (Exception ex) {
            Log.e("getIMEI", ex.toString());
        }
        return imei;
    }

    /**
     * The service lookup sits outside the try, so a null mContext throws to the caller. Only
     * exceptions from getSubscriberId are logged, with "" returned.
     */
    public static String getIMSI() {
        String imsi = "";
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            imsi = telephonyManager.getSubscriberId();
        } catch (Exception ex) {
            Log.e("getIMSI", ex.toString());
        }
        return imsi;
    }

    public static String getAndroidId() {
        String AndroidID = "";
        try {
            AndroidID = Settings.System.getString(mContentResolver, android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
            // Failures are logged and the empty default is returned.
            Log.e("getAndroidId", ex.toString());
        }
        return AndroidID;
    }

    /**
     * Copies the arguments into BelbeTorPayParams one to one. Price,
     * coinNum and buyNum are passed through unchecked.
     */
    public static void pay(String serverName, String serverID, String roleName, String roleID, int roleLevel, String productDesc, String productName, String productId, int price, int coinNum, int buyNum, String vip, String extension) {
        BelbeTorPayParams params = new BelbeTorPayParams();
        params.setProductId(productId);
        params.setProductName(productName);
        params.setProductDesc(productDesc);
        params.setPrice(price);
        params.setBuyNum(buyNum);
        params.setCoinNum(coinNum);
        params.setServerId(serverID);
        params.setServerName(serverName);
        params.setRoleId(roleID);
        params.setRoleLevel(roleLevel);
        params.setRoleName(roleName);
        params.setVip(vip);
        params.setExtension(extension);

        // mActivity hosts the payment flow. The outcome arrives later through onPayResult in
        // InitSDK's listener, not as a return value.
        BelbeTorPlatform.getInstance().pay(mActivity, params);
    }

    public static void Login(String message) {

    }

    public static void Logout() {

    }

    public static void UpLoadEventData(String eventName, String extra1, String extra2, String extra3, String extra4, String extra5, String extra6, String extra7, String extra8, String extra9, String extra10, String tid, String sid) {

    }

    public static void hideDragonController() {
        mActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                    }
                                }
        );
    }

    public static void showDragonController(final int x, final int y) {
        mActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                    }
                                }
        );
    }

    public static void openUserManagementCenter() {

    }  //打开用户管理中心。

    /**
     * Parameters are renamed into the SDK's fields: roleBanlance becomes moneyNum, and
     * zoneID/zoneName become serverID/serverName. dataType is passed through unchanged.
     */
    public static void recordUserRole(int dataType, String roleID, String roleName, String roleLevel, int zoneID, String zoneName, int roleBanlance, long roleCreateTime, long roleLevelUpTime) {
        BelbeTorUserExtraData extraData = new BelbeTorUserExtraData();
        extraData.setDataType(dataType);
        extraData.setMoneyNum(roleBanlance);
        extraData.setRoleCreateTime(roleCreateTime);
        extraData.setRoleID(roleID);
        extraData.setRoleName(roleName);
        extraData.setRoleLevel(roleLevel);
        extraData.setRoleLevelUpTime(roleLevelUpTime);
        extraData.setServerID(zoneID);
        extraData.setServerName(zoneName);

        BelbeTorPlatform.getInstance().submitExtraData(extraData);
    }

    /**
     * The work runs on the UI thread. It decodes the image at filePath and re-encodes it as JPEG
     * under external storage in DCIM/Camera. It then reports once to _GameRoot.OnSavePhotoResult,
     * sending "true" on success and "false" on each failure path, each of which returns
     * immediately.
     */
    public static void SavePhotos(final String filePath, final String fileName) {
        Log.e("SavePhotos", "In Methed");
        Log.e("SavePhotos", "filePath = " + filePath);
        Log.e("SavePhotos", "fileName = " + fileName);

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                if (bitmap == null) {
                    UnityPlayer.UnitySendMessage("_GameRoot", "OnSavePhotoResult", "false");
                    return;
                }
                // ".jpg" is appended both here and in the scan URI below, and the two paths must
                // stay identical for the scanner to find the file. Example: fileName "shot1"
                // writes DCIM/Camera/shot1.jpg.
                File newFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera", fileName + ".jpg");
                FileOutputStream fout = null;
                try {
                    fout = new FileOutputStream(newFile);
                } catch (FileNotFoundException e) {
                    Log.w("cat", e.toString());
                    UnityPlayer.UnitySendMessage("_GameRoot", "OnSavePhotoResult", "false");
                    return;
                }
                // Quality 100 is the highest JPEG quality setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                try {
                    fout.flush();
                } catch (IOException e) {
                    Log.w("cat", e.toString());
                    try { fout.close(); } catch (IOException ignored) { }
                    UnityPlayer.UnitySendMessage("_GameRoot", "OnSavePhotoResult", "false");
                    return;
                }
                try {
                    fout.close();
                } catch (IOException e) {
                    Log.w("cat", e.toString());
                    UnityPlayer.UnitySendMessage("_GameRoot", "OnSavePhotoResult", "false");
                    return;
                }
                bitmap.recycle();
                // The media-scanner broadcast asks the system to index the new file, so gallery
                // apps can list it.
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + fileName + ".jpg")));
                UnityPlayer.UnitySendMessage("_GameRoot", "OnSavePhotoResult", "true");
            }
        });
    }

    public static String GetCMGEChannelSortID() {
        return "";
    }

    /**
     * Returns "" when no SIM operator is reported or when mobile data is off or cannot be read.
     * Otherwise the SIM operator code is matched against three fixed lists, each giving a short
     * tag, and any other code gives "". Example: "46002" falls in the second list and returns
     * "YD".
     */
    public static String GetTeleCom() {
        if (!hasSim(mContext)) {
            return "";
        }
        if (!isMobileDataEnabled(mContext)) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierCode = tm.getSimOperator();

        if ("46001".equals(carrierCode) || "46006".equals(carrierCode) || "46009".equals(carrierCode)) {
            //中国联通
            return "LT";
        } else if ("46000".equals(carrierCode) || "46002".equals(carrierCode) || "46004".equals(carrierCode)
                || "46007".equals(carrierCode)) {
            //中国移动
            return "YD";
        } else if ("46003".equals(carrierCode) || "46005".equals(carrierCode) || "46011".equals(carrierCode)) {
            //中国电信
            return "DX";
        }
        return "";
    }

    /**
     * A SIM counts as present when its operator string is non-empty. The value is read from
     * mContext.
     */
    private static boolean hasSim(Context context) {
        String operator = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        return !TextUtils.isEmpty(operator);
    }

    /**
     * Fails with a NullPointerException unless onCreate has built mPermission.
     */
    public static void ReqDefaultPermissions() {
        mPermission.RequestDefaultPermission();
    }

    /**
     * Requests the two audio permissions under PermissionMgr.MIC_REQUEST. onPermissionsGranted,
     * onPermissionsDenied and onNoNeedRequestPermissions match on that same code when they report
     * microphone results to Unity.
     */
    public static void ReqMicPermissions() {
        String[] micPermission = {Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO};
        mPermission.RequestPermisson(micPermission, "RequestMicPermissions", PermissionMgr.MIC_REQUEST);
    }

    /**
     * Both requests use request code 1, and their results come back through
     * onRequestPermissionsResult. The Bluetooth block runs only on API 31 (S) and above, where the
     * BLUETOOTH_CONNECT, SCAN and ADVERTISE permissions exist.
     */
    public static void requestBluePermission()
    {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1);
        }

        //android12 起申请蓝牙权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(mActivity, Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(mActivity, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(mActivity,
                        new String[]{Manifest.permission.BLUETOOTH_CONNECT,
                                Manifest.permission.BLUETOOTH_SCAN,
                                Manifest.permission.BLUETOOTH_ADVERTISE
                        }, 1);
            }
        }
    }

    /**
     * Keeps only the non-null entries that are not yet granted, and requests just those. Nothing
     * happens for a null argument or when everything is already granted. Example: for [CAMERA,
     * null, RECORD_AUDIO] with CAMERA granted, only RECORD_AUDIO is requested.
     */
    private void RequestPermission(Activity ctx, List<String> permission, int requestCode) {
        if (ctx != null && permission != null) {
            List<String> permissions = new ArrayList<String>();
            for (int i = 0; i < permission.size(); i++) {
                String s = permission.get(i);
                if (s != null) {
                    int iRet = ContextCompat.checkSelfPermission(ctx.getApplicationContext(), s);
                    if (iRet != PackageManager.PERMISSION_GRANTED) {
                        permissions.add(s);
                    }
                }
            }
            if (permissions.size() > 0) {
                ActivityCompat.requestPermissions(ctx, permissions.toArray(new String[permissions.size()]), requestCode);
            }
        }
    }

    /**
     * Only the language part of the locale is returned; the country is only logged. Example: a
     * zh-CN locale returns "zh".
     */
    public static String GetOSLanguage() {
        Configuration conf = mContext.getResources().getConfiguration();
        Locale locale = conf.locale;
        String ret = locale.getLanguage();
        String con = locale.getCountry();
        Log.e("GetOSLanguage", ret + ";" + con);//zh;CN
        return ret;
    }

    /**
     * runOnUiThread runs the call at once when already on the UI thread and posts it otherwise, so
     * the SDK login always starts on the UI thread.
     */
    public static void SDKLogin() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                BelbeTorPlatform.getInstance().login(mActivity);
            }
        });
    }

    /**
     * The logout runnable is queued before hideDragonController's runnable, so on the UI thread
     * they run in that order.
     */
    public static void SDKLogout() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                BelbeTorPlatform.getInstance().logout();
            }
        });
        MainActivity.hideDragonController();
    }

    public static void SDKSwitchLoginAccount() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                BelbeTorPlatform.getInstance().switchAccount();
            }
        });
    }

    /**
     * The answer arrives later through onPreventAddictionResult in InitSDK's listener as "1" or
     * "0".
     */
    public static void queryPreventAddiction() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                BelbeTorPlatform.getInstance().queryPreventAddictionInfo();
            }
        });
    }

    // 程序复原时调用 此方法
    @Override
    protected void onResume() {
        // Each lifecycle hook here calls the SDK first and super second, so the SDK sees every
        // event before the base activity does.
        BelbeTorSDK.getInstance().onResume();
        super.onResume();
    }

    // 程序暂停时 此方法调用
    @Override
    protected void onPause() {
        BelbeTorSDK.getInstance().onPause();
        super.onPause();
    }

    // 程序停止时 此方法调用
    @Override
    protected void onStop() {
        BelbeTorSDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        BelbeTorSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        BelbeTorSDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onRestart() {
        BelbeTorSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        BelbeTorSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When the SDK returns true the event is consumed, and neither the base activity nor the
        // Unity view receives it.
        if (BelbeTorSDK.getInstance().dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (BelbeTorSDK.getInstance().dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // Teardown runs in this order: the SDK, then super, then the screenshot observer, then the
        // network receiver (only while registered), and finally the multicast lock taken in
        // onCreate.
        BelbeTorSDK.getInstance().onDestroy();
        super.onDestroy();
        screenShot.unregister();
        if (isRegistered) {
            unregisterReceiver(netWorkChangReceiver);
            isRegistered = false;
        }
        mWifiLock.release();
    }

    /**
     * The path is relative to the APK's assets. The result is null if the asset cannot be opened
     * (the error is logged); otherwise it is the full contents as bytes.
     */
    public byte[] LoadBytes(String url) {
        InputStream input = null;
        try {
            input = assetManager.open(url);
        } catch (IOException error) {
            Log.e("unity", error.getMessage());
        }

        if (input == null) {
            Log.e("unity", "LoadBytes error!path: " + url);
            return null;
        }
        return readtextbytes(input);
    }


    /**
     * Copies the stream in 1024-byte chunks until read returns -1. On IOException it logs the
     * error and returns the bytes copied so far. Closing a ByteArrayOutputStream has no effect, so
     * toByteArray still works after close.
     */
    private byte[] readtextbytes(InputStream input) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length = 0;
        try {
            while ((length = input.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.close();
            input.close();
        } catch (IOException error) {
            Log.e("unity", error.getMessage());
        }
        return outputStream.toByteArray();
    }

    public static void ExitGame() {
        // The SDK decides whether to exit. The activity is finished and the process is killed only
        // inside onGameExit, so nothing runs in this process after that.
        BelbeTorPlatform.getInstance().exitGame(new BelbeTorExitListener() {
            @Override
            public void onGameExit() {
                //普通退出
                mActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onNoNeedRequestPermissions(int requestCode) {
        // The payload is empty, so Unity learns only that the microphone request finished. The
        // same message is sent after a granted request.
        if (requestCode == PermissionMgr.MIC_REQUEST) {
            UnityPlayer.UnitySendMessage("_GameRoot", "OnRequestMicPermissionsResult", "");
        }
    }


    // 返回键交给 Unity 处理
    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes the activity here; _GameRoot's onBackPressed
        // handler decides what happens.
        Log.d("back", "OnBackPressed");
        UnityPlayer.UnitySendMessage("_GameRoot", "onBackPressed", "");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("Permission", "onPermissionsDenied");
        // A denied microphone request shows the tip only when EasyPermissions reports at least one
        // permission as permanently denied, meaning the system will not show its prompt again.
        if (requestCode == PermissionMgr.MIC_REQUEST) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                UnityPlayer.UnitySendMessage("_GameRoot", "ShowTips", "请开启麦克风权限");
            }
        } else if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            int directRequest = PermissionMgr.DIRECT_REQUEST;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 恢复 Unity 播放器
        mUnityPlayer.resume();

        Log.d("Permission", "onPermissionsGranted requestCode = " + requestCode);
        // Sends the same message and empty payload as onNoNeedRequestPermissions.
        if (PermissionMgr.MIC_REQUEST == requestCode) {
            UnityPlayer.UnitySendMessage("_GameRoot", "OnRequestMicPermissionsResult", "");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("Permission", "onRequestPermissionsResult");
        // Runs in this order: super first, then EasyPermissions, which dispatches to
        // onPermissionsGranted or onPermissionsDenied, then the SDK receives the same raw result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        BelbeTorSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The newest instance is kept in mActivity and used for the PermissionMgr, so a recreated
        // activity replaces the destroyed one.
        mActivity = this;
        mPermission = new PermissionMgr(mActivity);

        // The application context outlives any one activity instance. It is stored statically so
        // the static helpers can use it.
        mContext = getApplicationContext();
        mContentResolver = getContentResolver();
        InitNetWorkReceiver();
        WifiManager manager = (WifiManager) (mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        // Wi-Fi drops multicast packets unless a MulticastLock is held. The lock is acquired here
        // and released in onDestroy.
        mWifiLock = manager.createMulticastLock("localWifi");
        //开启
        mWifiLock.acquire();

        assetManager = getAssets();

        // On API 28+, SHORT_EDGES lets content draw into the cutout along the short screen edges.
        // Each later setSystemUiVisibility call ORs onto the current flags, so IMMERSIVE,
        // FULLSCREEN and HIDE_NAVIGATION all end up set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 内容延伸到刘海区域并隐藏系统栏
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE);
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        // 监听截屏并把路径回传给 Unity
        screenShot = new ScreenShot();
        // A one-element array is used because the anonymous callback cannot assign a captured
        // local. It carries the latest path to the runnable that runs on the UI thread.
        final String[] m_path = {""};
        IScreenshotCallback callback = new IScreenshotCallback() {
            public void screenshotTaken(String path) {
                Log.e("IScreenshotCallback", path);
                m_path[0] = path;
                // 回到主线程通知 Unity
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        Log.e("IScreenshotCallback", m_path[0]);
                        UnityPlayer.UnitySendMessage("_GameRoot", "OnScreenshotsResult", m_path[0]);
                    }
                });
            }
        };
        // init gives the observer the application's content resolver and the callback, and it runs
        // before register() starts listening.
        screenShot.init(getApplication().getContentResolver(), callback);
        screenShot.register();
    }

    /**
     * Sends SdkTestCallback "1" first, then requests permissions, then initialises the SDK. Every
     * listener callback forwards its result to _GameRoot, several of them as "status;detail"
     * strings.
     */
    private static void InitSDK() {
        Log.d("JHSDKMgr", "InitSDK");
        UnityPlayer.UnitySendMessage("_GameRoot", "SdkTestCallback", "1");

        requestBluePermission();
        //初始化sdk
        BelbeTorPlatform.getInstance().init(mActivity, new BelbeTorInitV2Listener() {
            @Override
            public void onInitResult(int requestCode, String msg) {
                // The init code maps to a status prefix: 2 gives "0;", 1 gives "1;", and any other
                // code gives "-1;". msg is then appended. Example: code 1 with msg "ok" sends
                // "1;ok".
                String sResult = "-1;";
                if (requestCode == 2) {
                    sResult = "0;";
                } else if (requestCode == 1) {
                    sResult = "1;";
                }
                sResult += msg;
                Log.d("JHSDKMgr", "InitSDKResult: " + msg);
                UnityPlayer.UnitySendMessage("_GameRoot", "SdkInitCallback", sResult);
            }

            @Override
            public void onLoginResult(int requestCode, BelbeTorToken token) {
                String sResult = "-1;";

                // The login code maps to a status prefix: 4 gives "1;", 5 gives "0;" plus a toast,
                // and any other code gives "-1;". The token's toString is appended, or nothing
                // when the token is null or toString throws. Example: code 5 with a null token
                // sends "0;".
                if (requestCode == 4) {
                    sResult = "1;";
                } else if (requestCode == 5) {
                    Toast.makeText(mActivity, "登录失败", Toast.LENGTH_LONG).show();
                    //注意：调用方处理这种错误
                    sResult = "0;";
                }

                try {
                    sResult += token != null ? token.toString() : "";
                } catch (Exception e) {
                    sResult += "";
                }

                UnityPlayer.UnitySendMessage("_GameRoot", "SdkLoginCallback", sResult);
            }

            @Override
            public void onLogout() {
                UnityPlayer.UnitySendMessage("_GameRoot", "SdkLogoutCallback", "1");
            }

            @Override
            public void onPayResult(int requestCode, String orderId) {
                Log.d("BelbeTorSDK", "pay result. code:" + requestCode + ";msg:" + orderId);
                // Codes 33, 11 and 34 each show a toast. Every code, those three included, is then
                // sent to Unity as a decimal string, for example "11".
                switch (requestCode) {
                    case 33:
                        Toast.makeText(mActivity, "支付取消", Toast.LENGTH_LONG).show();
                        break;
                    case 11:
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_LONG).show();
                        break;
                    case 34:
                        Toast.makeText(mActivity, "未知错误", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
                UnityPlayer.UnitySendMessage("_GameRoot", "SdkPayCallback", String.valueOf(requestCode));
            }

            @Override
            public void onProductQueryResult(List<BelbeTorProductQueryResult> list) {
                // Only the list size is logged, and Unity receives an empty string, so no product
                // details reach the game.
                Log.d("BelbeTorSDK", "product query result:" + list.size());
                UnityPlayer.UnitySendMessage("_GameRoot", "SdkProductQueryCallback", "");
            }

            @Override
            public void onPreventAddictionResult(BelbeTorVerify belbeTorVerify) {
                // Sends "1" when the SDK reports the prevention check as on, and "0" otherwise.
                UnityPlayer.UnitySendMessage("_GameRoot", "SdkPreventAddictionResultCallback"
                        , belbeTorVerify.isOpenPreventAddiction() ? "1" : "0");
            }

            @Override
            public void onSwitchAccount(BelbeTorToken TMToken) {
                // Sends the token's toString unchanged as the payload.
                UnityPlayer.UnitySendMessage("_GameRoot", "SdkSwitchAccountCallback", TMToken.toString());
            }
        });
    }

}
