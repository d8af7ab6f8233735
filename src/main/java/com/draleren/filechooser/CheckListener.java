package com.draleren.filechooser;

/**
 * An object of this type is used to respond to check box click events.
 * Implementers can customize responses to click events by implementing
 * the onCheckChanged method.
 * 
 */
public interface CheckListener {

	/**
	 * Called after the adapter has stored the new state, including for unchecks.
	 */
	void onCheckChanged(int position, boolean isChecked);
}
