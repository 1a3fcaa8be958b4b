/*
 * Plain data model of one ad, read by the helpers and launchers to choose whether a click opens a
 * page, an installed app, a store, a redirect or a download. It also nests the jump configuration
 * for non-download ads.
 */
package com.kwad.sdk.core.response.model;

/**
 * 广告信息
 */
public class AdInfo {
    public long creativeId;
    public String title;
    /**
     * 广告状态
     */
    public int status;
    /**
     * 跳转类型：1 落地页，2 先尝试应用商店
     */
    public int jumpType;
    public String jumpUrl;
    public String videoUrl;
    public String deeplinkUrl;
    public String appPackageName;
    public String downloadUrl;
    public String marketUrl;
    public String redirectUrl;
    /**
     * 重定向类型：1 应用内，2 页面
     */
    public int redirectType;
    public boolean reportPlayDuration;
    public boolean reportWatchDuration;
    /**
     * Final and created with each AdInfo, so unDownloadConf itself is never null, though its
     * region rule may be.
     */
    public final UnDownloadConf unDownloadConf = new UnDownloadConf();

    /**
     * 非下载类广告的跳转配置
     */
    public static class UnDownloadConf {
        /**
         * 地区跳转配置，没有地区规则时为 null
         */
        public UnDownloadRegionConf unDownloadRegionConf;
    }

    /**
     * 按点击区域的跳转方式，1 表示拦截转化
     */
    public static class UnDownloadRegionConf {
        public int actionBarType;
        public int describeBarType;
        public int materialJumpType;
    }
}
