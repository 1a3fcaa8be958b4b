/*
 * Opens the ad's marketUrl in any app able to view it and reports 1 on success, 0 otherwise; it
 * also holds a static launched flag that callers can set.
 */
package com.kwad.components.core.adlaunch;

import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.utils.AppLaunchUtils;

/**
 * 应用商店页的打开状态
 */
public final class AdLaunchState {
    /**
     * 本次点击是否已打开应用商店页
     */
    private static boolean sStateLaunched;

    /**
     * 有应用商店能打开广告的 marketUrl 时打开它
     *
     * @param type 检查类型
     * @return 1 已打开，0 未打开
     */
    public static int check(AdLaunchDispatcher.AdLaunchParams params, int type) {
        // The result comes only from tryView, so an empty marketUrl or a URL no app can handle
        // gives 0.
        return AppLaunchUtils.tryView(params.getContext(),
            AdTemplateHelper.getAdInfo(params.getAdTemplate()).marketUrl) ? 1 : 0;
    }

    public static void setStateLaunched(boolean launched) {
        sStateLaunched = launched;
    }
}
