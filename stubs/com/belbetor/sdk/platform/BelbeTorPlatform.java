// Stand-in for the sign-in and billing SDK's platform, which can't be had here. It keeps the
// listener that init gets and answers through it: sign-in makes a guest account, and billing
// always answers unpaid (11).
package com.belbetor.sdk.platform;

import android.app.Activity;

import com.belbetor.sdk.BelbeTorPayParams;
import com.belbetor.sdk.BelbeTorUserExtraData;
import com.belbetor.sdk.log.Log;
import com.belbetor.sdk.verify.BelbeTorToken;
import com.belbetor.sdk.verify.BelbeTorVerify;

import java.util.UUID;

public class BelbeTorPlatform {
    public static final String TAG = "BelbeTorPlatform";
    public static final int PAY_FAILED = 11;
    private static final BelbeTorPlatform instance = new BelbeTorPlatform();

    private BelbeTorInitV2Listener listener;
    private BelbeTorToken token;

    public static BelbeTorPlatform getInstance() {
        return instance;
    }

    /** The listener that init got, for a test to answer through. */
    public BelbeTorInitV2Listener getListener() {
        return listener;
    }

    public void init(Activity activity, BelbeTorInitV2Listener listener) {
        this.listener = listener;
        listener.onInitResult(1, "init success");
    }

    public void login(Activity activity) {
        token = new BelbeTorToken("guest-" + UUID.randomUUID());
        listener.onLoginResult(4, token);
    }

    public void logout() {
        token = null;
        listener.onLogout();
    }

    public void switchAccount() {
        token = new BelbeTorToken("guest-" + UUID.randomUUID());
        listener.onSwitchAccount(token);
    }

    public void queryPreventAddictionInfo() {
        listener.onPreventAddictionResult(new BelbeTorVerify(token != null));
    }

    public void pay(Activity activity, BelbeTorPayParams params) {
        Log.d(TAG, "pay " + params);
        listener.onPayResult(PAY_FAILED, "order-" + Integer.toHexString(params.toString().hashCode()));
    }

    public void submitExtraData(BelbeTorUserExtraData extraData) {
        Log.d(TAG, "submitExtraData " + extraData);
    }

    public void exitGame(BelbeTorExitListener exitListener) {
        exitListener.onGameExit();
    }
}
