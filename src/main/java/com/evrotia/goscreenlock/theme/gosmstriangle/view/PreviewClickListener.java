/*
 * Handles taps on the preview spinner in two steps: the first tap sets previewRequested and shows
 * the after image, and the next tap sends the themepreview unlock broadcast.
 * TriangleLockView.onTrigger clears the flag, which restarts the sequence.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.evrotia.goscreenlock.theme.gosmstriangle.R;
import com.evrotia.goscreenlock.theme.gosmstriangle.util.UnlockUtils;

final class PreviewClickListener implements View.OnClickListener {

	final TriangleLockView owner;

	PreviewClickListener(TriangleLockView view) {
		super();
		owner = view;
	}

	@Override
	public void onClick(View v) {
		if (owner.previewRequested) {
			UnlockUtils.sendUnlockBroadcast(owner.getContext(),"themepreview");
		} else {
			owner.previewRequested = true;
			owner.spinnerImage.setVisibility(View.VISIBLE);
			owner.spinnerImage.setBackgroundDrawable(new BitmapDrawable(ResourceUtil.loadBitmap(owner.getContext(),R.drawable.juhua_after)));
		}
	}
}
