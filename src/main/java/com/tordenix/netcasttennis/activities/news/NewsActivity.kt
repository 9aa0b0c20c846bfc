package com.tordenix.netcasttennis.activities.news

import android.os.Bundle
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * 资讯页面（Compose）。
 */
@AndroidEntryPoint
class NewsActivity : Hilt_NewsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs first so the generated Hilt base injects fields before the Compose
        // content reads them.
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                NewsPageContent(isLoading = true)
            }
        }
    }
}
