package com.kwad.components.feature.api;

/**
 * 功能组件的接口，由宿主 SDK 实现并注册
 */
public interface FeatureComponents {
}
