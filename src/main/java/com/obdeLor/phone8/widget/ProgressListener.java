/*
 * Callbacks reporting indexed progress, as a fractional value or as a bare index.
 */
package com.obdeLor.phone8.widget;

public interface ProgressListener {
	public void onProgressChanged(int index, float progress);
	public void onProgress(int index);
}
