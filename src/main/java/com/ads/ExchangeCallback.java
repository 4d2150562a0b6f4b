/*
 * Gets 1 when the balance is below the required points and 0 in every other case.
 */
package com.ads;

public interface ExchangeCallback
{
	public abstract void onResult(int exchangeStatus);
}
