package com.tordenix.netcasttennis.activities.chat

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Chat page; it needs a ChatActivityParameter under the "PAGE_PARAMETER" extra and closes itself
 * without one.
 */
@AndroidEntryPoint
class ChatActivity : Hilt_ChatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 从 Intent 获取参数
        val params = IntentCompat.getParcelableExtra(intent, "PAGE_PARAMETER", ChatActivityParameter::class.java)
        if (params == null) {
            // 参数为空，记录日志并关闭页面
            Log.e("ChatActivity", "参数为空，无法打开聊天页面")
            // finish() only schedules closing, so the return is what stops setContent running
            // without parameters.
            finish()
            return
        }

        setContent {
            NetcastTennisTheme {
                ChatScreen(
                    params = params,
                    navigateBack = { finish() },
                )
            }
        }
    }
}
