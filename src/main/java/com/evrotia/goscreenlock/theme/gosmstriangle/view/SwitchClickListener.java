/*
 * Handles clicks on SwitchPanelView's icon. It resets the TriangleLockView layout, then shows the
 * charging state only when switchState is not 1 and both missed counts are zero or below.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import android.view.View;

final class SwitchClickListener implements View.OnClickListener {

	final SwitchPanelView owner;

	SwitchClickListener(SwitchPanelView panelView) {
		owner = panelView;
	}

	@Override
	public void onClick(View v) {
		TriangleLockView.resetLayout();

		// 切换按钮时候同时判断情况
		if (ScreenConfig.switchState != 1
				&& ScreenConfig.missedCallCount <= 0
				&& ScreenConfig.missedMessageCount <= 0) {
			ChargingTriangleView.showChargingState();

		}
	}
}
