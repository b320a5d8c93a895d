/*
 * WebView client that loads every link inside the same WebView; returning true tells the WebView
 * the URL was handled, so no external browser opens.
 */
package in.belralia.finder;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AuthUrlOverrideClient extends WebViewClient {
    final AuthenticationActivity activity;

    AuthUrlOverrideClient(AuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
