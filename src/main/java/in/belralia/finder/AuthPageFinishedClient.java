/*
 * WebView client for the authentication screen that scrolls each finished page back to its
 * top-left corner.
 */
package in.belralia.finder;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AuthPageFinishedClient extends WebViewClient {
    final AuthenticationActivity activity;

    AuthPageFinishedClient(AuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.scrollTo(0,0);
    }
}
