package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import utils.AppUtils;
import app.database.LocalDatabase;
import network.StreamUtils;
import network.TlsSocketFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;

/**
 * Downloads home media files and quiz images into app-specific external storage on a background
 * thread. Files already on disk are skipped.
 */
public class DownloadImageService extends JobIntentService {

    SharedPreferences.Editor editor;
    Context context;
    private static String cookie;
    private static String token;
    private SharedPreferences prefs;
    LocalDatabase database;
    ArrayList<String> quizImageIds = new ArrayList<String>();
    String homeImagesJson = "";
    File currentFile = null;

    /**
     * Parses homeImagesJson as an array of objects with "filemime", "fid" and "url". Any parse or
     * IO exception ends the loop, so the remaining entries wait for the next run.
     */
    private void downloadHomeImages() {
        try {
            JSONArray jsonArray = new JSONArray(homeImagesJson);
            File folder = new File(getExternalFilesDir("Garmevo/") + "/Files/");
            if (!folder.exists()) {
                folder.mkdir();
            }
            for (int i = 0; i < jsonArray.length(); i++) {

                // Order matters: "video" is checked before "gif", and every other MIME type is
                // saved as ".png". For example, fid 12 with "video/mp4" becomes "12.mp4".
                String extension = "";
                if(jsonArray.getJSONObject(i).getString("filemime").contains("video")){
                    extension=".mp4";
                }else if(jsonArray.getJSONObject(i).getString("filemime").contains("gif")){
                    extension=".gif";
                }else {
                    extension=".png";
                }

                String file =  jsonArray.getJSONObject(i).getString("fid") + extension;

                File fil = new File(folder, file);
                System.out.println("Service home  Started!" + fil.getPath());
                // An existing file is never fetched again, so names must stay stable across runs
                // for this skip to work.
                if (!fil.exists()) {
                    currentFile = fil;
                    downloadFile(jsonArray.getJSONObject(i).getString("url"), fil);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call replaces the process-wide default cookie handler and HTTPS socket factory, which
     * also affects every later connection in the process.
     */
    private void downloadFile(String WebUrl, File file) {
        try {
            SSLContext sslContext = SSLContext.getInstance
                    ("TLS");
            sslContext.init(null, null, null);
            TlsSocketFactory tlsSocketFactory = new TlsSocketFactory(sslContext.getSocketFactory());
            CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
            CookieHandler.setDefault(cookieManager);
            HttpsURLConnection.setDefaultSSLSocketFactory(tlsSocketFactory);
            URL url = new URL(WebUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            // 33000/2 is 16500 ms, used for both the connect and the read timeout.
            connection.setConnectTimeout(33000/2);
            connection.setReadTimeout(33000/2);
            connection.setInstanceFollowRedirects(true);
            InputStream input = connection.getInputStream();
            FileOutputStream output = new FileOutputStream(file);
            StreamUtils.copy(input, output);
            input.close();
            output.close();
            // One broadcast is sent per downloaded home file, not one per batch.
            sendHomeImageBroadcast();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void downloadQuizImage(String weburl) {
        try {
            // The file is named by the URL's hashCode as decimal text, possibly with a leading
            // minus. Two URLs with equal hashes share one file, and the second URL is skipped.
            String file = String.valueOf(weburl.hashCode());
            File folder = new File(getApplicationContext().getExternalFilesDir("Garmevo"), "/Images");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File fil = new File(folder, file);
            if (fil.exists()) {
                return;
            }

            SSLContext sslContext = SSLContext.getInstance
                    ("TLS");
            sslContext.init(null, null, null);
            TlsSocketFactory tlsSocketFactory = new TlsSocketFactory(sslContext.getSocketFactory());
            CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
            CookieHandler.setDefault(cookieManager);
            HttpsURLConnection.setDefaultSSLSocketFactory(tlsSocketFactory);
            URL url = new URL(weburl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setConnectTimeout(33000/2);
            connection.setReadTimeout(33000/2);
            connection.setInstanceFollowRedirects(true);
            InputStream input = connection.getInputStream();
            FileOutputStream output = new FileOutputStream(fil);
            StreamUtils.copy(input, output);
            output.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public DownloadImageService() {

    }

    /**
     * Reads the "homeImages" (JSON text) and "quizImages" (string list) extras. Either may be null
     * and is then skipped. Downloads run on a new thread only when the network is available, and
     * this method returns without waiting for that thread.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Log.d("DownloadService", "Service Quiz Image Started!");
        System.out.println("ServiceQuiz Image Started!");
        System.out.println("ServiceQuiz Image Started!");
        System.out.println("Service Quiz Image Started!");
        context = this;

        try {
            homeImagesJson = intent.getStringExtra("homeImages");
            quizImageIds = intent.getStringArrayListExtra("quizImages");
            prefs = getSharedPreferences("garvezo",
                    Context.MODE_PRIVATE);
            editor = prefs.edit();
            database = new LocalDatabase(DownloadImageService.this);
            HashMap<String, String> auth = AppUtils.getSessionHeaders(this);
            cookie = auth.get("Cookie");
            token = auth.get("token");

            if (AppUtils.isNetworkAvailable(DownloadImageService.this)) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (homeImagesJson != null) {
                                downloadHomeImages();
                            }
                            if (quizImageIds != null) {
                                for(int j=0 ;j < quizImageIds.size();j++){
                                    downloadQuizImage(quizImageIds.get(j));
                                }
                            }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    }
                });

                thread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("DownloadService", "Service quiz image Stopping!");
        this.stopSelf();
    }

    public void sendHomeImageBroadcast() {
        Intent inf = new Intent();
        inf.setAction("garmevo.garvezo.intent.action.DATA_PROCESS_HOME_IMAGE_RESPONSE");
        inf.addCategory(Intent.CATEGORY_DEFAULT);
        sendBroadcast(inf);
    }

    /**
     * Convenience method to enqueue work in worker queue.
     **/
    public static void enqueue(Context context, Intent intent) {
        // 6 is the job id given to enqueueWork; the other services here use 5 and 8.
        enqueueWork(context, DownloadImageService.class, 6, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
