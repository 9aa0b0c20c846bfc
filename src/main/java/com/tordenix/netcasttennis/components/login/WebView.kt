/*
 * Hosts an Android WebView in Compose that fills its space, with JavaScript, DOM storage and
 * mixed-content compatibility on and file access off. The factory builds and configures the view
 * once. The update lambda calls loadUrl with pageUrl after creation and again each time it reruns.
 */
package com.tordenix.netcasttennis.components.login

import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun WebViewComponent(
    modifier: Modifier = Modifier,
    // 传入的网址
    pageUrl:String,
) {
    AndroidView(factory = { context ->
        WebView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // A plain WebViewClient keeps link navigation inside this view instead of handing it
            // to another app.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.allowContentAccess =true
            settings.allowFileAccess = false
            settings.loadsImagesAutomatically = true
            settings.blockNetworkLoads = false
            settings.blockNetworkImage = false
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.domStorageEnabled = true

        }
    }, modifier = modifier.fillMaxSize(),
        update = { it.loadUrl(pageUrl) })
}
