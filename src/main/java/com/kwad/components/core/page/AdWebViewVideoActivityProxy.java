/*
 * Shows an ad's video above its landing web page in one activity. launch stores the ad in a static
 * field and then starts the activity, and onCreate reads that field back, so launch must run first
 * and every instance shares the one field. While a page is alive, the static showing flag and the
 * ad's mAdWebVideoPageShowing are both true, and onDestroy sets both back to false.
 */
package com.kwad.components.core.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.kwad.sdk.context.ActivityUtils;
import com.kwad.sdk.core.response.helper.AdPageHelper;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

/**
 * 广告视频落地页：广告视频在上，落地页在下
 */
public class AdWebViewVideoActivityProxy extends Activity {
    /**
     * 视频落地页是否正在展示
     */
    public static boolean showingAdWebViewVideoActivity;
    /**
     * 要展示的广告：页面拿到的是调用方自己的对象，不是副本
     */
    private static AdTemplate sAdTemplate;
    /**
     * Kept per instance so that onDestroy clears the flag on the ad this page showed, even after a
     * later launch has replaced the static field.
     */
    private AdTemplate adTemplate;

    public static void launch(Context context, AdTemplate adTemplate) {
        sAdTemplate = adTemplate;
        ActivityUtils.startActivity(context, new Intent(context, AdWebViewVideoActivityProxy.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adTemplate = sAdTemplate;
        if (adTemplate == null) {
            // 进程被系统回收后重建时，静态模板已丢失，没有可展示的广告
            finish();
            return;
        }
        showingAdWebViewVideoActivity = true;
        adTemplate.mAdWebVideoPageShowing = true;
        final AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        final VideoView videoView = new VideoView(this);
        videoView.setVideoURI(Uri.parse(adInfo.videoUrl));
        final WebView webView = new WebView(this);
        webView.loadUrl(adInfo.jumpUrl);
        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The video keeps its own height, and the web view gets zero height with weight 1, so it
        // fills all the layout space left below the video.
        layout.addView(videoView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        setTitle(AdPageHelper.getPageTitle(adTemplate));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // Null only when onCreate finished early, so a page that never showed leaves alone the
        // flags that another page set.
        if (adTemplate != null) {
            showingAdWebViewVideoActivity = false;
            adTemplate.mAdWebVideoPageShowing = false;
        }
        super.onDestroy();
    }
}
