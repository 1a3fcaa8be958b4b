/*
 * Runs one ad through AdLaunchDispatcher.launch twice, using the same params and a page cache. For
 * each click it prints the result code, the started intent, the DownloadManager request count, and
 * the new AdLogReporter and ConvertMonitor lines. The ad's fields come from ad.* system
 * properties, and any that are unset stay null, except the creative id and title, which have
 * defaults. The test makes no assertions.
 */
package com.kwad.components.core.adlaunch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.kwad.sdk.core.response.model.AdTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * 宿主应用的一次接入：一个广告被点击两次。广告取自 -Dad.* 系统属性，例如
 * mvn -q test -Dtest=AdLaunchExample -Dad.jumpUrl=https://example.com/landing
 */
@RunWith(RobolectricTestRunner.class)
public class AdLaunchExample {

    @Test
    public void clickTwice() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AdTemplate adTemplate = new AdTemplate();
        // Long.getLong returns 1001 when the property is missing or cannot be parsed as a number.
        adTemplate.adInfo.creativeId = Long.getLong("ad.creativeId", 1001L);
        adTemplate.adInfo.title = System.getProperty("ad.title", "Example ad");
        adTemplate.adInfo.jumpUrl = System.getProperty("ad.jumpUrl");
        adTemplate.adInfo.deeplinkUrl = System.getProperty("ad.deeplinkUrl");
        adTemplate.adInfo.downloadUrl = System.getProperty("ad.downloadUrl");
        final AdLaunchDispatcher.AdLaunchParams params = new AdLaunchDispatcher.AdLaunchParams(activity)
            .setAdTemplate(adTemplate)
            .setPageCache(new AdPageCache(adTemplate))
            .setReportEnabled(true)
            .setAdClickListener(() -> System.out.println("  click listener: onAdClicked"));
        int logsShown = 0;
        for (int click = 1; click <= 2; click++) {
            System.out.println("click " + click + ": result " + AdLaunchDispatcher.launch(params));
            // Reading the next started intent removes it, so the second click shows only what that
            // click started.
            final Intent started = shadowOf(activity).getNextStartedActivity();
            System.out.println("  started: " + (started == null ? "nothing" : started.toUri(0)));
            // Counts every request enqueued so far in the test, so the second click prints a
            // total, not the number of new requests.
            final int downloads = shadowOf(activity.getSystemService(android.app.DownloadManager.class)).getRequestCount();
            System.out.println("  downloads enqueued: " + downloads);
            final java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
            for (ShadowLog.LogItem item : logs.subList(logsShown, logs.size())) {
                if (item.tag.equals("AdLogReporter") || item.tag.equals("ConvertMonitor")) {
                    System.out.println("  " + item.tag + ": " + item.msg);
                }
            }
            // Remembers how many lines have been printed, so the next click prints only the lines
            // logged after this one.
            logsShown = logs.size();
        }
    }
}
