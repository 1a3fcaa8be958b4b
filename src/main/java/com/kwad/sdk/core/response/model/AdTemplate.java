package com.kwad.sdk.core.response.model;

/**
 * 广告模板：一条下发的广告
 */
public class AdTemplate {
    /**
     * 广告信息
     */
    public AdInfo adInfo = new AdInfo();
    /**
     * 是否已转化
     */
    public boolean converted;
    /**
     * 视频落地页是否正在展示
     */
    public boolean mAdWebVideoPageShowing;
    /**
     * 是否由 WebView 下载
     */
    public boolean isWebViewDownload;
}
