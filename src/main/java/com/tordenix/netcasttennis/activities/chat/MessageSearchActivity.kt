package com.tordenix.netcasttennis.activities.chat

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * 消息搜索页面
 */
@AndroidEntryPoint
class MessageSearchActivity : Hilt_MessageSearchActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            NetcastTennisTheme {
                // Keyed on the activity, remember keeps one onBack lambda across recompositions,
                // giving MessageSearchScreen a stable callback.
                val onBack = remember(this) { { finish() } }
                MessageSearchScreen(onBack = onBack)
            }
        }
    }
}
