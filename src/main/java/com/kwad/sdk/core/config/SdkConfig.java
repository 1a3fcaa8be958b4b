package com.kwad.sdk.core.config;

/**
 * SDK 配置。服务端下发配置不在本项目中，这里只有默认值。
 */
public final class SdkConfig {

    /**
     * @return 视频落地页开关，默认 1（开启）
     */
    public static int getVideoPageConfig() {
        return 1;
    }
}
