/*
 * Container that shows one preview image sized to a height known only after layout. setPreviewData
 * creates a PreviewHandler only when the data's state is 0. scheduleLayout then posts the measured
 * height to that handler, which adds the image on its looper thread. The package-private fields
 * are read by PreviewHandler.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.preview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;

import com.evrotia.goscreenlock.theme.gosmstriangle.R;

public final class PreviewContainerView extends PreviewFrameLayout {

    Context context;
    private Handler handler;
    private LayoutInflater inflater;
    PreviewData previewData;
    int previewWidth;
    int previewHeight;

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void scheduleLayout(int actualHeight) {
        // Nothing is posted for a height of zero or less, or when the data's state was not 0 when
        // it was set.
        if (actualHeight <= 0 || handler == null) {
            return;
        } else {
            Message msg = new Message();
            msg.arg1 = actualHeight;
            handler.sendMessage(msg);
            return;
        }
    }

    public PreviewContainerView(Context context) {
        super(context);
        this.context = context;
    }

    public final void setPreviewData(PreviewData data) {
        previewData = data;
        inflater = LayoutInflater.from(context);
        switch (data.getState()) {
            case 0:
                // Created on the calling thread, so it is bound to that thread's looper.
                handler = new PreviewHandler(this);
                previewWidth = context.getResources().getDimensionPixelOffset(R.dimen.preview_width);
                previewHeight = context.getResources().getDimensionPixelOffset(R.dimen.preview_height);
                break;
            default:
                break;
        }
    }
}
