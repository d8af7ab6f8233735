/*
 * No-argument, no-result callback interface with a single method.
 */
package com.draleren.pishbin;

public interface OnCompleteListener {
	public void onComplete();
}
