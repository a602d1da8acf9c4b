/*
 * Runs each queued download as a work item: onHandleWork marks the fid in the shared map, streams
 * the HTTP body to the target file while reporting percentages through broadcastStatus, and clears
 * the mark whether the download succeeds or fails. fid and downloadAll are instance fields set at
 * the start of each work item, so every broadcast is tagged with the item that is running.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads one module document (extras "fid", "url", "format", "position") to
 * Garmevo/Files/{fid}.{format} under the app's external files folder. While it runs, its fid is
 * a key of downloadingFiles, so the screens treat the file as not downloaded yet. Progress and the
 * result go out as FILE_SERVICE_DOWNLOAD_RESPONSE broadcasts: "status" true with "dl_progress"
 * while running, then "status" false with a "message".
 */
public class ProcessFileDownloadService extends JobIntentService {

    /**
     * Static, so screens can look up a fid here without binding to the service; entries last only
     * as long as the process.
     */
    public static HashMap<String, Integer> downloadingFiles = new HashMap<String, Integer>();
    private String fid = "";
    private boolean downloadAll = false;

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Kept in fields because broadcastStatus reads them for every broadcast of this item.
        fid = intent.getStringExtra("fid");
        downloadAll = intent.getBooleanExtra("downloadAll", false);
        // Without a "format" the file is still named "{fid}." with a trailing dot.
        String format = intent.getStringExtra("format") == null ? "" : intent.getStringExtra("format");
        // Marked before any I/O, so the time spent connecting also counts as downloading.
        downloadingFiles.put(fid, 1);
        File folder = new File(getExternalFilesDir("Garmevo"), "/Files");
        File target = new File(folder, fid + "." + format);
        try {
            if (!folder.exists()) {
                folder.mkdirs();
            }
            HttpGet request = new HttpGet();
            // A missing "url" extra throws here, inside the try, and ends in the failure
            // broadcast.
            request.setURI(new URI(intent.getStringExtra("url").trim()));
            HttpResponse response = new DefaultHttpClient().execute(request);
            HttpEntity entity = response.getEntity();
            // Any status other than 200, or a missing body, becomes an exception so it takes the
            // same cleanup path.
            if (response.getStatusLine().getStatusCode() != 200 || entity == null) {
                throw new Exception("HTTP " + response.getStatusLine().getStatusCode());
            }
            // An unknown length is negative, and then no progress is sent, only the final
            // broadcast.
            long size = entity.getContentLength();
            long done = 0;
            try (InputStream is = entity.getContent();
                 FileOutputStream fos = new FileOutputStream(target)) {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, read);
                    done += read;
                    if (size > 0) {
                        // Sent after every chunk, and read() may return fewer than 1024 bytes; for
                        // example, 1500 of 4000 bytes gives 1500*100/4000 = 37.
                        broadcastStatus(true, (int) (done * 100 / size), "");
                    }
                }
            }
            // Removed before the final broadcast, so a receiver that checks the map on that
            // broadcast sees the file as finished.
            downloadingFiles.remove(fid);
            broadcastStatus(false, 100, "File downloaded.");
        } catch (Exception e) {
            e.printStackTrace();
            // Drops a partly written file so it is not taken for a finished download.
            target.delete();
            downloadingFiles.remove(fid);
            broadcastStatus(false, 0, "File not downloaded. Please try again.");
        }
    }

    private void broadcastStatus(boolean running, int progress, String message) {
        Intent intent = new Intent();
        intent.putExtra("fid", fid);
        intent.putExtra("status", running);
        intent.putExtra("dl_progress", progress);
        intent.putExtra("message", message);
        intent.putExtra("downloadAll", downloadAll);
        intent.setAction("garmevo.garvezo.intent.action.FILE_SERVICE_DOWNLOAD_RESPONSE");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        sendBroadcast(intent);
    }

    /**
     * JobIntentService needs the same job id, here 9, for every enqueue of this class.
     */
    public static void enqueue(Context context, Intent intent) {
        enqueueWork(context, ProcessFileDownloadService.class, 9, intent);
    }
}
