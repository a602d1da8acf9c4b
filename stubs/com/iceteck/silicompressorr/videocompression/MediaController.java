package com.iceteck.silicompressorr.videocompression;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Stand-in for silicompressor's video converter (com.iceteck:silicompressor is not served here),
 * with the members compression.VideoCompressor calls: c() gives the converter, a(...) converts a
 * video into a new .mp4 file in the destination folder, and the static field c holds that file.
 * It does not re-encode: it hands the tracks to the platform's MediaExtractor/MediaMuxer, which
 * write them into a new MP4 container, and where the platform can't read or write the video it
 * copies the file unchanged. The size and bit-rate arguments are not applied.
 */
public class MediaController {

    /** The output file of the last conversion. */
    public static File c;

    private static volatile MediaController instance;

    public static MediaController c() {
        if (instance == null) {
            synchronized (MediaController.class) {
                if (instance == null) {
                    instance = new MediaController();
                }
            }
        }
        return instance;
    }

    /** Converts sourcePath into a new file in destDir; true when a file was written. */
    public boolean a(String sourcePath, File destDir, int outWidth, int outHeight, int bitRate) {
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        c = new File(destDir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        try {
            remux(sourcePath, c);
            return true;
        } catch (Exception | LinkageError e) {
            c.delete();
        }
        try (InputStream in = new FileInputStream(sourcePath); OutputStream out = new FileOutputStream(c)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            c.delete();
            return false;
        }
    }

    private static void remux(String sourcePath, File out) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(sourcePath);
            int tracks = extractor.getTrackCount();
            if (tracks == 0) {
                throw new IllegalStateException("no tracks");
            }
            muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] index = new int[tracks];
            int maxSize = 1024 * 1024;
            for (int t = 0; t < tracks; t++) {
                MediaFormat format = extractor.getTrackFormat(t);
                extractor.selectTrack(t);
                index[t] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    maxSize = Math.max(maxSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(maxSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                info.offset = 0;
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(index[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
