/*
 * Read-only checks over AdInfo fields used to decide how an ad is opened. String fields count as
 * absent when null or empty, as tested by TextUtils.isEmpty.
 */
package com.kwad.sdk.core.response.helper;

import android.text.TextUtils;

import com.kwad.sdk.core.response.model.AdInfo;

public final class AdInfoHelper {

    public static int getJumpType(AdInfo adInfo) {
        return adInfo.jumpType;
    }

    public static String getJumpUrl(AdInfo adInfo) {
        return adInfo.jumpUrl;
    }

    public static boolean hasVideoPage(AdInfo adInfo) {
        return !TextUtils.isEmpty(adInfo.videoUrl);
    }

    public static boolean isDownloadType(AdInfo adInfo) {
        return !TextUtils.isEmpty(adInfo.downloadUrl);
    }

    /**
     * 页面重定向
     */
    public static boolean isRedirectEnabled(AdInfo adInfo) {
        // Both parts are needed: redirectType 2 with an empty redirectUrl gives false.
        return adInfo.redirectType == 2 && !TextUtils.isEmpty(adInfo.redirectUrl);
    }

    /**
     * 应用内重定向
     */
    public static boolean isInAppRedirectEnabled(AdInfo adInfo) {
        // Likewise, redirectType 1 with a null redirectUrl gives false.
        return adInfo.redirectType == 1 && !TextUtils.isEmpty(adInfo.redirectUrl);
    }

    public static boolean reportsPlayDuration(AdInfo adInfo) {
        return adInfo.reportPlayDuration;
    }

    public static boolean reportsWatchDuration(AdInfo adInfo) {
        return adInfo.reportWatchDuration;
    }

    /**
     * @param config SDK 的视频落地页开关，1 为开启
     */
    public static boolean isVideoPageEnabled(AdInfo adInfo, int config) {
        // For example, config 1 with an empty videoUrl gives false, and config 0 gives false
        // whatever the videoUrl.
        return config == 1 && hasVideoPage(adInfo);
    }
}
