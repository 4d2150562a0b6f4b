/*
 * Stand-in for the ad SDK's ad view base class (the SDK itself can't be had here). The app names
 * its subclass to AppConnect.setAdViewClassName.
 */
package com.mobiware;

public class OffersWebView
{
}
