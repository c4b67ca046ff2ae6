package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the android-pdf-viewer's com.github.barteksc.pdfviewer.PDFView, a PDF renderer that
 * can't be had here. It renders nothing: it keeps the document it was given and the options it
 * was loaded with.
 */
public class PDFView extends FrameLayout {

    private byte[] loadedBytes;
    private int currentPage;
    private boolean swipeVertical = true;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(bytes);
    }

    /** Stand-in only (for tests): the document last loaded, or null. */
    public byte[] getLoadedBytes() {
        return loadedBytes;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isSwipeVertical() {
        return swipeVertical;
    }

    public class Configurator {
        private final byte[] bytes;
        private int defaultPage;
        private boolean swipeHorizontal;

        private Configurator(byte[] bytes) {
            this.bytes = bytes;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public void load() {
            loadedBytes = bytes;
            currentPage = defaultPage;
            swipeVertical = !swipeHorizontal;
            invalidate();
        }
    }
}
