/*
 * Collects trace logs in a thread-safe list so that a click report can carry them.
 */
package com.kwad.sdk.core.adlog;

import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.track.AdTrackLog;
import com.kwad.sdk.function.ValueCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdTrackLogs {

    /**
     * 记录随点击日志上报的 trace 日志
     */
    public static final class Recorder {
        /**
         * CopyOnWriteArrayList lets reportClick iterate over a snapshot while other threads keep
         * adding entries.
         */
        public final List<AdTrackLog> logs = new CopyOnWriteArrayList<>();

        /**
         * @param adTemplate 日志所属的广告
         * @param callback   收到记下的日志，可为 null
         */
        public void record(AdTemplate adTemplate, String url, String result, ValueCallback<AdTrackLog> callback) {
            final AdTrackLog trackLog = new AdTrackLog(url, result);
            // The log is stored before the callback runs, so a callback that reads logs already
            // sees it.
            logs.add(trackLog);
            if (callback != null) {
                callback.onReceiveValue(trackLog);
            }
        }
    }
}
