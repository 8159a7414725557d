/*
 * Stand-in for the UniSDK host's init listener (the host program that loads this channel; no
 * registry serves it). The host hands one to the channel's init.
 */
package com.netease.ntunisdk.base;

public interface OnFinishInitListener {
    void finishInit(int code);
}
