/*
 * Finds the Activity behind a Context and starts screens so that they work from contexts without
 * one.
 */
package com.kwad.sdk.context;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

public final class ActivityUtils {

    /**
     * @return context 背后的 Activity，没有时为 null
     */
    public static Activity getActivity(Context context) {
        // Unwraps one base context at a time; the loop ends at the first context that is not a
        // ContextWrapper, giving null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 启动页面，context 不是 Activity 时新开任务栈
     */
    public static void startActivity(Context context, Intent intent) {
        if (getActivity(context) == null) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context;
            // the flag is added to the caller's own intent object.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
