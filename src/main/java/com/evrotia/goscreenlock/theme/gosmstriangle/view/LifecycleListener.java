/*
 * Four no-argument callbacks; ClockView refreshes on onShow and unregisters on onRelease.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

public interface LifecycleListener
{
	public abstract void onShow();
	public abstract void onTrigger();
	public abstract void onHide();
	public abstract void onRelease();
}
