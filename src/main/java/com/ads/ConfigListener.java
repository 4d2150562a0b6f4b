package com.ads;

/**
 * Told by AdManager once the ad config is ready.
 */
public interface ConfigListener
{
	public abstract void onConfigReady();
}
