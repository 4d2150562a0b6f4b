/*
 * Subclass of OffersWebView that adds no members or behaviour.
 */
package com.quanotra.screensaver;

import com.mobiware.OffersWebView;

public class MyMobiView extends OffersWebView {
}
