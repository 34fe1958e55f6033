/*
 * Declares WebView listener hooks: page start and finish, URL loads, JavaScript messages, and load
 * errors with their code, description and failing URL.
 */
package ellevex.android.utils;

import android.webkit.WebView;

public interface WebViewCallbacks {

    void onPageStarted(String url);

    void onPageFinished(WebView view, String url);

    void onUrlLoaded(String url);

    void onJsMessage(String processJsMessage);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
