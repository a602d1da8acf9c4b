package imaging;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a bitmap as a PNG file, e.g. the user's profile picture under User/Image named by uid,
 * or a chat image before it is sent.
 */
public class BitmapSaver {

    /**
     * Writes bitmap to dir/name, making dir if needed and replacing an earlier file of that name.
     * A null bitmap writes nothing.
     */
    public void save(File dir, String name, Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            return;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
