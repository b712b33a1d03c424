/*
 * Keeps LockThemePreviewActivity's indicator focus and its currentTab field equal to the page
 * position the preview container reports, updating the indicator first.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import com.evrotia.goscreenlock.theme.gosmstriangle.preview.PageChangeListener;

final class LockThemePageListener implements PageChangeListener {
	final LockThemePreviewActivity activity;

	LockThemePageListener(LockThemePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageChanged(int position) {
		this.activity.indicator.setFocusedIndex(position);
		this.activity.currentTab = position;
	}
}
