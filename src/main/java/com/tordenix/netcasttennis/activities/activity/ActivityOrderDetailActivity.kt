/*
 * Hosts the order detail screen. It reads its parameter from the intent and renders
 * ActivityOrderDetailScreen under the app theme. After payment it closes with RESULT_OK; on any
 * other exit it simply finishes.
 */
package com.tordenix.netcasttennis.activities.activity

import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityOrderDetailActivity : Hilt_ActivityOrderDetailActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a parameter the page cannot render. It logs, finishes, and returns before
        // setContent, so no UI is ever composed.
        val parameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            ActivityOrderDetailActivityParameter::class.java
        ) ?: run {
            Log.e("ActivityOrderDetailActivity", "参数为空，无法打开页面")
            finish()
            return
        }

        setContent {
            NetcastTennisTheme {
                // onPayFinish sets RESULT_OK before finishing, so a caller that launched this page
                // for a result can tell a completed payment from a plain close.
                ActivityOrderDetailScreen(
                    param = parameter,
                    onFinish = { finish() },
                    onPayFinish = {
                        setResult(RESULT_OK)
                        finish()
                    },
                )
            }
        }
    }
}
