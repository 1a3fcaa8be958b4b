/*
 * Exercises AdLaunchDispatcher under Robolectric. Each test checks the result code that launch
 * returns and what the launch leaves behind: the next started intent, DownloadManager requests,
 * and lines logged under AdLogReporter and ConvertMonitor. setUp gives each test a new activity
 * and an ad with creative id 7. Tests then set AdInfo fields, launch through params(), and read
 * the effects with started() and logs(). Several tests launch the same ad more than once, so their
 * assertions depend on the order of those calls.
 */
package com.kwad.components.core.adlaunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import com.kwad.components.core.adlaunch.AdLaunchDispatcher.AdLaunchParams;
import com.kwad.components.core.page.AdWebViewActivityProxy;
import com.kwad.components.core.page.AdWebViewVideoActivityProxy;
import com.kwad.components.core.webview.tachikoma.bridge.TachikomaWebViewHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.track.AdTrackLog;
import com.kwad.sdk.utils.LogExtraUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdLaunchDispatcherTest {
    private static final String LANDING = "https://example.com/landing";
    private Activity activity;
    private AdTemplate adTemplate;
    private AdInfo adInfo;
    /**
     * Counts calls to the click listener that params() installs. JUnit builds a new test instance
     * for each test, so the count starts at zero every time.
     */
    private int clicks;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can start other
        // activities the way a live screen does.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adTemplate = new AdTemplate();
        adInfo = adTemplate.adInfo;
        adInfo.creativeId = 7;
        adInfo.title = "Ad";
    }

    /**
     * Builds new params on each call, with reporting on and the counting listener. Tests chain
     * further setters onto the result when a launch needs more settings.
     */
    private AdLaunchParams params() {
        return new AdLaunchParams(activity).setAdTemplate(adTemplate).setReportEnabled(true)
            .setAdClickListener(() -> clicks++);
    }

    private Intent started() {
        // Takes the next intent the activity started and returns null when none is left. Each call
        // therefore checks one launch, and a null result proves that nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static List<String> logs(String tag) {
        // ShadowLog keeps collecting within a test, so the sizes counted here are running totals,
        // not counts for a single launch.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private void installApp(String packageName, String action, String category, String scheme) throws Exception {
        final ComponentName component = new ComponentName(packageName, packageName + ".Main");
        // Registers a made-up activity plus a filter for it. The package manager then resolves
        // intents with that action, category and optional scheme to this app.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        final IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void pagesOpen() {
        adInfo.jumpType = 1;
        adInfo.jumpUrl = LANDING;
        assertEquals(14, AdLaunchDispatcher.launch(params()));
        Intent intent = started();
        assertEquals(AdWebViewActivityProxy.class.getName(), intent.getComponent().getClassName());
        // The landing page gets its address through the "url" extra.
        assertEquals(LANDING, intent.getStringExtra("url"));

        // The same ad launched with the direct flag still opens a page, but launch returns 20 and
        // the intent carries "direct" set to true.
        assertEquals(20, AdLaunchDispatcher.launch(params().setDirectFlag(true)));
        assertTrue(started().getBooleanExtra("direct", false));

        // Once the ad also has a video URL, the same launch returns 15 and opens the video page
        // instead of the plain landing page.
        adInfo.videoUrl = "https://example.com/video.mp4";
        assertEquals(15, AdLaunchDispatcher.launch(params()));
        assertEquals(AdWebViewVideoActivityProxy.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void appsOpen() throws Exception {
        // Ad fields pile up across the steps, so each step checks which route wins while the
        // earlier ones are still possible. The results are 11 for the deeplink, 12 once the
        // package can be launched, and 13 once jumpType is 2 and a market URL is set.
        adInfo.deeplinkUrl = "shop://item/1";
        installApp("com.example.shop", Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "shop");
        assertEquals(11, AdLaunchDispatcher.launch(params()));
        assertEquals("shop://item/1", started().getDataString());

        adInfo.appPackageName = "com.example.shop";
        // Gives the same package a second filter, a MAIN/LAUNCHER one, so it can be started by its
        // package name.
        installApp("com.example.shop", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
        assertEquals(12, AdLaunchDispatcher.launch(params()));
        assertEquals("com.example.shop", started().getComponent().getPackageName());

        adInfo.jumpType = 2;
        adInfo.jumpUrl = LANDING;
        adInfo.marketUrl = "market://details?id=com.example.shop";
        installApp("com.example.store", Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "market");
        assertEquals(13, AdLaunchDispatcher.launch(params()));
        assertEquals(adInfo.marketUrl, started().getDataString());
    }

    @Test
    public void redirectsViewTheRedirectUrl() {
        adInfo.jumpUrl = LANDING;
        adInfo.redirectUrl = "https://example.com/redirect";
        // redirectType 2 views the redirect URL with no target package. In the next step, type 1
        // with a package name limits the intent to that package.
        adInfo.redirectType = 2;
        assertEquals(19, AdLaunchDispatcher.launch(params()));
        Intent intent = started();
        assertEquals(adInfo.redirectUrl, intent.getDataString());
        assertNull(intent.getPackage());

        adInfo.redirectType = 1;
        adInfo.appPackageName = "com.example.shop";
        assertEquals(17, AdLaunchDispatcher.launch(params()));
        intent = started();
        assertEquals(adInfo.redirectUrl, intent.getDataString());
        assertEquals("com.example.shop", intent.getPackage());
    }

    @Test
    public void downloadStartsThenBlocksThenInstalls() {
        adInfo.downloadUrl = "https://example.com/app.apk";
        final AdLaunchParams params = params();
        // The first launch enqueues the download and returns 2. The second launch comes while that
        // download is unfinished, returns 1 and starts nothing.
        assertEquals(2, AdLaunchDispatcher.launch(params));
        assertEquals(1, AdLaunchDispatcher.launch(params));
        assertNull(started());

        final DownloadManager manager = activity.getSystemService(DownloadManager.class);
        try (Cursor cursor = manager.query(new DownloadManager.Query())) {
            assertTrue(cursor.moveToFirst());
            final long id = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
            assertEquals(adInfo.downloadUrl, shadowOf(shadowOf(manager).getRequest(id)).getUri().toString());
            // Marking the queued request successful lets the third launch return 4 and open the
            // file by the APK MIME type.
            shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        }
        assertEquals(4, AdLaunchDispatcher.launch(params));
        assertEquals("application/vnd.android.package-archive", started().getType());
    }

    @Test
    public void rulesTheRoutesRestOn() throws Exception {
        adInfo.jumpUrl = LANDING;
        // 地区规则按点击区域拦截
        adInfo.unDownloadConf.unDownloadRegionConf = new AdInfo.UnDownloadRegionConf();
        adInfo.unDownloadConf.unDownloadRegionConf.describeBarType = 1;
        assertEquals(1, AdLaunchDispatcher.launch(params().setScene(2)));
        assertNull(started());
        // 没有应用接收 deeplink 时打开落地页
        adInfo.deeplinkUrl = "shop://item/1";
        // No app was registered for the shop scheme, so launch falls back to the landing page, and
        // the listener runs once. The blocked launch before it did not run the listener.
        assertEquals(14, AdLaunchDispatcher.launch(params()));
        assertEquals(1, clicks);
        // 已处理的点击不再上报
        final AdLaunchParams handled = params();
        handled.markHandled(true);
        // A handled click still opens the page but skips the listener. The single report line
        // counted here comes from the earlier page launch.
        assertEquals(14, AdLaunchDispatcher.launch(handled));
        assertEquals(1, clicks);
        assertEquals(1, logs("AdLogReporter").size());
        // 打开应用商店页时，只有广告要求时才上报播放时长
        adInfo.marketUrl = "market://details?id=com.example.shop";
        installApp("com.example.store", Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "market");
        assertEquals(13, AdLaunchDispatcher.launch(params().setDuration(1500)));
        adInfo.reportPlayDuration = true;
        assertEquals(13, AdLaunchDispatcher.launch(params().setDuration(1500)));
        final List<String> reports = logs("AdLogReporter");
        // The two store launches raise the total from one to four. The last line, logged after
        // reportPlayDuration was turned on, reports 2 for the 1500 passed to setDuration.
        assertEquals(4, reports.size());
        assertEquals(2, new JSONObject(reports.get(3)).getJSONObject("values").getInt("duration"));
    }

    @Test
    public void videoPageOpensOnlyOnceWhileShown() throws Exception {
        adInfo.jumpUrl = LANDING;
        adInfo.videoUrl = "https://example.com/video.mp4";
        assertEquals(15, AdLaunchDispatcher.launch(params().setWebViewDownload(true)));
        final ActivityController<AdWebViewVideoActivityProxy> page =
            Robolectric.buildActivity(AdWebViewVideoActivityProxy.class, started()).create();
        assertEquals(14, AdLaunchDispatcher.launch(params().setWebViewDownload(true)));
        page.destroy();
        // Destroying the page sets the flag back, which lets the video page open again in the next
        // step.
        assertFalse(adTemplate.mAdWebVideoPageShowing);
        // 网页内点击下载类广告：调用方没有给缓存时也打开视频落地页
        adInfo.downloadUrl = "https://example.com/app.apk";
        assertEquals(15, AdLaunchDispatcher.launch(params().setWebViewDownload(true)));
        // 进程被系统回收后页面重建：静态模板已丢失，页面关闭而不崩溃
        final Field template = AdWebViewVideoActivityProxy.class.getDeclaredField("sAdTemplate");
        template.setAccessible(true);
        // Reflection sets the private static field to null, the state the page sees when it is
        // built without launch. onCreate must then finish at once, and destroy must not touch the
        // flags.
        template.set(null, null);
        final ActivityController<AdWebViewVideoActivityProxy> restored =
            Robolectric.buildActivity(AdWebViewVideoActivityProxy.class).setup();
        assertTrue(restored.get().isFinishing());
        restored.destroy();
    }

    @Test
    public void launchPageOpensTheLandingPage() {
        adInfo.jumpType = 1;
        adInfo.jumpUrl = LANDING;
        // 跳转类型 1：下载类广告也先打开落地页
        adInfo.downloadUrl = "https://example.com/app.apk";
        // launchPage with jumpType 1 opens the landing page for this download ad, calls the
        // listener once and logs convertStart with fromPage=true.
        assertEquals(14, AdLaunchDispatcher.launchPage(activity, adTemplate, () -> clicks++, null,
            false, false, false, false));
        assertEquals(LANDING, started().getStringExtra("url"));
        assertEquals(1, clicks);
        assertTrue(logs("ConvertMonitor").contains("convertStart fromPage=true creativeId=7"));
    }

    @Test
    public void webListenersAreToldUntilRemoved() {
        adInfo.jumpUrl = LANDING;
        final List<String> told = new ArrayList<>();
        // The listener only collects strings. A single entry after two launches shows that removal
        // stops further calls, and that this ad's payload is its creative id as JSON.
        final TachikomaWebViewHelper.WebClickListener listener = told::add;
        AdLaunchDispatcher.addWebListener(listener);
        AdLaunchDispatcher.launch(params());
        AdLaunchDispatcher.removeWebListener(listener);
        AdLaunchDispatcher.launch(params());
        assertEquals(List.of("{\"creativeId\":7}"), told);
    }

    @Test
    public void clickReportCarriesTheParams() throws Exception {
        adInfo.jumpUrl = LANDING;
        final LogExtraUtils.LogExtra logExtra = new LogExtraUtils.LogExtra();
        logExtra.values.put("slot", "feed");
        final List<AdTrackLog> recorded = new ArrayList<>();
        final AdLaunchParams params = params().setSceneType(3).setLogExtra(logExtra).setPageUrl("https://example.com/page")
            .setExtraJson(new JSONObject().put("from", "list"))
            .addTrackLog("https://example.com/track", "200", recorded::add);
        assertEquals(14, AdLaunchDispatcher.launch(params));
        // The same params are launched twice. The listener and the click report both run twice,
        // but the track-log callback records only one entry.
        assertEquals(14, AdLaunchDispatcher.launch(params));
        assertEquals(2, clicks);
        assertEquals(1, recorded.size());

        final List<String> reports = logs("AdLogReporter");
        assertEquals(2, reports.size());
        // Each report is a JSON object with creativeId at the top level and the params' settings
        // under "values": sceneType, pageUrl, extra, logExtra and trackLogs.
        final JSONObject report = new JSONObject(reports.get(0));
        final JSONObject values = report.getJSONObject("values");
        assertEquals(7, report.getLong("creativeId"));
        assertEquals(3, values.getInt("sceneType"));
        assertEquals("https://example.com/page", values.getString("pageUrl"));
        assertEquals("list", values.getJSONObject("extra").getString("from"));
        assertEquals("feed", values.getJSONObject("logExtra").getString("slot"));
        assertEquals("https://example.com/track", values.getJSONArray("trackLogs").getJSONObject(0).getString("url"));
        assertTrue(logs("ConvertMonitor").containsAll(List.of("convertStart fromPage=false creativeId=7",
            "webPageLaunch creativeId=7")));
    }
}
