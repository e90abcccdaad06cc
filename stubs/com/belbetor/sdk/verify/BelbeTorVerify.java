// Stand-in for the sign-in SDK's anti-addiction answer.
package com.belbetor.sdk.verify;

public class BelbeTorVerify {
    private final boolean openPreventAddiction;

    public BelbeTorVerify(boolean openPreventAddiction) {
        this.openPreventAddiction = openPreventAddiction;
    }

    public boolean isOpenPreventAddiction() {
        return openPreventAddiction;
    }
}
