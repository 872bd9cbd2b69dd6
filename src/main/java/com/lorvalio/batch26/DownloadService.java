package com.lorvalio.batch26;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.webkit.MimeTypeMap;
import android.widget.Toast;
import java.util.HashSet;
import java.util.Set;

/**
 * Started service that hands each URL it is started with to the system DownloadManager and stops
 * itself when the last of those downloads finishes.
 */
public class DownloadService extends Service {

    private DownloadManager downloadManager;
    private final Set<Long> downloadIds = new HashSet<>();
    private AppConfig config;

    // Shows each download's result, then stops the service after the last one
    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The completion broadcast fires for every download on the device. Only this
            // service's own ids are handled; others are ignored and the receiver stays registered.
            if (downloadIds.remove(id)) {
                // get status
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(id);
                Cursor cursor = downloadManager.query(query);
                if (cursor.moveToFirst()) {
                    // Statuses other than successful or failed show no toast, but the download
                    // still counts as ended below.
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        Toast.makeText(DownloadService.this, config.getDlSuccess(), Toast.LENGTH_LONG).show();
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        Toast.makeText(DownloadService.this, config.getDlFailed(), Toast.LENGTH_LONG).show();
                    }
                }
                // The cursor is closed whether or not a row was found; once no download of this
                // service is left, the receiver is unregistered and the service stopped.
                cursor.close();
                if (downloadIds.isEmpty()) {
                    unregisterReceiver(this); // unregister to prevent leaks
                    stopSelf();
                }
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Built first because the request title and the receiver both read texts from it.
        config = new AppConfig(this);
        String url = intent.getStringExtra("url");
        String contentDisposition = intent.getStringExtra("contentDisposition");
        String mimeType = intent.getStringExtra("mimeType");

        downloadFile(url, contentDisposition, mimeType);

        // The service is not restarted after its process is killed. The download still finishes in
        // DownloadManager, but no result toast is shown.
        return START_NOT_STICKY;
    }

    private void downloadFile(String url, String contentDisposition, String mimeType) {
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        String filename = getFileName(url, contentDisposition, mimeType);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(config.getDlTitle());
        request.setDescription(filename);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType(mimeType);

        downloadIds.add(downloadManager.enqueue(request));

        // Register receiver once, for the first download still running
        if (downloadIds.size() == 1) {
            registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    private String getFileName(String url, String contentDisposition, String mimeType) {
        String filename = "download";
        if (contentDisposition != null && !contentDisposition.isEmpty()) {
            // Takes the text after the first "filename=" up to the next parameter's ';'. For
            // attachment; filename="docs/a.pdf"; size=5 this gives docs/a.pdf once quotes are
            // removed, then a.pdf after cutting up to the last slash or backslash, so the file
            // stays directly in Downloads.
            String[] parts = contentDisposition.split("filename=");
            if (parts.length > 1) {
                String value = parts[1].trim();
                // A ';' inside a quoted name is part of the name
                int end = value.indexOf(';', value.startsWith("\"") ? value.indexOf('"', 1) + 1 : 0);
                filename = (end < 0 ? value : value.substring(0, end)).replace("\"", "").trim();
                filename = filename.substring(Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\')) + 1).trim();
                if (filename.isEmpty() || filename.equals(".") || filename.equals("..")) {
                    filename = "download";
                }
            }
        }

        // Also reached when the header itself names the file "download". For application/pdf the
        // result is download_<millis>.pdf, and a type with no known extension gets none; the
        // timestamp keeps repeated fallbacks apart.
        if (filename.equals("download")) {

            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            filename = "download_" + System.currentTimeMillis() + (extension == null ? "" : "." + extension);
        }
        return filename;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
