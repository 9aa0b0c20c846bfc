/*
 * Opens and renders an in-app web page. Callers use either launchWebViewActivity form, which
 * passes the parameter to WebViewActivity under "PAGE_PARAMETER". The activity then renders
 * WebViewScreen, which draws a title bar whose back action closes the activity. Below that bar
 * sits a WebView sized to the remaining screen.
 */
package com.tordenix.netcasttennis.activities.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.ui.theme.appTextBarHeight
import com.tordenix.netcasttennis.ui.theme.getTopBarHeight

fun launchWebViewActivity(context: Context, parameter: WebViewActivityParameter) {
    context.startActivity(createWebViewActivityIntent(context, parameter))
}

/**
 * JvmName is needed because this extension compiles to the same static signature (Context,
 * WebViewActivityParameter) as the function above.
 */
@JvmName("launchWebViewActivityFrom")
fun Context.launchWebViewActivity(parameter: WebViewActivityParameter) = launchWebViewActivity(this, parameter)

fun createWebViewActivityIntent(context: Context, parameter: WebViewActivityParameter): Intent {
    return Intent(context, WebViewActivity::class.java).also {
        // This key must match the one WebViewActivity reads, or its !! throws.
        it.putExtra("PAGE_PARAMETER", parameter)
    }
}

// 使用 WebView 的页面
@Composable
fun WebViewScreen(
    parameter: WebViewActivityParameter,
) {
    // On back click this is cast to Activity, so the screen must be hosted directly by an
    // Activity.
    val context = LocalContext.current

    val screenHeightDp = LocalConfiguration.current.screenHeightDp

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            AppTextBar(
                parameter.title,
                true,
                onLeftClick = {
                    (context as Activity).finish()
                }
            )
        }
    ) {
        // Offsets the view below both bars and gives it the rest of the screen height, e.g. 800dp
        // minus 56dp and 24dp bars leaves 720dp.
        val webViewModifier = Modifier
            .padding(top = appTextBarHeight + getTopBarHeight(context))
            .fillMaxWidth()
            .height(screenHeightDp.dp - appTextBarHeight - getTopBarHeight(context))

        // factory builds and configures the WebView once, and update loads parameter.url again on
        // each recomposition.
        AndroidView(
            factory = {
                WebView(it).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // A plain WebViewClient keeps followed links inside this WebView instead of
                    // handing them to an external browser.
                    webViewClient = WebViewClient()
                    settings.javaScriptEnabled = true

                    settings.apply {
                        mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                        javaScriptCanOpenWindowsAutomatically = true
                        allowContentAccess = true
                        allowFileAccess = true

                        loadsImagesAutomatically = true
                        blockNetworkLoads = false
                        blockNetworkImage = false

                        // Honours the page's viewport meta tag and zooms out so the page width
                        // fits the screen.
                        useWideViewPort = true
                        loadWithOverviewMode = true

                        domStorageEnabled = true
                    }

                    loadUrl(parameter.url)
                }
            },
            update = {
                it.loadUrl(parameter.url)
            },
            modifier = webViewModifier
        )
    }
}
