/*
 * Robolectric tests that launch MainActivity as the system would and check what reaches Unity, the
 * SDK and Android's services. UnitySendMessage calls and the lifecycle hooks of the player and the
 * SDK appear as log entries, so the helpers unity and logs read ShadowLog to see what was sent and
 * in what order. Device state is set through Robolectric shadows (permissions, network, telephony,
 * build values) before MainActivity's static entry points are called. SDK results are driven by
 * calling the listener that InitSDK leaves with the platform. A fresh activity is built for each
 * test.
 */
package com.belbetor.sgws;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belbetor.sdk.BelbeTorSDK;
import com.belbetor.sdk.platform.BelbeTorInitV2Listener;
import com.belbetor.sdk.platform.BelbeTorPlatform;
import com.belbetor.sdk.verify.BelbeTorToken;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The two permissions ReqMicPermissions is expected to ask for, in this order, since the
     * request array is compared element by element.
     */
    private static final String[] MIC = {Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Application app;

    @Before
    public void launchAsAndroidDoes() {
        // setup() runs create, start, postCreate and resume and makes the activity visible, so
        // every test starts from a resumed activity with its watchers registered.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        app = RuntimeEnvironment.getApplication();
    }

    /** What Unity got for one method, in order. */
    private static List<String> unity(String method) {
        // The opening parenthesis is part of the prefix, so a method whose name only begins with
        // the same text is not matched. Each hit drops the prefix and the closing parenthesis:
        // _GameRoot.SdkInitCallback(1;init success) gives 1;init success, and a send with no
        // argument gives the empty string.
        String prefix = "_GameRoot." + method + "(";
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg.substring(prefix.length(), item.msg.length() - 1));
            }
        }
        return messages;
    }

    /**
     * Entries from all given tags are kept in their shared log order, which lets a test check how
     * SDK and player calls interleave.
     */
    private static List<String> logs(String... tags) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (Arrays.asList(tags).contains(item.tag)) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    private static BelbeTorInitV2Listener initSdk() {
        // InitSDK is invoked by reflection, which reaches it even if it is not public. The
        // listener then held by the platform singleton is returned so tests can feed it init,
        // login and pay results directly.
        ReflectionHelpers.callStaticMethod(MainActivity.class, "InitSDK");
        return BelbeTorPlatform.getInstance().getListener();
    }

    @Test
    public void launchPutsThePlayerOnScreenAndStartsTheWatchers() {
        // The player must be the first child of the content frame, and the window must draw into
        // the display cutout on its short edges.
        assertSame(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        boolean receiver = false;
        // The |= keeps the flag set once any registered receiver is a NetWorkChangReceiver that
        // listens for CONNECTIVITY_ACTION.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            receiver |= wrapper.broadcastReceiver instanceof NetWorkChangReceiver
                    && wrapper.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        assertTrue(receiver);
        // Exactly one Wi-Fi lock must be held after launch, and the screenshot observer must be
        // registered on the images URI.
        assertEquals(1, shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getActiveLockCount());
        assertFalse(shadowOf(app.getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty());
    }

    @Test
    public void lifecycleReachesTheSdkFirstThenThePlayer() {
        // The launch entries are cleared so only the steps below are compared.
        ShadowLog.clear();
        controller.pause().stop().restart().resume().newIntent(new Intent("next"));
        activity.onActivityResult(7, 1, null);
        controller.pause().stop().destroy();
        // Expected order: each SDK hook comes before the matching player call, and the player gets
        // no call for stop, restart or start. onNewIntent and onActivityResult reach only the SDK,
        // and the intent is logged through Intent's toString.
        assertEquals(Arrays.asList("onPause", "pause", "onStop", "onRestart", "onStart", "onResume", "resume",
                        "onNewIntent Intent { act=next }", "onActivityResult 7 1", "onPause", "pause", "onStop", "onDestroy", "destroy"),
                logs(BelbeTorSDK.TAG, UnityPlayer.TAG));
    }

    @Test
    public void keysAndTouchesTheSdkLeavesGoOnToThePlayer() {
        List<Object> seen = new ArrayList<>();
        // seen.add returns true, so each listener consumes its event and dispatch reports the
        // event as handled.
        activity.mUnityPlayer.setOnKeyListener((view, code, event) -> seen.add(event));
        activity.mUnityPlayer.setOnTouchListener((view, event) -> seen.add(event));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // One key event and one touch must both pass through to the player.
        assertEquals(2, seen.size());
    }

    @Test
    public void backKeyGoesToUnityAndTheActivityStays() {
        // A full press sends down and then up, yet Unity must get exactly one onBackPressed with
        // no argument, and the activity must not finish.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList(""), unity("onBackPressed"));
        assertFalse(activity.isFinishing());
    }

    /** Makes info the active network and the only one of its type; the others are gone. */
    private String networkType(NetworkInfo info) {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Both types are cleared first so a network set by an earlier call in the same test cannot
        // linger.
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        if (info != null) {
            cm.setNetworkInfo(info.getType(), info);
        }
        // A null info leaves no active network, which the expected None results depend on.
        cm.setActiveNetworkInfo(info);
        return MainActivity.GetNetWorkType();
    }

    private static NetworkInfo network(int type, int subtype, String subtypeName) {
        // Builds a connected, available network of the given type. setSubtype also sets the
        // subtype name, which newInstance does not take.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
        info.setSubtype(subtype, subtypeName);
        return info;
    }

    @Test
    public void networkChangesReachUnity() {
        networkType(network(ConnectivityManager.TYPE_WIFI, 0, ""));
        // Broadcasts are delivered on the main looper, so it is idled after each one. Without
        // that, both deliveries would run after the second change and both would read None.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(activity.getMainLooper()).idle();
        networkType(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(Arrays.asList("Wifi", "None"), unity("OnNetWorkChange"));
    }

    /** The device's media store: the images it holds, newest by date_added. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database, so every provider starts empty.
            db = SQLiteDatabase.create(null);
            // The column names are the values of MediaStore's DATA and DATE_ADDED constants, so
            // ScreenShot's projection and sort order work unchanged.
            db.execSQL("CREATE TABLE images (_data TEXT, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The sort order is passed through, so date_added DESC puts the newest image first.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert("images", null, values);
            // Notifying the images URI is what fires the content observer; without it no
            // screenshot would ever be reported.
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // The tests never update, delete or ask for a type, so these do nothing.
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * Inserts through the resolver, so the provider's insert runs and with it the change
     * notification.
     */
    private void addImage(String path, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void newScreenshotReachesUnityUntilDestroy() {
        // The provider is registered under the media authority so the images URI resolves to it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Trace: image 100 is the newest and its lowercased path contains screenshot, so it is
        // sent. Image 200 then becomes the newest but is a camera photo, so nothing is sent. After
        // destroy the observer is gone and image 300 is never looked at, which leaves exactly one
        // path.
        addImage("/sdcard/Pictures/Screenshots/Screenshot_1.png", 100);
        addImage("/sdcard/DCIM/Camera/IMG_2.jpg", 200);
        controller.pause().stop().destroy();
        addImage("/sdcard/Pictures/Screenshots/Screenshot_3.png", 300);
        assertEquals(Arrays.asList("/sdcard/Pictures/Screenshots/Screenshot_1.png"), unity("OnScreenshotsResult"));
    }

    @Test
    public void permissionChecksAnswerTrueOnlyWhenAllAreGranted() {
        // Three groups, one for each check: storage, phone state and Bluetooth.
        String[][] lists = {{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                {Manifest.permission.READ_PHONE_STATE},
                {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE}};
        for (String[] perms : lists) {
            shadowOf(app).grantPermissions(perms);
        }
        assertTrue(MainActivity.StorageIsOpen() && MainActivity.PhoneIsOpen() && MainActivity.BluetoothPermissions());
        for (String[] perms : lists) {
            // Only the last permission of each group is denied, so every check must fail even with
            // the others still granted; for storage, read stays granted and write is denied.
            shadowOf(app).denyPermissions(perms[perms.length - 1]);
        }
        assertFalse(MainActivity.StorageIsOpen() || MainActivity.PhoneIsOpen() || MainActivity.BluetoothPermissions());
        // Push follows the notification manager's enabled flag, not a runtime permission.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
        assertTrue(MainActivity.PushIsOpen());
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertFalse(MainActivity.PushIsOpen());
    }

    /** A device's microphone: a minimum buffer of whole frames, and reads that fill what is asked. */
    @Implements(AudioRecord.class)
    public static class DeviceMicrophone {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            // Returns a fixed positive minimum buffer size for every rate, channel count and
            // format; AudioRecord reports an unusable configuration with a negative error value
            // instead.
            return 4096;
        }

        @Implementation
        protected int native_read_in_byte_array(byte[] data, int offset, int size, boolean blocking) {
            // Every read reports that it filled the full requested size.
            return size;
        }
    }

    @Test
    @Config(shadows = DeviceMicrophone.class)
    public void micIsOpenWhenARecordingReadsBytes() {
        assertTrue(MainActivity.MicIsOpen());
    }

    @Test
    public void micRequestGrantedResumesThePlayerAndAnswersUnity() {
        // Denied first so ReqMicPermissions finds both missing and sends a real request.
        shadowOf(app).denyPermissions(MIC);
        MainActivity.ReqMicPermissions();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionMgr.MIC_REQUEST, request.requestCode);
        assertArrayEquals(MIC, request.requestedPermissions);
        // Logs are cleared so only what the result triggers is compared.
        ShadowLog.clear();
        shadowOf(app).grantPermissions(MIC);
        // Delivered as the system would after the user grants both. PERMISSION_GRANTED is 0, which
        // is why the SDK entry ends in [0, 0].
        activity.onRequestPermissionsResult(PermissionMgr.MIC_REQUEST, MIC, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList(""), unity("OnRequestMicPermissionsResult"));
        // Granting must resume the player as well as answer Unity.
        assertTrue(logs(UnityPlayer.TAG).contains("resume"));
        assertEquals(Arrays.asList("onRequestPermissionResult " + PermissionMgr.MIC_REQUEST + " " + Arrays.toString(MIC) + " [0, 0]"),
                logs(BelbeTorSDK.TAG));
    }

    @Test
    public void micAlreadyGrantedAnswersAtOnceWithoutARequest() {
        shadowOf(app).grantPermissions(MIC);
        MainActivity.ReqMicPermissions();
        // With both already granted, no request is recorded, yet Unity must still get its answer.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(Arrays.asList(""), unity("OnRequestMicPermissionsResult"));
    }

    @Test
    public void micPermanentlyDeniedShowsTips() {
        shadowOf(app).denyPermissions(MIC);
        MainActivity.ReqMicPermissions();
        // With both denied, Unity must get one ShowTips and no mic result.
        activity.onRequestPermissionsResult(PermissionMgr.MIC_REQUEST, MIC, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(1, unity("ShowTips").size());
        assertTrue(unity("OnRequestMicPermissionsResult").isEmpty());
    }

    @Test
    public void defaultAndBluetoothRequestsGoOut() {
        MainActivity.ReqDefaultPermissions();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The default request uses code 100 and lists read before write, as
        // PermissionMgr.RequestDefaultPermission builds it.
        assertEquals(PermissionMgr.DIRECT_REQUEST, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        MainActivity.requestBluePermission();
        // Only the first requested Bluetooth permission is checked here.
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void settingsPagesOpenForThisPackage() {
        MainActivity.GoToPushSetting();
        Intent push = shadowOf(app).getNextStartedActivity();
        // The notification settings page takes the package as an extra, while app details takes it
        // as a package: URI. Started activities are taken off in launch order.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, push.getAction());
        assertEquals("com.belbetor.sgws", push.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        MainActivity.GoToAppSetting();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.parse("package:com.belbetor.sgws"), details.getData());
    }

    @Test
    public void notchValuesFollowTheVendor() {
        // Without the vendor feature flag the offset is 0; with the flag set it is 80.
        assertEquals(0, MainActivity.GetWindowOffset());
        shadowOf(app.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertEquals(80, MainActivity.GetWindowOffset());
        // Under Robolectric, the other vendor's notch query reports no notch and a size of 0.
        assertFalse(MainActivity.HuaweiHasNotchInScreen(app));
        assertEquals(0, MainActivity.HuaweiGetNotchSize(app));
        int id = app.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The notch size must equal the framework's status_bar_height dimension.
        assertEquals(app.getResources().getDimensionPixelSize(id), MainActivity.MIUIGetNotchSize(app));
        // The manufacturer match is case-sensitive: the capitalized name passes and the lowercase
        // one fails.
        ShadowBuild.setManufacturer("Xiaomi");
        assertTrue(MainActivity.isMIUI());
        ShadowBuild.setManufacturer("xiaomi");
        assertFalse(MainActivity.isMIUI());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void deviceInfoIsTheDevices() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // A device answers Settings.System's android_id with the secure one; Robolectric keeps them apart.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowBuild.setModel("M1");
        ShadowBuild.setVersionRelease("15");
        // The subscriber id is what getIMSI must return, while getIMEI must give an empty string
        // rather than null.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("460001234");
        assertEquals("a1b2c3", MainActivity.GetDeviceID());
        assertEquals("a1b2c3", MainActivity.getAndroidId());
        assertEquals("M1", MainActivity.GetModel());
        assertEquals("15", MainActivity.GetDeviceOS());
        assertEquals("", MainActivity.getIMEI());
        assertEquals("460001234", MainActivity.getIMSI());
        // The zh-rCN qualifier sets the locale, and only its language part, zh, is expected.
        assertEquals("zh", MainActivity.GetOSLanguage());
    }

    @Test
    public void networkTypeFollowsTheConnection() {
        // Subtypes map by generation: EDGE to 2G, HSPA to 3G and LTE to 4G. With an unknown
        // subtype the subtype name decides, and lowercase wcdma still gives 3G. NR must come back
        // as Mobile rather than a generation, and Ethernet as EtherNet.
        int mobile = ConnectivityManager.TYPE_MOBILE;
        assertEquals("None", networkType(null));
        assertEquals("Wifi", networkType(network(ConnectivityManager.TYPE_WIFI, 0, "")));
        assertEquals("2G", networkType(network(mobile, TelephonyManager.NETWORK_TYPE_EDGE, "")));
        assertEquals("3G", networkType(network(mobile, TelephonyManager.NETWORK_TYPE_HSPA, "")));
        assertEquals("4G", networkType(network(mobile, TelephonyManager.NETWORK_TYPE_LTE, "")));
        for (String name : new String[]{"TD-SCDMA", "wcdma", "CDMA2000"}) {
            assertEquals("3G", networkType(network(mobile, TelephonyManager.NETWORK_TYPE_UNKNOWN, name)));
        }
        assertEquals("Mobile", networkType(network(mobile, TelephonyManager.NETWORK_TYPE_NR, "NR")));
        assertEquals("EtherNet", networkType(network(ConnectivityManager.TYPE_ETHERNET, 0, "")));
    }

    private String teleCom(String operator, boolean dataOn) {
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // The manager is registered for the default data subscription, so a manager created for
        // that id is this same configured one.
        shadowOf(tm).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), tm);
        shadowOf(tm).setSimOperator(operator);
        shadowOf(tm).setDataEnabled(dataOn);
        return MainActivity.GetTeleCom();
    }

    @Test
    public void carrierFromTheSimOperatorWhenMobileDataIsOn() {
        // Known operators map to their codes, and an unknown or empty operator gives an empty
        // string. With mobile data off the result is empty even for a known operator.
        assertEquals("LT", teleCom("46001", true));
        assertEquals("YD", teleCom("46007", true));
        assertEquals("DX", teleCom("46011", true));
        assertEquals("", teleCom("31026", true));
        assertEquals("", teleCom("", true));
        assertEquals("", teleCom("46001", false));
    }

    @Test
    public void initSdkAnswersUnityAndRequestsPermissions() {
        ShadowLog.clear();
        // InitSDK must send SdkTestCallback and then a successful SdkInitCallback, and must
        // request permissions with code 1, which is neither of PermissionMgr's codes.
        initSdk();
        assertEquals(Arrays.asList("_GameRoot.SdkTestCallback(1)", "_GameRoot.SdkInitCallback(1;init success)"), logs(UnityPlayer.TAG));
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void initAndLoginCodesBecomeStatuses() {
        BelbeTorInitV2Listener listener = initSdk();
        // The first entry, 1;init success, comes from initSdk itself. Init code 2 becomes 0 with
        // the SDK's message, and any other code becomes -1. For login, 4 becomes 1, 5 becomes 0
        // and shows the failure toast, and other codes become -1; a null token leaves nothing
        // after the semicolon.
        listener.onInitResult(2, "busy");
        listener.onInitResult(9, "bad");
        assertEquals(Arrays.asList("1;init success", "0;busy", "-1;bad"), unity("SdkInitCallback"));
        listener.onLoginResult(5, new BelbeTorToken("t5"));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        listener.onLoginResult(9, new BelbeTorToken("t9"));
        listener.onLoginResult(4, null);
        assertEquals(Arrays.asList("0;t5", "-1;t9", "1;"), unity("SdkLoginCallback"));
    }

    @Test
    public void signInOutSwitchAndAntiAddiction() {
        initSdk();
        // Calls run in order, so anti-addiction is queried once while logged in (1) and once after
        // logout (0). The switch must yield a non-empty token different from the one login gave.
        MainActivity.SDKLogin();
        MainActivity.queryPreventAddiction();
        MainActivity.SDKSwitchLoginAccount();
        MainActivity.SDKLogout();
        MainActivity.queryPreventAddiction();
        String login = unity("SdkLoginCallback").get(0);
        assertTrue(login.startsWith("1;") && login.length() > 2);
        String switched = unity("SdkSwitchAccountCallback").get(0);
        assertFalse(switched.isEmpty() || login.endsWith(switched));
        assertEquals(Arrays.asList("1"), unity("SdkLogoutCallback"));
        assertEquals(Arrays.asList("1", "0"), unity("SdkPreventAddictionResultCallback"));
    }

    @Test
    public void payHandsEveryFieldToBillingWhichAnswersUnpaid() {
        initSdk();
        // Positional arguments map as follows: s1 serverName, 1 serverId, hero roleName, r1
        // roleId, 5 roleLevel, desc productDesc, Gem productName, p1 productId, 600 price, 60
        // coinNum, 1 buyNum, 0 vip and ext extension.
        MainActivity.pay("s1", "1", "hero", "r1", 5, "desc", "Gem", "p1", 600, 60, 1, "0", "ext");
        assertEquals(Arrays.asList("pay productId=p1 productName=Gem productDesc=desc price=600 buyNum=1 coinNum=60 serverId=1"
                + " serverName=s1 roleId=r1 roleLevel=5 roleName=hero vip=0 extension=ext"), logs(BelbeTorPlatform.TAG));
        // Billing here answers code 11, which must show the payment-failure toast and reach Unity
        // unchanged.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("11"), unity("SdkPayCallback"));
    }

    @Test
    public void payCodesShowTheirToasts() {
        BelbeTorInitV2Listener listener = initSdk();
        // 33 shows the cancel toast, 34 the unknown-error toast and 0 no toast, which makes two
        // toasts in all. Every code is passed to Unity as given.
        listener.onPayResult(33, "o");
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        listener.onPayResult(34, "o");
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
        listener.onPayResult(0, "o");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(Arrays.asList("33", "34", "0"), unity("SdkPayCallback"));
    }

    @Test
    public void roleDataHandsEveryFieldToTheSdk() {
        // Positional arguments map as follows: 2 dataType, r1 roleID, hero roleName, 5 roleLevel,
        // 3 serverID, zone serverName, 99 moneyNum, 1000 roleCreateTime and 2000 roleLevelUpTime.
        MainActivity.recordUserRole(2, "r1", "hero", "5", 3, "zone", 99, 1000L, 2000L);
        assertEquals(Arrays.asList("submitExtraData dataType=2 moneyNum=99 roleCreateTime=1000 roleID=r1 roleName=hero"
                + " roleLevel=5 roleLevelUpTime=2000 serverID=3 serverName=zone"), logs(BelbeTorPlatform.TAG));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savePhotoWritesTheJpegAndTellsTheGallery() throws Exception {
        // Native graphics mode makes Bitmap encode and decode real image data, and a 4 by 4 PNG
        // serves as the input.
        File png = new File(app.getCacheDir(), "in.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera folder is made here, so the test does not depend on SavePhotos creating it.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        MainActivity.SavePhotos(png.getPath(), "shot");
        assertTrue(new File(camera, "shot.jpg").length() > 0);
        // The first broadcast must ask the media scanner to index the new JPEG by its file URI.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(new File(camera, "shot.jpg")), scan.getData());
        assertEquals(Arrays.asList("true"), unity("OnSavePhotoResult"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savePhotoOfANonImageAnswersFalse() throws Exception {
        File text = new File(app.getCacheDir(), "in.txt");
        Files.write(text.toPath(), "no image".getBytes());
        // Text bytes do not decode as an image, so Unity must get false.
        MainActivity.SavePhotos(text.getPath(), "shot");
        assertEquals(Arrays.asList("false"), unity("OnSavePhotoResult"));
    }

    @Test
    public void loadBytesReadsAnAssetOrAnswersNull() throws Exception {
        String path = "images/android-logo-mask.png";
        byte[] expected;
        // The expected bytes are read straight from the same AssetManager that LoadBytes is
        // checked against.
        try (InputStream in = app.getAssets().open(path)) {
            expected = in.readAllBytes();
        }
        assertArrayEquals(expected, activity.LoadBytes(path));
        // A missing asset must give null, not an exception.
        assertNull(activity.LoadBytes("missing.bin"));
    }

    @Test
    public void exitFinishesAndKillsTheProcessAfterTheSdkConfirms() {
        // Both finishing and the process kill must have happened by the time ExitGame returns,
        // with no looper idling in between.
        MainActivity.ExitGame();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
