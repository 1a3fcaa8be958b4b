/*
 * Mutable holder for the fields of a click report, filled through chained setters that each return
 * this same instance; AdLogReporter.reportClick reads the public fields directly.
 */
package com.kwad.sdk.core.adlog.params;

import com.kwad.sdk.core.adlog.AdTrackLogs;
import com.kwad.sdk.utils.LogExtraUtils;

/**
 * 点击日志的上报参数
 */
public class AdLogParams {
    /**
     * Numeric fields that are never set are reported as 0.
     */
    public int sceneType;
    public String pageUrl;
    /**
     * When set, its values map is copied into a JSONObject under logExtra; when null that key is
     * left out of the report.
     */
    public LogExtraUtils.LogExtra logExtra;
    public int logType;
    public int logSubType;
    public int logSubTypeValue;
    public long logId;
    /**
     * Null leaves the report's trackLogs as an empty array.
     */
    public AdTrackLogs.Recorder trackRecorder;

    /**
     * Same as the constructor; it exists so the chain can start with a static call.
     */
    public static AdLogParams create() {
        return new AdLogParams();
    }

    public AdLogParams setSceneType(int sceneType) {
        this.sceneType = sceneType;
        return this;
    }

    public AdLogParams setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public AdLogParams setLogExtra(LogExtraUtils.LogExtra logExtra) {
        this.logExtra = logExtra;
        return this;
    }

    public AdLogParams setLogType(int logType) {
        this.logType = logType;
        return this;
    }

    public AdLogParams setLogSubType(int logSubType) {
        this.logSubType = logSubType;
        return this;
    }

    public AdLogParams setLogSubTypeValue(int logSubTypeValue) {
        this.logSubTypeValue = logSubTypeValue;
        return this;
    }

    public AdLogParams setLogId(long logId) {
        this.logId = logId;
        return this;
    }

    public AdLogParams setTrackRecorder(AdTrackLogs.Recorder trackRecorder) {
        this.trackRecorder = trackRecorder;
        return this;
    }
}
