// Stand-in for the SDK's callback interface, with the answers the app takes.
package com.belbetor.sdk.platform;

import com.belbetor.sdk.BelbeTorProductQueryResult;
import com.belbetor.sdk.verify.BelbeTorToken;
import com.belbetor.sdk.verify.BelbeTorVerify;

import java.util.List;

public interface BelbeTorInitV2Listener {
    void onInitResult(int requestCode, String msg);

    void onLoginResult(int requestCode, BelbeTorToken token);

    void onLogout();

    void onPayResult(int requestCode, String orderId);

    void onProductQueryResult(List<BelbeTorProductQueryResult> list);

    void onPreventAddictionResult(BelbeTorVerify belbeTorVerify);

    void onSwitchAccount(BelbeTorToken token);
}
