/*
 * Shows one media item, either an image or a video, behind a spinner that cannot be cancelled. The
 * item's address arrives as a JSON string in the "url" intent extra. onCreate parses the address
 * and uses the image branch when it contains ".png"; otherwise it sets up the video view with a
 * media controller. In the image branch, ImageLoadTask fetches the bitmap on a background thread,
 * and its onPostExecute dismisses the shared progress dialog. In the video branch, the prepared or
 * error listener dismisses it. Tapping the close image finishes the activity.
 */
package garmevo.infogeonlib.Activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.MediaController;

import garmevo.infogeonlib.CustomFonts.CustomVideoView;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

import base.BaseActivity;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;

public class GarriLiaDataActivity extends BaseActivity {

    private WebView webView;
    /**
     * Stays empty when the extra is missing or is not JSON with a "url" key, because the parse
     * exception below is swallowed; an empty address has no ".png", so the video branch runs.
     */
    private String url = "";
    ImageView imageView, closeImageView;
    CustomVideoView videoView;
    ProgressDialog progressDialog;
    boolean loadingFlag = true, pendingFlag = false;
    Handler mainHandler = new Handler(Looper.getMainLooper());


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.garriLiaDataLayout);

        // Show the waiting alert till data is fully loaded
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(ResourceIds.loadingMessage));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        String json = getIntent().getStringExtra("url");

        try {
            JSONObject jsonObject = new JSONObject(json);
            url = jsonObject.getString("url");
        } catch (Exception e) {

        }

        System.out.println("Url>>>>" + url);
        webView = ((WebView) findViewById(IdRes.webView));
        closeImageView = (ImageView) findViewById(IdRes.closeImage);
        imageView = (ImageView) findViewById(IdRes.alertImage);
        videoView = (CustomVideoView) findViewById(IdRes.videoView);

        // Any address containing ".png" anywhere, e.g. "a.png?x=1", counts as an image; every
        // other address, including other image types, is handed to the video view.
        if (url.contains(".png")) {
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            new ImageLoadTask(imageView).execute(url);
        } else {
            videoView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            videoView.setVideoPath(url);
            final MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.requestFocus();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {

                    // Undoes the setZOrderOnTop(true) applied right after start(), once the player
                    // is ready and the controller is about to be shown.
                    videoView.setZOrderOnTop(false);
                    mediaController.show();
                    progressDialog.dismiss();
                }
            });

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    videoView.setZOrderOnTop(false);
                    progressDialog.dismiss();
                    // Returning false leaves the error unhandled, so VideoView's own error
                    // handling still runs after the dialog is dismissed.
                    return false;
                }
            });

            // Called before preparation finishes; VideoView holds playback until the player is
            // prepared.
            videoView.start();
            videoView.setZOrderOnTop(true);
        }
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        ImageView imageView;

        public ImageLoadTask(ImageView imageView) {
            this.imageView = imageView;
        }

        /**
         * Returns null when the URL is malformed, the stream fails or the bytes do not decode as
         * an image; onPostExecute then sets a null bitmap and still dismisses the dialog.
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            String url = params[0];
            Bitmap mIcon = null;
            try {
                URL newurl = new URL(url);
                InputStream in = newurl.openStream();
                try {
                    mIcon = BitmapFactory.decodeStream(in);
                } finally {
                    // Closes the stream even when decoding throws.
                    in.close();
                }
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }

            return mIcon;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            progressDialog.dismiss();
            imageView.setImageBitmap(bitmap);
        }
    }
}
