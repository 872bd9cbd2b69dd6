/*
 * Drives DownloadService under Robolectric by starting it with a URL, a Content-Disposition header
 * and a MIME type, then inspecting the request it queued in the shadow DownloadManager. Settings
 * written to AppConfig before the start appear as the request title or toast text. Completion is
 * simulated by broadcasting ACTION_DOWNLOAD_COMPLETE and idling the main looper, after which the
 * toasts and self-stop are checked.
 */
package com.lorvalio.batch26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DownloadManager downloadManager = context.getSystemService(DownloadManager.class);

    @Before
    public void mapPdf() {
        // The host's MIME map lacks this type; a device knows it.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
    }

    @Test
    public void queuesTheRequest() {
        // Written before start so the expected title is already set when the service builds the
        // request.
        new AppConfig(context).setDlTitle("Files");
        start("attachment; filename=\"a.pdf\"", "application/pdf");

        ShadowDownloadManager.ShadowRequest request = lastRequest();
        assertEquals("Files", request.getTitle().toString());
        assertEquals("a.pdf", request.getDescription().toString());
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertEquals(Uri.fromFile(new File(downloads, "a.pdf")), request.getDestination());
        // This visibility shows a notification both while the download runs and after it finishes.
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());
        assertEquals("application/pdf", request.getMimeType().toString());
    }

    @Test
    public void ownSuccessfulDownloadToastsAndStops() {
        new AppConfig(context).setDlSuccess("Done");
        DownloadService service = start("attachment; filename=a.pdf", "application/pdf").get();
        ShadowDownloadManager.ShadowRequest request = lastRequest();

        // An id 100 above the queued one belongs to no request here, so the service must ignore
        // it: no toast, and it keeps running.
        complete(request.getId() + 100);
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(shadowOf(service).isStoppedBySelf());

        // The status is set before the broadcast because the outcome depends on it; the same step
        // with STATUS_FAILED gives the failed toast in the next test.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        complete(request.getId());
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void ownFailedDownloadShowsFailedToast() {
        new AppConfig(context).setDlFailed("Failed");
        start("attachment; filename=a.pdf", "application/pdf");
        ShadowDownloadManager.ShadowRequest request = lastRequest();

        request.setStatus(DownloadManager.STATUS_FAILED);
        complete(request.getId());
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileNameRules() {
        // Both / and \ count as separators, so only the last segment survives whichever order they
        // come in.
        assertEquals("a.pdf", queuedName("attachment; filename=\"docs/sub\\a.pdf\""));
        assertEquals("b.pdf", queuedName("attachment; filename=\"docs\\sub/b.pdf\""));
        // A trailing filename* parameter leaves the plain filename result unchanged here.
        assertEquals("c.pdf", queuedName("attachment; filename=\"c.pdf\"; filename*=UTF-8''c.pdf"));
        // A name of .., an empty name and a missing header all fall back to download_ plus digits;
        // the .pdf suffix can only come from the application/pdf type that queuedName passes.
        assertTrue(queuedName("attachment; filename=\"..\"").matches("download_\\d+\\.pdf"));
        assertTrue(queuedName("attachment; filename=\"\"").matches("download_\\d+\\.pdf"));
        assertTrue(queuedName(null).matches("download_\\d+\\.pdf"));
    }

    private ServiceController<DownloadService> start(String contentDisposition, String mimeType) {
        Intent intent = new Intent(context, DownloadService.class)
                .putExtra("url", "https://files.example/get?id=1")
                .putExtra("contentDisposition", contentDisposition)
                .putExtra("mimeType", mimeType);
        // Runs onStartCommand once with flags 0 and start id 1; the controller is returned so a
        // test can get() the service.
        return Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    private String queuedName(String contentDisposition) {
        start(contentDisposition, "application/pdf");
        return lastRequest().getDescription().toString();
    }

    // The newest row in the queue, found as a caller would, by query
    private ShadowDownloadManager.ShadowRequest lastRequest() {
        // Starts below any real id; if the query returns no rows, -1 is what reaches getRequest.
        long id = -1;
        try (Cursor cursor = downloadManager.query(new DownloadManager.Query())) {
            while (cursor.moveToNext()) {
                // Keeps the largest id, so rows 1, 2 and 3 give 3 and the newest queued request
                // wins.
                id = Math.max(id, cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
            }
        }
        return shadowOf(shadowOf(downloadManager).getRequest(id));
    }

    // Sent as the system sends it when a download ends
    private void complete(long id) {
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the pending receiver on the main looper so its toast and stop happen before the
        // assertions.
        ShadowLooper.idleMainLooper();
    }
}
