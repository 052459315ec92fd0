/*
 * Keeps link navigation inside the advert WebView by loading each requested URL into the same
 * view.
 */
package com.peltanex.nby.Activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

    class AdvertiseWebViewClient extends WebViewClient {
        final AdvertiseActivity activity;
        AdvertiseWebViewClient(AdvertiseActivity activity)
        {
            super();
            this.activity=activity;
        }
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells WebView the load was handled here rather than by the default
        // handling.
        return true;
    }
}
