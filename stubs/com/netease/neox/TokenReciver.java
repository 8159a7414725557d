/*
 * Stand-in for the game engine's token receiver (no registry serves it): it hands the token on to
 * the GM bridge.
 */
package com.netease.neox;

import com.netease.unisdk.gmbridge.UnisdkNtGmBridge;

public class TokenReciver {
    public void onGetTokenDone(String token) {
        UnisdkNtGmBridge.token = token;
    }
}
