/*
 * Opens an installed app named by the ad's package name, returning 1 once its launch intent is
 * started and 0 otherwise. launch reads the AdInfo, checks isRedirectSupported, asks the
 * PackageManager for that package's launch intent and starts it through ActivityUtils.
 */
package com.kwad.components.core.adlaunch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.kwad.sdk.context.ActivityUtils;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

/**
 * 已安装应用检查
 */
public final class AdInstallChecker {

    /**
     * 广告的应用已安装时打开它
     *
     * @return 1 已打开，0 未安装
     */
    public static int launch(Context context, AdTemplate adTemplate) {
        final AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        // A null or empty package name returns 0 before the package manager is queried.
        if (!isRedirectSupported(adInfo)) {
            return 0;
        }
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(adInfo.appPackageName);
        // Null means no installed app with that package has a launcher entry.
        if (intent == null) {
            return 0;
        }
        ActivityUtils.startActivity(context, intent);
        return 1;
    }

    /**
     * @return 广告指明了自己的应用包名（可打开已安装的应用，也可在应用内重定向）
     */
    public static boolean isRedirectSupported(AdInfo adInfo) {
        return !TextUtils.isEmpty(adInfo.appPackageName);
    }
}
