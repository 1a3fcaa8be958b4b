/*
 * Downloads a download-type ad's app through the system DownloadManager and, on later calls,
 * reports progress or opens the finished APK for install. Each instance holds one ad template and
 * the id of the request it enqueued, so the download state is per instance. Successive handle
 * calls move from enqueued (2) to running (3) to installer opened (4). handleVideoPage and the
 * static getState query the same id.
 */
package com.kwad.components.core.adlaunch;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.kwad.sdk.context.ActivityUtils;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

/**
 * 广告应用的下载，交给系统 DownloadManager
 */
public final class AdPageCache {
    private final AdTemplate adTemplate;
    /**
     * 已加入下载队列的任务，-1 表示还没有下载
     */
    private long downloadId = -1;

    public AdPageCache(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
    }

    /**
     * @return 2 开始下载，3 下载中，4 已打开安装，0 不是下载类广告
     */
    public int handle(AdLaunchDispatcher.AdLaunchParams params) {
        final AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        if (!AdInfoHelper.isDownloadType(adInfo)) {
            return 0;
        }
        final Context context = params.getContext();
        final DownloadManager manager = context.getSystemService(DownloadManager.class);
        // Here 0 covers both never downloaded and failed, so a failed download is enqueued again
        // as a new request.
        final int state = getState(manager);
        if (state == 3) {
            return 3;
        }
        if (state == 4) {
            // The installer gets the download provider's content URI with read permission, because
            // the file is owned by that provider.
            final Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(manager.getUriForDownloadedFile(downloadId), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ActivityUtils.startActivity(context, intent);
            return 4;
        }
        // The new id replaces the old one, so any earlier request is no longer tracked by this
        // instance.
        downloadId = manager.enqueue(new DownloadManager.Request(Uri.parse(adInfo.downloadUrl)).setTitle(adInfo.title));
        return 2;
    }

    /**
     * @return 0 还没有下载（由视频落地页处理），否则同 handle
     */
    public int handleVideoPage(AdLaunchDispatcher.AdLaunchParams params) {
        // Before any download the call returns 0 and enqueues nothing; once downloadId is set it
        // behaves exactly like handle.
        return downloadId == -1 ? 0 : handle(params);
    }

    /**
     * @return params 的缓存所下载任务的状态：4 已完成，3 下载中，0 失败或没有下载
     */
    public static int getState(AdLaunchDispatcher.AdLaunchParams params) {
        final AdPageCache cache = params.getPageCache();
        // A params object without a page cache counts as no download.
        return cache == null ? 0 : cache.getState(params.getContext().getSystemService(DownloadManager.class));
    }

    private int getState(DownloadManager manager) {
        if (downloadId == -1) {
            return 0;
        }
        // try-with-resources closes the cursor on every return path.
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId))) {
            // No row for the id is reported as 0, the same as no download.
            if (!cursor.moveToFirst()) {
                return 0;
            }
            final int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                return 4;
            }
            // Pending, running and paused statuses all map to 3; only a failed status maps to 0.
            return status == DownloadManager.STATUS_FAILED ? 0 : 3;
        }
    }
}
