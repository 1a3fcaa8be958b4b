/*
 * Returns the landing page title, taken from the ad's AdInfo title field.
 */
package com.kwad.sdk.core.response.helper;

import com.kwad.sdk.core.response.model.AdTemplate;

public final class AdPageHelper {

    /**
     * @return 落地页标题
     */
    public static String getPageTitle(AdTemplate adTemplate) {
        return AdTemplateHelper.getAdInfo(adTemplate).title;
    }
}
