/*
 * Opens a URL in whichever installed app can view it, checking first so nothing starts when no app
 * can handle it. tryLaunch applies this to the ad's deeplinkUrl.
 */
package com.kwad.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kwad.sdk.context.ActivityUtils;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdTemplate;

public final class AppLaunchUtils {

    /**
     * 通过 deeplink 打开应用
     *
     * @return 有应用接收并已打开
     */
    public static boolean tryLaunch(Context context, AdTemplate adTemplate) {
        return tryView(context, AdTemplateHelper.getAdInfo(adTemplate).deeplinkUrl);
    }

    /**
     * 设备上有应用能打开 url 时打开它
     */
    public static boolean tryView(Context context, String url) {
        // Null or empty URLs return false without building an intent.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Checking first avoids the ActivityNotFoundException that startActivity throws for an
        // unhandled intent; false is returned instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        ActivityUtils.startActivity(context, intent);
        return true;
    }
}
