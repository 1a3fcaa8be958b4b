/*
 * Routes one ad click to a single destination: an in-app redirect, a web landing page, a video
 * landing page, an already installed app, or the page-cache handler. It returns an integer result
 * code, and the branch that produces the code also reports it through reportResult. launch and
 * launchPage choose the branch from the jump type, ad style, jump URL and download type, and they
 * run handleLaunchState before most fallbacks. Most branch helpers call handleAdClick, which
 * notifies the registered web listeners, writes the click log and calls the caller's
 * AdClickListener. AdLaunchParams carries the inputs through these calls and is changed along the
 * way, while the web-listener list is static state shared by every caller.
 */
package com.kwad.components.core.adlaunch;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.components.core.adlaunch.redirect.RedirectLauncher;
import com.kwad.components.core.page.AdWebViewActivityProxy;
import com.kwad.components.core.page.AdWebViewVideoActivityProxy;
import com.kwad.components.core.webview.tachikoma.bridge.TachikomaWebViewHelper;
import com.kwad.components.feature.api.FeatureComponents;
import com.kwad.sdk.commercial.convert.ConvertMonitor;
import com.kwad.sdk.components.ComponentsManager;
import com.kwad.sdk.context.ActivityUtils;
import com.kwad.sdk.core.adlog.AdLogReporter;
import com.kwad.sdk.core.adlog.AdTrackLogs;
import com.kwad.sdk.core.adlog.params.AdLogParams;
import com.kwad.sdk.core.config.SdkConfig;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdPageHelper;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.track.AdTrackLog;
import com.kwad.sdk.function.ValueCallback;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.utils.AppLaunchUtils;
import com.kwad.sdk.utils.LogExtraUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class AdLaunchDispatcher {

    /**
     * TachikomaWebView监听列表
     */
    private static List<WeakReference<TachikomaWebViewHelper.WebClickListener>> webListeners;

    /**
     * Turns a result code returned by the launch helpers into exactly one ConvertMonitor call, and
     * 0 has its own case. Any code outside 0..20 falls into the empty default and reports nothing.
     * For example, launchWebPage returns 14 and reports it here through reportWebPageLaunch.
     */
    private static void reportResult(AdTemplate adTemplate, int code) {
        switch (code) {
            case 1:
                ConvertMonitor.reportConvertBlocked(adTemplate);
                break;
            case 2:
                ConvertMonitor.reportDownloadStarted(adTemplate);
                break;
            case 3:
                ConvertMonitor.reportDownloading(adTemplate);
                break;
            case 4:
                ConvertMonitor.reportInstallerOpened(adTemplate);
                break;
            case 5:
                ConvertMonitor.reportConvertResult5(adTemplate);
                break;
            case 6:
                ConvertMonitor.reportConvertResult6(adTemplate);
                break;
            case 7:
                ConvertMonitor.reportConvertResult7(adTemplate);
                break;
            case 8:
                ConvertMonitor.reportConvertResult8(adTemplate);
                break;
            case 9:
                ConvertMonitor.reportConvertResult9(adTemplate);
                break;
            case 10:
                ConvertMonitor.reportConvertResult10(adTemplate);
                break;
            case 11:
                ConvertMonitor.reportAppOpened(adTemplate);
                break;
            case 12:
                ConvertMonitor.reportInstallLaunch(adTemplate);
                break;
            case 13:
                ConvertMonitor.reportStateLaunch(adTemplate);
                break;
            case 14:
                ConvertMonitor.reportWebPageLaunch(adTemplate);
                break;
            case 15:
                ConvertMonitor.reportVideoPageLaunch(adTemplate);
                break;
            case 16:
                ConvertMonitor.reportConvertResult16(adTemplate);
                break;
            case 17:
                ConvertMonitor.reportInAppRedirect(adTemplate);
                break;
            case 18:
                ConvertMonitor.reportConvertResult18(adTemplate);
                break;
            case 19:
                ConvertMonitor.reportRedirect(adTemplate);
                break;
            case 20:
                ConvertMonitor.reportDirectPageLaunch(adTemplate);
                break;
            case 0:
                ConvertMonitor.reportNothingDone(adTemplate);
                break;
            default:
        }
    }

    /**
     * @param context        上下文
     * @param adTemplate     广告模板资源
     * @param cache          缓存处理类
     * @param autoPlay       是否自动播放
     */
    public static int launchPage(@NonNull final Context context, @NonNull final AdTemplate adTemplate,
        @NonNull final AdClickListener adClickListener,
        @Nullable final AdPageCache cache, final boolean cacheHit, final boolean autoPlay,
        final boolean skipJumpType, boolean blocked) {
        // Unlike launch, this entry reports the start with true and never calls isConvertBlocked
        // or handleInstallCheck. The skipJumpType argument lets the caller bypass the jump-type
        // shortcut entirely.
        ConvertMonitor.reportConvertStart(adTemplate, true);
        adTemplate.converted = true;
        // Clears the launched state before any branch runs, so a true value left by an earlier
        // call cannot leak into this one; only handleLaunchState sets it back to true.
        AdLaunchState.setStateLaunched(false);
        final AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        ComponentsManager.get(FeatureComponents.class);
        // The params are built fresh here, so scene, ad style and the report flag keep their
        // default 0 or false. As a result getAdStyle() is 0 and always passes the style test
        // below, isHandled() is false, and reportClickLog writes nothing on this path.
        final AdLaunchParams params = new AdLaunchParams(context)
            .setAdTemplate(adTemplate)
            .setAdClickListener(adClickListener)
            .setPageCache(cache)
            .setCacheHit(cacheHit)
            .setAutoPlay(autoPlay)
            .setBlocked(blocked)
            .setSkipped(false);
        final int type = AdInfoHelper.getJumpType(adInfo);
        // This is the jump-type shortcut, and it needs a non-empty jump URL. Type 1 opens the
        // video page when the ad has one and the web page otherwise. Type 2 first tries
        // handleLaunchState and then falls back the same way. Any other type falls through to the
        // general path.
        if (!skipJumpType && params.getAdStyle() != 2 && params.getAdStyle() != 1
            && !TextUtils.isEmpty(AdInfoHelper.getJumpUrl(adInfo)) && !params.isHandled()) {
            if (type == 1) {
                if (AdInfoHelper.hasVideoPage(adInfo)) {
                    return launchVideoPage(params);
                }
                return launchWebPage(params);
            } else if (type == 2) {
                // A state of 1 or 2 means handleLaunchState has already fired the click and
                // reported 13 or 16, so these branches only return the code.
                final int installState = handleLaunchState(params);
                if (installState == 1) {
                    return 13;
                }
                if (installState == 2) {
                    return 16;
                }
                if (AdInfoHelper.hasVideoPage(adInfo)) {
                    return launchVideoPage(params);
                }
                return launchWebPage(params);
            }
        }
        // On the general path, a non-download ad prefers opening the installed app (11) and falls
        // back to the web page. A download ad is passed to the page cache, and the cache's code is
        // both reported and returned.
        final int installState = handleLaunchState(params);
        if (installState == 1) {
            return 13;
        }
        if (installState == 2) {
            return 16;
        }

        if (!AdInfoHelper.isDownloadType(adInfo)) {
            if (tryOpenApp(params)) {
                return 11;
            }
            return launchWebPage(params);
        }
        final int result = handleByPageCache(params);
        // handleAdClick runs after the cache has handled the click, and only when adInfo.status is
        // neither 2 nor 3.
        if (adInfo.status != 2
            && adInfo.status != 3) {
            handleAdClick(params);
        }
        return result;
    }

    /**
     * Used when params.isDirectLaunch() is set. Unlike launchWebPage, it never fires
     * handleAdClick, and the page it opens is flagged direct instead of receiving a page mode and
     * cache flag. A redirect wins when a host Activity exists, redirect is enabled for the ad, and
     * params is neither marked handled nor blocked; in that case it reports and returns 19, and
     * otherwise 20.
     */
    private static int launchDirect(AdLaunchParams params) {
        final Context context = params.getContext();
        final AdTemplate adTemplate = params.getAdTemplate();
        final AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        final Activity activity = ActivityUtils.getActivity(context);
        if (activity != null && AdInfoHelper.isRedirectEnabled(adInfo) && !params.isHandledFlag() && !params.isBlocked()) {
            // Every path that redirects with code 19 passes click type 2, while handleInstallCheck
            // passes 1 for its in-app redirect.
            params.setClickType(2);
            RedirectLauncher.launch(activity, params);
            reportResult(adTemplate, 19);
            return 19;
        }
        final AdWebViewActivityProxy.LaunchParams webViewInfo =
            new AdWebViewActivityProxy.LaunchParams.Builder()
                .setTitle(AdPageHelper.getPageTitle(adTemplate))
                .setAdTemplate(adTemplate)
                .setDirect(true)
                .build();
        AdWebViewActivityProxy.launch(context, webViewInfo);
        reportResult(adTemplate, 20);
        return 20;
    }

    /**
     * A download ad is blocked when params is not excluded and the page-cache state is 3. Any
     * other ad is blocked when the region jump type is 1. For example, a non-download ad in scene
     * 2 whose region config has describeBarType 1 makes launch report and return 1.
     */
    private static boolean isConvertBlocked(AdLaunchParams params) {
        final AdInfo adInfo = AdTemplateHelper.getAdInfo(params.getAdTemplate());
        // 下载类广告看缓存状态，其余看地区配置
        if (AdInfoHelper.isDownloadType(adInfo)) {
            return !params.isExcluded() && AdPageCache.getState(params) == 3;
        }
        return getRegionJumpType(params) == 1;
    }

    /**
     * Selects one region field by scene: 2 reads describeBarType, 3 reads materialJumpType, and 1
     * or any other scene reads actionBarType. When there is no region config it returns 0, which
     * never blocks.
     */
    private static int getRegionJumpType(AdLaunchParams params) {
        final AdInfo adInfo = AdTemplateHelper.getAdInfo(params.getAdTemplate());
        //根据地区码，控制跳转方式
        if (adInfo.unDownloadConf.unDownloadRegionConf != null) {
            switch (params.getScene()) {
                case 2:
                    return adInfo.unDownloadConf.unDownloadRegionConf.describeBarType;
                case 3:
                    return adInfo.unDownloadConf.unDownloadRegionConf.materialJumpType;
                case 1:
                default:
                    return adInfo.unDownloadConf.unDownloadRegionConf.actionBarType;
            }
        } else {
            return 0;
        }
    }

    /**
     * 落地页点击
     */
    private static void handleAdClick(AdLaunchParams params) {
        if (params.isHandledFlag()) {
            return;
        }
        notifyWebListeners(params);
        reportClickLog(params);
        if (params.getAdClickListener() != null) {
            try {
                params.getAdClickListener().onAdClicked();
            } catch (Throwable throwable) {
                ServiceProvider.reportSdkCaughtException(throwable);
            }
        }
        ConvertMonitor.reportClick(params.getAdTemplate());
    }

    /**
     * 上报落地页点击
     */
    private static void reportClickLog(AdLaunchParams params) {
        // Logs only when setReportEnabled(true) was called on params. It passes the caller's extra
        // JSON and a freshly built AdLogParams.
        if (params.isReportEnabled()) {
            AdLogReporter.reportClick(AdLaunchParams.getTemplate(params), params.toAdLogParams(), params.getExtraJson());
        }
    }

    /**
     * Webview点击回调
     */
    private static void notifyWebListeners(AdLaunchParams params) {
        // Does nothing when no listener was ever added, the list is empty, or params has no
        // template. Each listener that is still alive receives callback data derived from the same
        // template.
        if (webListeners == null || webListeners.isEmpty() || AdLaunchParams.getTemplate(params) == null) {
            return;
        }

        for (WeakReference<TachikomaWebViewHelper.WebClickListener> weakReference : webListeners) {
            if (weakReference == null) {
                continue;
            }
            final TachikomaWebViewHelper.WebClickListener listener = weakReference.get();
            if (listener != null) {
                listener.onClick(AdTemplateHelper.getCallbackData(AdLaunchParams.getTemplate(params)));
            }
        }
    }

    /**
     * Asks AdLaunchState for the state using mode 1. State 1 marks the launch as done, fires the
     * click, may log the play duration and reports 13. State 2 fires the click and reports 16. Any
     * other state has no side effect and is returned so the caller can continue to the next step.
     */
    private static int handleLaunchState(AdLaunchParams params) {
        final AdTemplate adTemplate = params.getAdTemplate();
        final AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        final int installState = AdLaunchState.check(params, 1);
        if (installState == 1) {
            AdLaunchState.setStateLaunched(true);
            handleAdClick(params);
            if (AdInfoHelper.reportsPlayDuration(adInfo) || AdInfoHelper.reportsWatchDuration(adInfo)) {
                if (!params.isRecorded()) {
                    // The duration is logged only when params is not marked recorded. Dividing by
                    // 1000.0f and taking the ceiling rounds partial seconds up: 2500 ms becomes
                    // 2.5 and logs 3, and 0 ms logs 0.
                    AdLogReporter.reportPlayDuration(params.getAdTemplate(), (int) Math.ceil(params.getDurationMs() / 1000.0f));
                }
            }
            reportResult(adTemplate, 13);
        } else if (installState == 2) {
            handleAdClick(params);
            reportResult(adTemplate, 16);
        }
        return installState;
    }

    /**
     * @param params 广告展示时需要的基本参数
     */
    private static int handleInstallCheck(final AdLaunchParams params) {
        final Context context = params.getContext();
        final AdTemplate adTemplate = params.getAdTemplate();
        final AdInfo adInfo = AdTemplateHelper.getAdInfo(params.getAdTemplate());
        final Activity activity = ActivityUtils.getActivity(params.getContext());
        // Besides the checks the other redirect branches make, this branch needs in-app redirect
        // enabled and AdInstallChecker to support redirect for the ad.
        if (activity != null && AdInfoHelper.isInAppRedirectEnabled(adInfo) && !params.isHandledFlag()
            && AdInstallChecker.isRedirectSupported(adInfo) && !params.isBlocked()) {
            params.setClickType(1);
            RedirectLauncher.launch(activity, params);
            handleAdClick(params);
            reportResult(adTemplate, 17);
            return 2;
        }
        final int result = AdInstallChecker.launch(context, adTemplate);
        if (result == 1) {
            handleAdClick(params);
            reportResult(adTemplate, 12);
        }
        return result;
    }

    /**
     * Returns true only when AppLaunchUtils.tryLaunch opened the app. In that case it fires the
     * click, logs the app launch with 0 and reports 11. On false it has no side effect, so the
     * caller can fall back to a page.
     */
    private static boolean tryOpenApp(AdLaunchParams params) {
        final AdTemplate adTemplate = params.getAdTemplate();
        final boolean opened =
            AppLaunchUtils.tryLaunch(params.getContext(), adTemplate);
        if (opened) {
            handleAdClick(params);
            AdLogReporter.reportAppLaunch(adTemplate, 0);
            reportResult(adTemplate, 11);
        }
        return opened;
    }

    /**
     * @param params 广告展示时需要的基本参数
     */
    private static int launchVideoPage(AdLaunchParams params) {
        // Fires the click before it decides anything, so handleAdClick runs on both outcomes. It
        // then applies the same redirect test as launchDirect and returns 19 for a redirect, or
        // opens the video page and returns 15.
        handleAdClick(params);
        final AdTemplate adTemplate = params.getAdTemplate();
        final AdInfo adInfo = AdTemplateHelper.getAdInfo(params.getAdTemplate());
        final Activity activity = ActivityUtils.getActivity(params.getContext());
        if (activity != null && AdInfoHelper.isRedirectEnabled(adInfo) && !params.isHandledFlag() && !params.isBlocked()) {
            params.setClickType(2);
            RedirectLauncher.launch(activity, params);
            reportResult(adTemplate, 19);
            return 19;
        }
        AdWebViewVideoActivityProxy.launch(params.getContext(), adTemplate);
        reportResult(adTemplate, 15);
        return 15;
    }

    /**
     * Fires the click first, then either redirects (19) or opens the web page in page mode 1,
     * passing the cache flag from params, and returns 14.
     */
    private static int launchWebPage(AdLaunchParams params) {
        handleAdClick(params);
        final Context context = params.getContext();
        final AdTemplate adTemplate = params.getAdTemplate();
        final AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        final Activity activity = ActivityUtils.getActivity(context);
        if (activity != null && AdInfoHelper.isRedirectEnabled(adInfo) && !params.isHandledFlag() && !params.isBlocked()) {
            params.setClickType(2);
            RedirectLauncher.launch(activity, params);
            reportResult(adTemplate, 19);
            return 19;
        }
        final AdWebViewActivityProxy.LaunchParams webViewInfo = new AdWebViewActivityProxy.LaunchParams.Builder()
            .setTitle(AdPageHelper.getPageTitle(adTemplate))
            .setAdTemplate(adTemplate).setFromCache(params.isFromCache()).setPageMode(1).build();
        AdWebViewActivityProxy.launch(context, webViewInfo);

        reportResult(adTemplate, 14);
        return 14;
    }

    /**
     * When the caller gave no cache, it creates one and stores it on params, so later steps that
     * read getPageCache() see the same instance. Whatever code cache.handle returns is reported
     * and returned; for example, 0 leads to reportNothingDone.
     */
    private static int handleByPageCache(AdLaunchParams params) {
        AdPageCache cache = params.getPageCache();
        if (cache == null) {
            cache = new AdPageCache(AdLaunchParams.getTemplate(params));
            params.setPageCache(cache);
        }
        final int result = cache.handle(params);
        reportResult(params.getAdTemplate(), result);
        return result;
    }

    /**
     * Tries the options in order: the installed app (11), then the video page when the SDK
     * video-page config enables it for the ad and the template's web video page is not already
     * showing, and otherwise the web page.
     */
    private static int launchByConfig(AdLaunchParams params) {
        final AdTemplate adTemplate = params.getAdTemplate();
        final AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        if (tryOpenApp(params)) {
            return 11;
        }
        if (AdInfoHelper.isVideoPageEnabled(adInfo, SdkConfig.getVideoPageConfig()) && !adTemplate.mAdWebVideoPageShowing) {
            return launchVideoPage(params);
        }
        return launchWebPage(params);
    }

    /**
     * 添加点击监听
     */
    public static void addWebListener(TachikomaWebViewHelper.WebClickListener listener) {
        // The list is created on the first add. Nothing checks for duplicates, so a listener added
        // twice is notified twice, and removeWebListener removes only one of its entries.
        if (webListeners == null) {
            webListeners = new CopyOnWriteArrayList<>();
        }
        webListeners.add(new WeakReference<>(listener));
    }

    /**
     * 启动广告页
     *
     * @param params 启动参数
     */
    public static int launch(AdLaunchParams params) {
        // The main entry. It checks in this order: direct launch, retry, the convert-blocked
        // check, the jump-type shortcut, the launch state, the install check, the web-view
        // download config, non-download ads, ad styles 1 and 2, the video page through the cache,
        // and finally the default page-cache path.
        final Context context = params.getContext();
        final AdTemplate adTemplate = params.getAdTemplate();
        final AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        // The launched state is cleared before the direct-launch check, so even a direct launch
        // starts from a state of false.
        AdLaunchState.setStateLaunched(false);
        if (params.isDirectLaunch()) {
            return launchDirect(params);
        }
        // A retry is handed to launchPage with skipJumpType set to false, so on that path the
        // blocked check and the install check are skipped.
        if (params.isRetry()) {
            return launchPage(context, adTemplate, params.getAdClickListener(), params.getPageCache(),
                AdLaunchParams.isCacheHit(params), params.isAutoPlay(), false, params.isBlocked());
        }
        ConvertMonitor.reportConvertStart(adTemplate, false);
        // A blocked conversion returns before converted is set on the template.
        if (isConvertBlocked(params)) {
            reportResult(adTemplate, 1);
            return 1;
        }
        adTemplate.converted = true;
        ComponentsManager.get(FeatureComponents.class);
        final int type = AdInfoHelper.getJumpType(adInfo);
        // This is the same shortcut as in launchPage, except that the ad style comes from the
        // caller, so styles 1 and 2 skip it, and setHandledFlag also turns it off.
        if (params.getAdStyle() != 2 && params.getAdStyle() != 1
            && !TextUtils.isEmpty(AdInfoHelper.getJumpUrl(adInfo)) && !params.isHandled()) {
            if (type == 1) {
                if (AdInfoHelper.hasVideoPage(adInfo)) {
                    return launchVideoPage(params);
                }
                return launchWebPage(params);
            } else if (type == 2) {
                final int installState = handleLaunchState(params);
                if (installState == 1) {
                    return 13;
                }
                if (installState == 2) {
                    return 16;
                }
                if (AdInfoHelper.hasVideoPage(adInfo)) {
                    return launchVideoPage(params);
                }
                return launchWebPage(params);
            }
        }
        final int installState = handleLaunchState(params);
        if (installState == 1) {
            return 13;
        }
        if (installState == 2) {
            return 16;
        }
        // The install check runs only after the launch state found nothing to do: 1 means the app
        // was launched, and 2 means an in-app redirect.
        final int installResult = handleInstallCheck(params);
        if (installResult == 1) {
            return 12;
        }
        if (installResult == 2) {
            return 17;
        }
        // When params asks for a web-view download and the ad is not a download ad, the choice
        // goes to launchByConfig.
        if (params.isWebViewDownload() && !AdInfoHelper.isDownloadType(adInfo)) {
            return launchByConfig(params);
        }
        if (!AdInfoHelper.isDownloadType(adInfo)) {
            // A non-download template that carries its own web-view-download flag goes straight to
            // the page cache, without handleAdClick being called here.
            if (adTemplate.isWebViewDownload) {
                return handleByPageCache(params);
            }
            if (tryOpenApp(params)) {
                return 11;
            }
            return launchWebPage(params);
        }
        // For ad styles 1 and 2 the click fires before the cache handles the ad, and skipped is
        // set to false.
        if (params.getAdStyle() == 2 || params.getAdStyle() == 1) {
            params.setSkipped(false);
            handleAdClick(params);
            return handleByPageCache(params);
        } else {
            // The video-page branch needs four things: a web-view download, a video page enabled
            // by config, a non-empty jump URL, and no web video activity already showing. A cache
            // is created on params if none exists.
            if (params.isWebViewDownload()
                && AdInfoHelper.isVideoPageEnabled(adInfo, SdkConfig.getVideoPageConfig()) && !TextUtils.isEmpty(
                AdInfoHelper.getJumpUrl(adInfo)) && !AdWebViewVideoActivityProxy.showingAdWebViewVideoActivity) {
                if (params.getPageCache() == null) {
                    params.setPageCache(new AdPageCache(adTemplate));
                }
                final int result = params.getPageCache().handleVideoPage(params);
                // When handleVideoPage returns 0 the code falls back to launchVideoPage. Any other
                // code fires the click and is reported and returned as it is.
                if (result == 0) {
                    return launchVideoPage(params);
                }
                handleAdClick(params);
                reportResult(adTemplate, result);
                return result;
            }
            handleAdClick(params);
            // Skipped is set before handleByPageCache runs, so the flag is already on params when
            // the cache handles the ad.
            params.setSkipped(true);
            return handleByPageCache(params);
        }
    }

    /**
     * 删除点击监听
     */
    public static void removeWebListener(TachikomaWebViewHelper.WebClickListener listener) {
        if (webListeners == null) {
            return;
        }
        int position = -1;
        for (int i = 0; i < webListeners.size(); i++) {
            WeakReference<TachikomaWebViewHelper.WebClickListener> weakReference = webListeners.get(i);
            if (weakReference != null && weakReference.get() != null && listener == weakReference.get()) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            webListeners.remove(position);
        }
    }

    /**
     * Called only from handleAdClick, which catches anything the callback throws.
     */
    public interface AdClickListener {
        /**
         * Callback that will be notified when an ad is clicked.
         */
        void onAdClicked();
    }

    /**
     * A mutable parameter bag whose setters mostly return this for chaining. The dispatcher writes
     * to it during a launch through setClickType, setPageCache and setSkipped, so after a launch
     * returns it may differ from what the caller built.
     */
    public static final class AdLaunchParams {
        private boolean reportEnabled;
        private boolean autoPlay;
        private final Context context;
        private AdTemplate adTemplate;
        private long durationMs;
        private boolean directFlag;
        private boolean fromCache;
        /**
         * Created on the first addTrackLog call and handed to AdLogParams by toAdLogParams. It
         * stays null when no track log was added.
         */
        public AdTrackLogs.Recorder trackLog;
        private boolean skipped;
        private boolean cacheHit;
        private boolean blocked;
        private AdClickListener adClickListener;
        private AdPageCache pageCache;
        private boolean excluded;
        private JSONObject extraJson;
        /**
         * These defaults (logType 0, both sub-type fields -1) go into toAdLogParams when no setter
         * changed them.
         */
        public int logType = 0;
        public int logSubType = -1;
        public int logSubTypeValue = -1;
        public long logId;
        public LogExtraUtils.LogExtra logExtra;
        private boolean recorded;
        private int sceneType;
        private int scene;
        private int position;
        private String sourceUrl;
        private Callable<String> sourceCallable;
        private boolean handled;
        private int clickType;
        public String pageUrl;
        private boolean handledFlag;
        private int subType;
        private int adStyle;
        private boolean retry;
        private boolean webViewDownload;

        /**
         * The context is fixed for the lifetime of this object and is the only constructor
         * argument. Every other field starts at its default.
         */
        public AdLaunchParams(Context context) {
            this.context = context;
        }

        public static boolean isCacheHit(AdLaunchParams params) {
            return params.cacheHit;
        }

        public static AdTemplate getTemplate(AdLaunchParams params) {
            return params.adTemplate;
        }

        public final AdLaunchParams setSourceCallable(@Nullable Callable<String> sourceCallable) {
            this.sourceCallable = sourceCallable;
            return this;
        }

        public final AdLaunchParams setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
            return this;
        }

        public final AdLaunchParams setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
            return this;
        }

        public final void markHandled(boolean handled) {
            this.handledFlag = true;
        }

        public final void setClickType(int clickType) {
            this.clickType = clickType;
        }

        public final AdLaunchParams setPosition(int position) {
            this.position = position;
            return this;
        }

        public final AdLaunchParams setSceneType(int sceneType) {
            this.sceneType = sceneType;
            return this;
        }

        public final AdLaunchParams setCacheHit(boolean cacheHit) {
            this.cacheHit = cacheHit;
            return this;
        }

        public final AdLaunchParams setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public final AdLaunchParams setReportEnabled(boolean reportEnabled) {
            this.reportEnabled = reportEnabled;
            return this;
        }

        public final AdLaunchParams setSkipped(boolean skipped) {
            this.skipped = skipped;
            return this;
        }

        public final AdLaunchParams setWebViewDownload(boolean webViewDownload) {
            this.webViewDownload = webViewDownload;
            return this;
        }

        public final AdLaunchParams setHandledFlag(boolean handledFlag) {
            this.handled = true;
            return this;
        }

        public final AdLaunchParams setDirectLaunch(boolean directFlag) {
            this.retry = directFlag;
            return this;
        }

        public final AdLaunchParams setAdTemplate(AdTemplate adTemplate) {
            this.adTemplate = adTemplate;
            return this;
        }

        public final AdLaunchParams setRecorded(boolean recorded) {
            this.recorded = true;
            return this;
        }

        public final AdLaunchParams setPageCache(AdPageCache pageCache) {
            this.pageCache = pageCache;
            return this;
        }

        public final AdLaunchParams setExtraJson(JSONObject extraJson) {
            this.extraJson = extraJson;
            return this;
        }

        public final AdLaunchParams setLogExtra(LogExtraUtils.LogExtra logExtra) {
            this.logExtra = logExtra;
            return this;
        }

        public final int getSceneType() {
            return sceneType;
        }

        public final int getScene() {
            return scene;
        }

        public final AdTemplate getAdTemplate() {
            return adTemplate;
        }

        public final Context getContext() {
            return context;
        }

        public final AdPageCache getPageCache() {
            return pageCache;
        }

        public final JSONObject getExtraJson() {
            return extraJson;
        }

        public final AdClickListener getAdClickListener() {
            return adClickListener;
        }

        public final boolean isFromCache() {
            return fromCache;
        }

        public final int getPosition() {
            return position;
        }

        public final boolean isBlocked() {
            return blocked;
        }

        public final boolean isDirectLaunch() {
            return directFlag;
        }

        public final boolean isFromCacheFlag() {
            return cacheHit;
        }

        public final long getDurationMs() {
            return durationMs;
        }

        public final boolean isAutoPlay() {
            return autoPlay;
        }

        public final boolean isReportEnabled() {
            return reportEnabled;
        }

        /**
         * Builds a new AdLogParams on every call from scene type, page URL, log extra, the log
         * type fields, log ID and the track recorder.
         */
        public final AdLogParams toAdLogParams() {
            return AdLogParams.create()
                .setSceneType(sceneType)
                .setPageUrl(pageUrl)
                .setLogExtra(logExtra)
                .setLogType(logType)
                .setLogSubTypeValue(logSubTypeValue)
                .setLogId(logId)
                .setTrackRecorder(trackLog)
                .setLogSubType(logSubType);
        }

        public final boolean isSkipped() {
            return skipped;
        }

        public final boolean isWebViewDownload() {
            return webViewDownload;
        }

        public final boolean isHandled() {
            return handled;
        }

        public final boolean isRetry() {
            return retry;
        }

        public final boolean isExcluded() {
            return excluded;
        }

        public final int getSubType() {
            return subType;
        }

        public final int getAdStyle() {
            return adStyle;
        }

        public final boolean isRecorded() {
            return recorded;
        }

        public final String getSourceUrl() {
            return sourceUrl;
        }

        public final Callable<String> getSourceCallable() {
            return sourceCallable;
        }

        public final boolean isHandledFlag() {
            return handledFlag;
        }

        public final int getClickType() {
            return clickType;
        }

        public final AdLaunchParams setDuration(long durationMs) {
            this.durationMs = durationMs;
            return this;
        }

        public final AdLaunchParams setLogId(long logId) {
            this.logId = logId;
            return this;
        }

        public final AdLaunchParams setAdClickListener(AdClickListener adClickListener) {
            this.adClickListener = adClickListener;
            return this;
        }

        public final AdLaunchParams setDirectFlag(boolean directFlag) {
            this.directFlag = true;
            return this;
        }

        public final AdLaunchParams setBlocked(boolean blocked) {
            this.blocked = blocked;
            return this;
        }

        public final AdLaunchParams setFromCacheFlag(boolean fromCache) {
            this.fromCache = true;
            return this;
        }

        public final AdLaunchParams setScene(int scene) {
            this.scene = scene;
            return this;
        }

        public final AdLaunchParams setLogType(int logType) {
            this.logType = logType;
            return this;
        }

        public final AdLaunchParams setLogSubType(int logSubType) {
            this.logSubTypeValue = logSubType;
            return this;
        }

        public final AdLaunchParams setSubType(int subType) {
            this.subType = subType;
            return this;
        }

        public final AdLaunchParams setAdStyle(int adStyle) {
            this.adStyle = adStyle;
            return this;
        }

        public final AdLaunchParams setExcluded(boolean excluded) {
            this.excluded = excluded;
            return this;
        }

        /**
         * 手动添加trace日志
         *
         * @return this
         */
        public final AdLaunchParams addTrackLog(String url, String urlReportResult, ValueCallback<AdTrackLog> urlType) {
            // The recorder is created once and then reused, so entries accumulate across calls.
            // Each entry is recorded against whatever template is set at the time of the call.
            if (trackLog == null) {
                trackLog = new AdTrackLogs.Recorder();
            }
            trackLog.record(adTemplate, url, urlReportResult, urlType);
            return this;
        }
    }
}
