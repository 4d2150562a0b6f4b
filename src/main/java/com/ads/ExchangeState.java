/*
 * The outcomes of AdManager.checkExchangeState, in the order its checks test them; the last two
 * come from the final points comparison.
 */
package com.ads;

public enum ExchangeState
{
  EGetTrafficExchangeFailed,
  ENeverGotTrafficExchange,

	ETrafficExchangeNotOpen,

	EHaveNotReachLaunchTimeLimit,
	ENeverGotPointCount,
	EGetPointCountFailed,
	EPointCountEnough, 
	EPointCountNotEnough
}
