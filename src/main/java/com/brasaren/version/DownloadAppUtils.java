/*
 * Hands an APK download to the system DownloadManager, then opens the package installer on the
 * saved file once that download completes. A receiver links the two steps by matching the enqueued
 * download id, and it unregisters itself after its first match.
 */
package com.brasaren.version;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

public class DownloadAppUtils {

    /*用系统下载器下载apk到Download目录，下载完成后打开安装界面*/
    public static void downloadForAutoInstall(Context context, String url, String fileName, String title) {
        // The application context is used for the receiver and the installer start, so they do not
        // depend on the calling screen staying alive.
        final Context appContext = context.getApplicationContext();
        final DownloadManager manager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setTitle(title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        final long downloadId = manager.enqueue(request);
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // ACTION_DOWNLOAD_COMPLETE is sent for every download. An id other than this one,
                // or a missing id read as -1, is ignored and leaves the receiver registered.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                // The receiver unregisters before the success check, so a failed download also
                // stops it listening.
                appContext.unregisterReceiver(this);
                Uri apk = manager.getUriForDownloadedFile(downloadId);
                if (apk == null) {
                    return; // 下载失败
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apk, "application/vnd.android.package-archive");
                // NEW_TASK is required to start an activity from a non-activity context, and the
                // read grant lets the installer open the download URI.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                appContext.startActivity(install);
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
    }
}
