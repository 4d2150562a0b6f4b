package com.ads;

/**
 * Receives the id of the ActionPopup button that was clicked.
 */
public interface ButtonCallback
{
	public abstract void onButtonClicked(int viewId);
}
