/*
 * A broadcast receiver that ignores what the intent carries and sends MainActivity's freshly
 * computed network type to Unity's OnNetWorkChange handler on _GameRoot.
 */
package com.belbetor.sgws;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

/**
 * Tells Unity the network type after each Wi-Fi or connectivity broadcast.
 */
public class NetWorkChangReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        UnityPlayer.UnitySendMessage("_GameRoot", "OnNetWorkChange", MainActivity.GetNetWorkType());
    }
}
