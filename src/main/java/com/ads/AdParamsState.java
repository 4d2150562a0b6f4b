/*
 * checkExchangeState tells apart only the failed and not-fetched values and treats every other
 * value as fetched.
 */
package com.ads;

public enum AdParamsState
{
	EHaveNotGotParams, 
  EGettingFromNet,
  EGettingFromNet1,
	EGettingFromNet2,
	EGetParamsFailed,
	EGetParamsSuccess
}
