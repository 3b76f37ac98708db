/*
 * Reacts to DownloadManager broadcasts between calls to register and unregister. A click on a
 * download notification opens the system downloads list. A completed download, whichever one
 * finished, launches the package installer for PandaGo.apk in the public Downloads directory.
 */
package net.drareren.pandago.network;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED))
        {
            Intent viewDownloads =
                    new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // NEW_TASK is required because the activity is started from a receiver context, not an
            // Activity.
            viewDownloads.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(viewDownloads);
        }
        else if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        {
            Intent install = new Intent(Intent.ACTION_VIEW);
            // The file path is fixed, so a completed download of any other file still opens this
            // APK.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    , "PandaGo.apk");
            install.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);
        }
    }

    public void register(Context context)
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(this, filter);
    }

    /**
     * Must follow a matching register call with this same receiver; Android throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    public void unregister(Context context)
    {
        context.unregisterReceiver(this);
    }
}
