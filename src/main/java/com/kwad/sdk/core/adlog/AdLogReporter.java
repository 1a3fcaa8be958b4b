/*
 * Writes each ad event as a single JSON line to Logcat under its tag rather than sending it
 * anywhere. Each public method gathers key-value pairs, report wraps them with the action name and
 * the ad's creativeId, and toJson builds objects from alternating key and value arguments.
 * reportClick also turns the recorder's track logs into an array of url and result objects.
 */
package com.kwad.sdk.core.adlog;

import android.util.Log;

import com.kwad.sdk.core.adlog.params.AdLogParams;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.track.AdTrackLog;
import com.kwad.sdk.service.ServiceProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告日志上报的替身：本项目不连接广告服务器，每条上报写成 Logcat 中 AdLogReporter 标签下的一行 JSON。
 */
public final class AdLogReporter {
    private static final String TAG = "AdLogReporter";

    /**
     * 上报点击
     */
    public static void reportClick(AdTemplate adTemplate, AdLogParams params, JSONObject extraJson) {
        final JSONArray trackLogs = new JSONArray();
        // Without a recorder, trackLogs is still sent as an empty array.
        if (params.trackRecorder != null) {
            for (AdTrackLog trackLog : params.trackRecorder.logs) {
                trackLogs.put(toJson("url", trackLog.url, "result", trackLog.result));
            }
        }
        // org.json drops a key whose value is null, so a missing pageUrl, logExtra or extraJson is
        // absent from the line rather than written as null.
        report("click", adTemplate, "sceneType", params.sceneType, "pageUrl", params.pageUrl,
            "logType", params.logType, "logSubType", params.logSubType, "logSubTypeValue", params.logSubTypeValue,
            "logId", params.logId, "logExtra", params.logExtra == null ? null : new JSONObject(params.logExtra.values),
            "extra", extraJson, "trackLogs", trackLogs);
    }

    /**
     * @param duration 播放时长（秒）
     */
    public static void reportPlayDuration(AdTemplate adTemplate, int duration) {
        report("playDuration", adTemplate, "duration", duration);
    }

    public static void reportAppLaunch(AdTemplate adTemplate, int launchType) {
        report("appLaunch", adTemplate, "launchType", launchType);
    }

    private static void report(String action, AdTemplate adTemplate, Object... keyValues) {
        final JSONObject json = toJson(keyValues);
        // The resulting line has the form {"action":...,"creativeId":...,"values":{...}}.
        Log.i(TAG, toJson("action", action, "creativeId", AdTemplateHelper.getAdInfo(adTemplate).creativeId,
            "values", json).toString());
    }

    private static JSONObject toJson(Object... keyValues) {
        final JSONObject json = new JSONObject();
        try {
            // Arguments must come in key-then-value pairs; for example ("duration", 5) gives
            // {"duration":5}, and an odd count throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
        return json;
    }
}
