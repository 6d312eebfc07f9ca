/*
 * Plain stand-in for the Pangle ad service (com.bytedance.sdk.openadsdk): hands out its manager.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
