/*
 * Hides the advert page's progress bar and shows its web view once the page load reports complete,
 * using views held by the AdvertiseActivity passed in.
 */
package com.peltanex.nby.Activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

    class AdvertiseChromeClient extends WebChromeClient {
        final AdvertiseActivity activity;
        AdvertiseChromeClient(AdvertiseActivity activity)
        {
            super();
            this.activity=activity;
        }
    public void onProgressChanged(WebView view, int progress) {
        // Only the final value 100 swaps the views; partial progress leaves the web view hidden.
        if (progress == 100) {
            this.activity.progressBar.setVisibility(View.INVISIBLE);
            this.activity.webView.setVisibility(View.VISIBLE);
        }

    }
}
