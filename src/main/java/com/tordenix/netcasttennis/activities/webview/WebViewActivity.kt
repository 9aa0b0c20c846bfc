/*
 * Shows an in-app web page by reading the WebViewActivityParameter stored under "PAGE_PARAMETER"
 * and rendering WebViewScreen inside the app theme.
 */
package com.tordenix.netcasttennis.activities.webview

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Surface
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WebViewActivity : Hilt_WebViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one written by createWebViewActivityIntent, and the !! throws if
        // the extra is missing.
        val parameter = intent.getParcelableExtra<WebViewActivityParameter>("PAGE_PARAMETER")!!
        setContent {
            NetcastTennisTheme {
                Surface {
                    WebViewScreen(parameter)
                }
            }
        }
    }
}
