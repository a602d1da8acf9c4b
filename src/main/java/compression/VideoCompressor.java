package compression;

import android.content.Context;
import android.util.Log;

import com.iceteck.silicompressorr.videocompression.MediaController;

import java.io.File;

/**
 * Resizes and compresses videos.
 * Global instantiator
 *
 */

public class VideoCompressor {
    private static final String TAG = "a";

    static volatile VideoCompressor instance = null;
    /**
     * Static but written by every constructor call, so each new VideoCompressor replaces the
     * shared context.
     */
    private static Context appContext;

    public VideoCompressor(Context appContext) {
        this.appContext = appContext;
    }

    /**
     *
     * @return VideoCompressor instance
     */
    public static VideoCompressor getInstance(Context appContext) {
        // Only the first call's context is used. Later calls ignore their appContext argument.
        if(instance == null){
            synchronized (VideoCompressor.class) {
                if (instance == null) {
                    instance = new Builder(appContext).build();
                }
            }
        }
        return instance;
    }

    /**
     * @param : inputFile -> Absolute path of  input file
     * @param : outPutFile -> Expected Output file
     * @param : outWidth-> Output width
     * @param : outHeight-> Output height
     * @param : bitRate-> Output bitrate
     * @return : Path of the converter's output file
     * */
    public String compressVideoWithSettings(String inputFile, final String outPutFile, int outWidth, int outHeight, int bitRate) {
        final boolean conversionResult;
        // A false result is only logged as in progress. The path is returned either way.
        conversionResult = MediaController.c().a(inputFile, new File(outPutFile), outWidth, outHeight, bitRate);
        if (conversionResult) {
            Log.v(TAG, "Video Conversion Complete");

        } else {
            Log.v(TAG, "Video conversion in progress");
        }

        // The returned path comes from MediaController, not from the outPutFile argument.
        return MediaController.c.getPath();
    }
    /**
     * @param : inputFile -> Absolute path of  input file
     * @param : outPutFile -> Expected Output file
     * @return : Path of the converter's output file
     * */
    public String compressVideo(final String inputFile, final String outPutFile) {
        // Passes 0 for width, height and bit rate.
        return compressVideoWithSettings(inputFile, outPutFile, 0, 0, 0);
    }
    public static class Builder {

        private final Context appContext;

        Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            // Keeps the application context rather than the caller's, so a short-lived context
            // such as an Activity is not held by the static field.
            this.appContext = context.getApplicationContext();
        }

        public VideoCompressor build() {
            Context context = appContext;
            return new VideoCompressor(context);
        }
    }

}
