/*
 * A WebView whose constructors give the superclass a context derived from the caller's, but
 * carrying a fresh default Configuration instead of the caller's.
 */
package com.norreto.sos.core.android.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {
    public LollipopFixedWebView(Context context) {
        super(withDefaultConfiguration(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(withDefaultConfiguration(context), attrs);
    }

    public static Context withDefaultConfiguration(Context context) {
        // The WebView is built on a context with a default configuration
        Configuration defaultConfiguration = new Configuration();
        // createConfigurationContext leaves the passed context as it is and returns a new one.
        return context.createConfigurationContext(defaultConfiguration);
    }

}
