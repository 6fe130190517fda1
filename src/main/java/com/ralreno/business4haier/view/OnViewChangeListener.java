/*
 * Callback interface that hands a single int view value to its listener.
 */
package com.ralreno.business4haier.view;

public interface OnViewChangeListener {
	public void OnViewChange(int view);
}
