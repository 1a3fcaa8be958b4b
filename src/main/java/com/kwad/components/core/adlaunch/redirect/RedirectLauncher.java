/*
 * Opens the ad's redirectUrl with an ACTION_VIEW intent started from the given Activity, limited
 * to the ad's own app package when the click type is 1.
 */
package com.kwad.components.core.adlaunch.redirect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.kwad.components.core.adlaunch.AdLaunchDispatcher;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdInfo;

/**
 * 打开广告的重定向链接
 */
public final class RedirectLauncher {

    public static void launch(Activity activity, AdLaunchDispatcher.AdLaunchParams params) {
        final AdInfo adInfo = AdTemplateHelper.getAdInfo(params.getAdTemplate());
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adInfo.redirectUrl));
        // 点击类型 1：应用内重定向，由广告自己的应用打开
        if (params.getClickType() == 1) {
            // With a package set, only that app can receive the intent; if it cannot,
            // startActivity throws ActivityNotFoundException instead of offering another app.
            intent.setPackage(adInfo.appPackageName);
        }
        activity.startActivity(intent);
    }
}
