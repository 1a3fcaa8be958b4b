/*
 * Writes exceptions the SDK caught to Logcat at error level, along with the stack trace.
 */
package com.kwad.sdk.service;

import android.util.Log;

public final class ServiceProvider {

    /**
     * 记录 SDK 捕获的异常
     */
    public static void reportSdkCaughtException(Throwable throwable) {
        Log.e("ServiceProvider", "sdk caught exception", throwable);
    }
}
