/*
 * Shows an ad's jumpUrl in an Activity whose whole content is a WebView. launch copies a
 * LaunchParams made by its Builder into intent extras and starts this Activity, adding a new-task
 * flag when the caller has no Activity behind it. onCreate reads the title and url extras back.
 */
package com.kwad.components.core.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.kwad.sdk.context.ActivityUtils;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdTemplate;

/**
 * 广告落地页：在 WebView 中展示广告的 jumpUrl
 */
public class AdWebViewActivityProxy extends Activity {

    public static void launch(Context context, LaunchParams launchParams) {
        // The url is resolved here from the template, so the Activity receives a plain string and
        // never the AdTemplate; a params object without an adTemplate throws NullPointerException
        // in getAdInfo.
        final Intent intent = new Intent(context, AdWebViewActivityProxy.class)
            .putExtra("title", launchParams.title)
            .putExtra("url", AdInfoHelper.getJumpUrl(AdTemplateHelper.getAdInfo(launchParams.adTemplate)))
            .putExtra("direct", launchParams.direct)
            .putExtra("fromCache", launchParams.fromCache)
            .putExtra("pageMode", launchParams.pageMode);
        ActivityUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is created in code and becomes the entire content view.
        final WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra("title"));
        // The extra is passed on as stored, so a null jumpUrl reaches loadUrl unchanged.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * 落地页的启动参数
     */
    public static final class LaunchParams {
        /**
         * Fields are set only through the Builder; unset ones keep Java defaults, so a bare build
         * gives null title, false flags and pageMode 0.
         */
        private String title;
        private AdTemplate adTemplate;
        private boolean direct;
        private boolean fromCache;
        private int pageMode;

        public static final class Builder {
            /**
             * Each Builder owns a single LaunchParams, and build returns that same instance, so
             * setters called after build still change it.
             */
            private final LaunchParams params = new LaunchParams();

            public Builder setTitle(String title) {
                params.title = title;
                return this;
            }

            public Builder setAdTemplate(AdTemplate adTemplate) {
                params.adTemplate = adTemplate;
                return this;
            }

            public Builder setDirect(boolean direct) {
                params.direct = direct;
                return this;
            }

            public Builder setFromCache(boolean fromCache) {
                params.fromCache = fromCache;
                return this;
            }

            public Builder setPageMode(int pageMode) {
                params.pageMode = pageMode;
                return this;
            }

            public LaunchParams build() {
                return params;
            }
        }
    }
}
