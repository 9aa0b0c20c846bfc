/*
 * Declares the method through which a Hilt component injects dependencies into a WebViewActivity.
 */
package com.tordenix.netcasttennis.activities.webview;

public interface WebViewActivity_GeneratedInjector {
  void injectWebViewActivity(WebViewActivity webViewActivity);
}
