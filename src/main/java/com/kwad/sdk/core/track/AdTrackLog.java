/*
 * Immutable pair of a reported url and its result string, as stored by AdTrackLogs.Recorder.
 */
package com.kwad.sdk.core.track;

/**
 * 一条 trace 日志：上报的链接及其结果
 */
public class AdTrackLog {
    public final String url;
    public final String result;

    public AdTrackLog(String url, String result) {
        this.url = url;
        this.result = result;
    }
}
