package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for android-pdf-viewer's OnLoadCompleteListener (the library is not served here).
 */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
