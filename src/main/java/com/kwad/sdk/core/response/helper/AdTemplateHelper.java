/*
 * Reads the AdInfo out of a template and builds a small JSON callback string from its creativeId.
 */
package com.kwad.sdk.core.response.helper;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

public final class AdTemplateHelper {

    public static AdInfo getAdInfo(AdTemplate adTemplate) {
        // A null template throws NullPointerException here, and every helper calling this inherits
        // that.
        return adTemplate.adInfo;
    }

    /**
     * @return 回传给 WebView 的点击数据（JSON）
     */
    public static String getCallbackData(AdTemplate adTemplate) {
        // creativeId is a long, so it is written unquoted: 123 gives {"creativeId":123}.
        return "{\"creativeId\":" + getAdInfo(adTemplate).creativeId + "}";
    }
}
