// Stand-in for the sign-in SDK's token: names the account it was made for.
package com.belbetor.sdk.verify;

public class BelbeTorToken {
    private final String userId;

    public BelbeTorToken(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return userId;
    }
}
