/*
 * Keeps link navigation in the same view: each requested URL is loaded into the calling view, and
 * returning true marks the request as handled.
 */
package app.ui.controls;

import com.nx.baseui.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class InPlaceWebViewClient extends WebViewClient {

    public final X5WebView webView;

    public InPlaceWebViewClient(X5WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
