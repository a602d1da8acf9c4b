/*
 * Round-trips one text through ZXing's MultiFormatWriter and the AztecReader and PDF417Reader,
 * checking both the decoded text and the reported format. It also checks that each reader throws
 * NotFoundException on an all-white image.
 */
package aztec;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;

import pdf417.PDF417Reader;

public class BarcodeReadersTest {

    /** Draws the code with a white margin, as a camera frame would hold it. */
    private static BinaryBitmap image(BarcodeFormat format, String text) throws Exception {
        // The writer may return a matrix of a different size from the 200 by 200 asked for, so the
        // padding below uses its real width and height.
        BitMatrix m = new MultiFormatWriter().encode(text, format, 200, 200);
        int pad = 20, w = m.getWidth() + 2 * pad, h = m.getHeight() + 2 * pad;
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // A pixel is black only inside the margin where the shifted matrix bit is set;
                // with pad 20, pixel (20,20) reads bit (0,0).
                boolean black = x >= pad && y >= pad && x < w - pad && y < h - pad && m.get(x - pad, y - pad);
                // Opaque ARGB black and white give the binarizer full contrast.
                pixels[y * w + x] = black ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
    }

    private static BinaryBitmap blank() {
        // A 120 by 120 all-white image that holds no code at all.
        int[] pixels = new int[120 * 120];
        java.util.Arrays.fill(pixels, 0xFFFFFFFF);
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(120, 120, pixels)));
    }

    private static void readsBack(Reader reader, BarcodeFormat format) throws Exception {
        Result result = reader.decode(image(format, "Order 4711 / branch 12"));
        assertEquals("Order 4711 / branch 12", result.getText());
        // The format check confirms each reader reports its own symbology, not just matching text.
        assertEquals(format, result.getBarcodeFormat());
    }

    @Test
    public void aztecReaderDecodesWhatTheWriterEncoded() throws Exception {
        readsBack(new AztecReader(), BarcodeFormat.AZTEC);
    }

    @Test
    public void pdf417ReaderDecodesWhatTheWriterEncoded() throws Exception {
        readsBack(new PDF417Reader(), BarcodeFormat.PDF_417);
    }

    @Test(expected = NotFoundException.class)
    public void aztecReaderFindsNothingInABlankImage() throws Exception {
        new AztecReader().decode(blank());
    }

    @Test(expected = NotFoundException.class)
    public void pdf417ReaderFindsNothingInABlankImage() throws Exception {
        new PDF417Reader().decode(blank());
    }
}
