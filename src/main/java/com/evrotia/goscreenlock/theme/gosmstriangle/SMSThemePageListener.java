/*
 * Writes each page position the preview container reports both to the indicator's focus and to the
 * activity's currentTab field, the value initView uses when it first focuses the indicator.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import com.evrotia.goscreenlock.theme.gosmstriangle.preview.PageChangeListener;

final class SMSThemePageListener implements PageChangeListener {
	final SMSThemePreviewActivity activity;

	SMSThemePageListener(SMSThemePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageChanged(int position) {
		this.activity.indicator.setFocusedIndex(position);
		this.activity.currentTab = position;
	}
}
