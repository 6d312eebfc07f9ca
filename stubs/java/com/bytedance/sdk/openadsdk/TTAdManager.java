/*
 * Plain stand-in for the Pangle ad service (com.bytedance.sdk.openadsdk): makes ad loaders; it
 * needs no permission.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
