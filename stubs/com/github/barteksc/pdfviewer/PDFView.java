/*
 * Stand-in for android-pdf-viewer's PDFView (the library is not served here), with only the
 * members the app calls. load() opens the document with the platform's PdfRenderer, renders each
 * page into an image of a scrolling column, reports the page count to the load listener and the
 * page shown (the default page at first, then the one scrolled to) to the page-change listener.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;

public class PDFView extends RelativeLayout {

    private final ScrollView scroller;
    private final LinearLayout pages;
    private PdfRenderer renderer;
    private OnPageChangeListener pageChangeListener;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scroller.addView(pages, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scroller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scroller.setOnScrollChangeListener((view, x, y, oldX, oldY) -> {
            int page = 0;
            while (page + 1 < pages.getChildCount() && pages.getChildAt(page + 1).getTop() <= y) {
                page++;
            }
            if (page != currentPage && pageChangeListener != null) {
                currentPage = page;
                pageChangeListener.onPageChanged(page, pages.getChildCount());
            }
        });
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public Configurator fromFile(File file) {
        return new Configurator(Uri.fromFile(file));
    }

    /** Closes the document and drops its pages. */
    public void recycle() {
        pages.removeAllViews();
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }

    public class Configurator {

        private final Uri uri;
        private int defaultPage;
        private int spacing;
        private OnLoadCompleteListener loadListener;
        private OnPageChangeListener changeListener;

        Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** Space between pages, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        /**
         * The swipe setting is ignored in this stub, and the ScrollView always scrolls. In the
         * library, enableSwipe(false) stops the user moving between pages by hand.
         */
        public Configurator enableSwipe(boolean swipe) {
            return this;
        }

        /**
         * This stub ignores autoSpacing, so only spacing sets the gap. The library instead sizes
         * the gap so that each page fits the screen on its own.
         */
        public Configurator autoSpacing(boolean autoSpacing) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.loadListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.changeListener = listener;
            return this;
        }

        /**
         * This stub loads on the calling thread and renders every page to a full bitmap at once,
         * unlike the library, which decodes in the background. A file that cannot be opened is
         * only logged: no listener is called, and there is no error callback.
         */
        public void load() {
            recycle();
            try {
                ParcelFileDescriptor input = "file".equals(uri.getScheme())
                        ? ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY)
                        : getContext().getContentResolver().openFileDescriptor(uri, "r");
                renderer = new PdfRenderer(input);
            } catch (IOException | RuntimeException e) {
                Log.e("PDFView", "cannot open " + uri, e);
                return;
            }
            int gap = (int) (spacing * getResources().getDisplayMetrics().density);
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                ImageView image = new ImageView(getContext());
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = gap;
                pages.addView(image, params);
            }
            int count = pages.getChildCount();
            currentPage = Math.max(0, Math.min(defaultPage, count - 1));
            pageChangeListener = changeListener;
            if (loadListener != null) {
                loadListener.loadComplete(count);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(currentPage, count);
            }
        }
    }
}
