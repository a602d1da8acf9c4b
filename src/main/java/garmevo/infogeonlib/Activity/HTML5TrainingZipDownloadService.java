/*
 * Downloads an HTML5 training zip in the background, unpacks it under the app's external files
 * directory and reports progress and outcome by broadcast. onHandleWork reads the document id,
 * list position, address and download-all flag from the intent. Only with a network available does
 * it mark the id in the static downloadingDocs map and call downloadZip. downloadZip streams the
 * body to "<docId>.zip" and, on a 200 status, hands it to extractZip. extractZip unpacks to
 * "<docId>_unZipped/", looks for an entry file, and then either keeps the folder and deletes the
 * zip or deletes the folder.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

import app.modules.ZipExtractor;
import app.res.ResourceIds;
import utils.AppUtils;

public class HTML5TrainingZipDownloadService extends JobIntentService {

    /**
     * Public and static, so other code in the process can check which document ids are
     * downloading; the value 1 only marks presence.
     */
    public static HashMap<String, Integer> downloadingDocs = new HashMap<String, Integer>();
    SharedPreferences preferences;
    private static String cookie, token;
    String pendingName = "";

    HashMap<String, String> pendingMap = new HashMap<String, String>();
    HashMap<String, String> pendingMap2 = new HashMap<String, String>();
    String pendingText = "";
    private String docId = "";
    private String position = "";
    private String url = "";
    /**
     * Set by findIndexFile and cleared after a successful extract, so the next job on this
     * instance starts from empty.
     */
    private String indexPath = "";
    boolean downloadAll = false;

    /**
     * Deletes subfolders depth-first, then the folder itself. Returns the result of that last
     * delete, so it is false when anything is left or when dir did not exist.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        deleteRecursively(files[i]);
                    } else {
                        files[i].delete();
                    }
                }
            }
        }
        return (dir.delete());
    }

    /**
     * Sends no session headers. The body is written to disk whatever the status, and only the
     * status decides between extracting and reporting failure.
     */
    private void downloadZip(String urlToDownload) {
        try {
            System.out.println("doin background" + urlToDownload);
            HttpRequestBase httpRequest = new HttpGet();
            httpRequest.setURI(new URI(urlToDownload.trim()));
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(httpRequest);
            final int apiRespCode = response.getStatusLine().getStatusCode();
            final String apiRespValue = response.getStatusLine().getReasonPhrase();
            HttpEntity entity = response.getEntity();
            String apiRespCodeStr = String.valueOf(apiRespCode);
            System.out.println("Lenght of file CODE: " + apiRespCode);
            System.out.println("Lenght of file Res val: " + apiRespValue);

            String fileName = docId + ".zip";

            if (entity != null) {
                // -1 when the server gives no length.
                int size = (int) entity.getContentLength();
                System.out.println("Lenght of file: " + size);

                File mediaFile1;
                File f = new File(getExternalFilesDir("Garmevo"), "/HTML5");

                if (!f.exists()) {
                    f.mkdirs();
                }
                mediaFile1 = new File(f, fileName);


                FileOutputStream fos = new FileOutputStream(mediaFile1);
                InputStream is = null;
                try {
                is = entity.getContent();
                byte[] buffer = new byte[1024];
                int len1;
                long totalSize = 0;
                while ((len1 = is.read(buffer)) != -1) {
                    totalSize += len1;
                    // With a known length the value sent is a percentage, e.g. 51200 of 204800
                    // bytes gives 25; otherwise the raw byte count is sent. Each read of up to
                    // 1024 bytes sends one broadcast.
                    if (size > 0) {
                        broadcastProgress((int) ((totalSize * 100) / size), false, "", false);
                    } else {
                        broadcastProgress((int) totalSize, false, "", false);
                    }

                    fos.write(buffer, 0, len1);
                }
                // Sends a fixed value outside 0–100 once the stream ends.
                broadcastProgress(15000 * 100, false, "", false);

                fos.flush();
                } finally {
                    try {
                        fos.close();
                    } finally {
                        if (is != null) is.close();
                    }
                }

            }

            System.out.println("previous onpost");
            // Non-200 is reported with progress -1 and fileDownloaded true; the written zip file
            // stays on disk.
            if (apiRespCodeStr.equals("200")) {
                extractZip(fileName);
            } else {
                downloadingDocs.remove(docId);
                broadcastProgress(-1, true, getString(ResourceIds.downloadFailedMessage), false);
            }


            System.out.println("onpost");
        } catch (Exception e) {
            downloadingDocs.remove(docId);
            broadcastProgress(-1, true, getString(ResourceIds.downloadFailedMessage), false);

        }
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        Log.d("DownloadService", "Training zip Service Started!");
        try {

            {
                preferences = getSharedPreferences("garvezo", Context.MODE_PRIVATE);
                HashMap<String, String> headerMap = AppUtils.getSessionHeaders(this);
                cookie = headerMap.get("Cookie");
                token = headerMap.get("token");


                // Instance fields carry this job's values into downloadZip, extractZip and
                // broadcastProgress. JobIntentService runs jobs one at a time, so each job
                // overwrites them.
                docId = intent.getStringExtra("docid");
                position = intent.getStringExtra("position");
                url = intent.getStringExtra("url");
                downloadAll = intent.getBooleanExtra("downloadAll", false);
                // Offline, nothing is marked or broadcast and the job just ends.
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    downloadingDocs.put(docId, 1);
                    downloadZip(url);
                }

            }


        } catch (Exception e) {

        }
        Log.d("DownloadService", "Training zip Service Stopping!");
        this.stopSelf();

    }

    /**
     * Same walk as the activity's search, but "imsmanifest.xml" also counts; the last match
     * visited wins.
     */
    public void findIndexFile(String f) {
        try {
            File file = new File(f);
            for (File child : file.listFiles()) {
                if (child.isFile()) {
                    if (child.getName().endsWith("index.html") || child.getName().endsWith("story.html") ||
                            child.getName().endsWith("imsmanifest.xml")) {
                        indexPath = child.getAbsolutePath();
                    }
                } else if (child.isDirectory()) {
                    findIndexFile(child.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The "pos" extra holds the list position and the "position" extra holds the document id;
     * progress -1 with fileDownloaded true marks a final result.
     */
    public void broadcastProgress(int fileProgress, boolean fileDownloaded, String message, boolean fileUnZiped) {
        Intent intent = new Intent();
        intent.putExtra("fromService", true);
        intent.putExtra("pos", position);
        intent.putExtra("position", docId);
        intent.putExtra("fileDownloaded", fileDownloaded);
        intent.putExtra("fileProgress", fileProgress);
        intent.putExtra("message", message);
        intent.putExtra("fileUnZiped", fileUnZiped);

        intent.putExtra("downloadAll", downloadAll);
        intent.setAction("garmevo.garvezo.intent.action.FILE_HTML5_DOWNLOAD_RESPONSE");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        sendBroadcast(intent);
    }

    public void extractZip(String zipFileName) {
        try {
            File f1 = new File(getExternalFilesDir("Garmevo"), "/HTML5");
            String path = f1.getPath() + "/" + zipFileName;
            String unZipTargetLoc = f1.getPath() + "/" + docId + "_unZipped/";

            // unzip zip file
            ZipExtractor zipExtract = new ZipExtractor(path,
                    unZipTargetLoc);
            zipExtract.unzip(null);

            File zipFile = new File(path);
            File unZippedDirectory = new File(unZipTargetLoc);

            findIndexFile(unZipTargetLoc);
            // No entry file: the unpacked folder is removed, but the zip is kept.
            if (indexPath.equals("")) {
                broadcastProgress(-1, true, getString(ResourceIds.indexNotFoundMessage), false);
                deleteRecursively(unZippedDirectory);
                downloadingDocs.remove(docId);

            } else {
                indexPath = "";
                broadcastProgress(-1, true, getString(ResourceIds.extractSuccessMessage), true);
                downloadingDocs.remove(docId);
                // The zip is deleted only after an entry file was found in the unpacked copy.
                if (zipFile.exists()) zipFile.delete();
            }


        } catch (Exception e) {
            // An unzip error leaves the zip and any partly unpacked folder in place.
            broadcastProgress(-1, true, "File not successfully downloaded and extracted.", false);
            downloadingDocs.remove(docId);
            e.printStackTrace();
        }
    }

    /**
     * Job id 8 puts all work for this service into one serial queue.
     */
    public static void enqueue(Context context, Intent intent) {
        enqueueWork(context, HTML5TrainingZipDownloadService.class, 8, intent);
    }
}
