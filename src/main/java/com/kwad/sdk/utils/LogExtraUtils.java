/*
 * Holds a mutable map of extra fields that AdLogReporter copies into a click log's logExtra
 * object.
 */
package com.kwad.sdk.utils;

import java.util.HashMap;
import java.util.Map;

public final class LogExtraUtils {

    /**
     * 随点击日志上报的附加字段
     */
    public static final class LogExtra {
        public final Map<String, Object> values = new HashMap<>();
    }
}
