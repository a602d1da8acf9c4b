package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
    @Test
    public void probe() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.pdf");
        java.nio.file.Files.write(f.toPath(), "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R 4 0 R]/Count 2>>endobj\n3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\n4 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n".getBytes());
        if (false) {
        android.graphics.pdf.PdfDocument doc = new android.graphics.pdf.PdfDocument();
        try {
            android.graphics.pdf.PdfDocument.Page p = doc.startPage(new android.graphics.pdf.PdfDocument.PageInfo.Builder(100, 100, 1).create());
            doc.finishPage(p);
            FileOutputStream out = new FileOutputStream(f);
            doc.writeTo(out);
            out.close();
            System.out.println("PROBE pdfdoc size " + f.length());
        } catch (Throwable t) { System.out.println("PROBE pdfdoc " + t); }
        }
        try {
            PdfRenderer r = new PdfRenderer(ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY));
            System.out.println("PROBE count " + r.getPageCount());
            PdfRenderer.Page page = r.openPage(0);
            Bitmap b = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            page.render(b, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            System.out.println("PROBE rendered " + b.getWidth());
        } catch (Throwable t) { t.printStackTrace(System.out); System.out.println("PROBE renderer " + t); }
    }
}
