package com.ads;

/**
 * Told by OffersLoader once the ad parameters have been loaded, or have failed to load.
 */
public interface InitListener
{
	public abstract void onInit();
}
