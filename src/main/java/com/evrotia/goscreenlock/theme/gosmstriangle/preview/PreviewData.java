/*
 * Holds the preview bitmap and a state that starts at 1; PreviewContainerView builds its handler
 * only if clearState has set the state to 0 before setPreviewData.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.preview;

import android.graphics.Bitmap;

public final class PreviewData {
    private int state;
    private Bitmap bitmap;
    private int pageIndex;

    public PreviewData() {
        state = 1;
        pageIndex = 0;
    }

    public final int getState() {
        return state;
    }

    public final void clearState() {
        state = 0;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
