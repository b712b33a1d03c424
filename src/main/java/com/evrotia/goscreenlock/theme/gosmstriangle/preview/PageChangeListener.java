package com.evrotia.goscreenlock.theme.gosmstriangle.preview;

/**
 * Interface definition for a callback to be invoked when the current page
 * changes.
 */
public interface PageChangeListener {

	/**
	 * This method will be invoked when a new page becomes selected.
	 * @param newIndex index of the new selected page
	 */
	void onPageChanged(int newIndex);

}
