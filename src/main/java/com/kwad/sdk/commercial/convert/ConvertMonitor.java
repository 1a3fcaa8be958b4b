/*
 * Logs an ad's conversion stages to Logcat at info level, one line per call. Each public method
 * hands its stage label to report, which adds the ad's creative id, so a call gives a line such as
 * "click creativeId=7". The class keeps no state, so its methods can be called in any order. Tests
 * find these lines by their tag and compare the full text.
 */
package com.kwad.sdk.commercial.convert;

import android.util.Log;

import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdTemplate;

/**
 * 转化监控的替身：本项目不连接广告服务器，每个转化阶段写成 Logcat 中 ConvertMonitor 标签下的一行。
 */
public final class ConvertMonitor {
    /**
     * Tests look these lines up by this tag, so a change here also changes what those tests read
     * back.
     */
    private static final String TAG = "ConvertMonitor";

    private static void report(String stage, AdTemplate adTemplate) {
        // The label comes first and the creative id last, so an ad with creative id 7 logs
        // "downloadStarted creativeId=7". This exact text is what tests compare against.
        Log.i(TAG, stage + " creativeId=" + AdTemplateHelper.getAdInfo(adTemplate).creativeId);
    }

    /**
     * @param fromPage 是否由 launchPage 发起
     */
    public static void reportConvertStart(AdTemplate adTemplate, boolean fromPage) {
        // The flag becomes part of the label. With creative id 7 and a false flag, the line reads
        // "convertStart fromPage=false creativeId=7".
        report("convertStart fromPage=" + fromPage, adTemplate);
    }

    public static void reportClick(AdTemplate adTemplate) {
        report("click", adTemplate);
    }

    public static void reportConvertBlocked(AdTemplate adTemplate) {
        report("convertBlocked", adTemplate);
    }

    public static void reportNothingDone(AdTemplate adTemplate) {
        report("nothingDone", adTemplate);
    }

    public static void reportDownloadStarted(AdTemplate adTemplate) {
        report("downloadStarted", adTemplate);
    }

    public static void reportDownloading(AdTemplate adTemplate) {
        report("downloading", adTemplate);
    }

    public static void reportInstallerOpened(AdTemplate adTemplate) {
        report("installerOpened", adTemplate);
    }

    /**
     * This method and the other result methods write their number into the label unchanged, such
     * as "convertResult5 creativeId=7". Only 5 to 10, 16 and 18 have a method.
     */
    public static void reportConvertResult5(AdTemplate adTemplate) {
        report("convertResult5", adTemplate);
    }

    public static void reportConvertResult6(AdTemplate adTemplate) {
        report("convertResult6", adTemplate);
    }

    public static void reportConvertResult7(AdTemplate adTemplate) {
        report("convertResult7", adTemplate);
    }

    public static void reportConvertResult8(AdTemplate adTemplate) {
        report("convertResult8", adTemplate);
    }

    public static void reportConvertResult9(AdTemplate adTemplate) {
        report("convertResult9", adTemplate);
    }

    public static void reportConvertResult10(AdTemplate adTemplate) {
        report("convertResult10", adTemplate);
    }

    public static void reportConvertResult16(AdTemplate adTemplate) {
        report("convertResult16", adTemplate);
    }

    public static void reportConvertResult18(AdTemplate adTemplate) {
        report("convertResult18", adTemplate);
    }

    public static void reportAppOpened(AdTemplate adTemplate) {
        report("appOpened", adTemplate);
    }

    public static void reportInstallLaunch(AdTemplate adTemplate) {
        report("installLaunch", adTemplate);
    }

    public static void reportStateLaunch(AdTemplate adTemplate) {
        report("stateLaunch", adTemplate);
    }

    /**
     * Writes "webPageLaunch". The click-report test expects this line after a launch that opens
     * the landing page.
     */
    public static void reportWebPageLaunch(AdTemplate adTemplate) {
        report("webPageLaunch", adTemplate);
    }

    public static void reportVideoPageLaunch(AdTemplate adTemplate) {
        report("videoPageLaunch", adTemplate);
    }

    public static void reportInAppRedirect(AdTemplate adTemplate) {
        report("inAppRedirect", adTemplate);
    }

    /**
     * The label "redirect" is kept apart from the "inAppRedirect" label above, so the two show up
     * as different stages in the log.
     */
    public static void reportRedirect(AdTemplate adTemplate) {
        report("redirect", adTemplate);
    }

    public static void reportDirectPageLaunch(AdTemplate adTemplate) {
        report("directPageLaunch", adTemplate);
    }
}
