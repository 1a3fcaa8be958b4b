package com.kwad.sdk.components;

/**
 * 组件管理的替身：组件由宿主 SDK 注册，本项目中没有注册任何组件。
 */
public final class ComponentsManager {

    /**
     * @return 为该接口注册的组件，没有时为 null
     */
    public static <T> T get(Class<T> componentClass) {
        return null;
    }
}
