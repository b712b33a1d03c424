/*
 * One Bundle callback; both badge views reload counts from ScreenConfig here.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import android.os.Bundle;

public interface RestorableListener
{
	public abstract void onRestoreState(Bundle bundle);
}
