// Stand-in for the SDK's exit callback.
package com.belbetor.sdk.platform;

public interface BelbeTorExitListener {
    void onGameExit();
}
