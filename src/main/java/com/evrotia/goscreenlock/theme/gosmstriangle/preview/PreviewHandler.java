/*
 * Takes the height posted by PreviewContainerView.scheduleLayout and adds one centered, stretched
 * preview image to that container.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.preview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.gosmstriangle.R;

final class PreviewHandler extends Handler {

    PreviewHandler(PreviewContainerView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The child-count check means only the first message adds an image; later ones are
        // ignored.
        if (owner.previewData != null && owner.getChildCount() == 0) {
            // The 10 pixels taken off match the top padding set below.
            int prvHeight = msg.arg1 - 10;
            // Keeps the preview's aspect ratio: arg1 410 gives height 400, and with a preview size
            // of 300 by 500 the width is 300*400/500 = 240, truncated by integer division.
            int prvWidth = owner.previewWidth * prvHeight / owner.previewHeight;
            Bitmap bitmap = owner.previewData.getBitmap();
            ImageView iv = new ImageView(owner.context);
            iv.setBackgroundResource(R.drawable.theme_preview_imgbg);
            iv.setImageBitmap(bitmap);
            owner.setPadding(0, 10, 0, 0);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(prvWidth, prvHeight, Gravity.CENTER);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            owner.addView(iv, lp);
        }
    }

    final PreviewContainerView owner;
}
