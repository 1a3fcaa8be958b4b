/*
 * Declares the callback through which a caller receives a WebView click's callback data string.
 */
package com.kwad.components.core.webview.tachikoma.bridge;

public final class TachikomaWebViewHelper {

    /**
     * WebView 的点击监听，由调用方传入
     */
    public interface WebClickListener {
        /**
         * @param callbackData 广告的回传数据
         */
        void onClick(String callbackData);
    }
}
