package com.tordenix.netcasttennis.activities.settings.report

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_ReportSubmitActivity, which this class extends so it can receive injected
 * dependencies.
 */
@AndroidEntryPoint
class ReportSubmitActivity: Hilt_ReportSubmitActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 从 Intent 中获取 Parcelable 类型的页面参数，缺失时不设置页面内容
        val pageParameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            ReportSubmitActivityParameter::class.java
        ) ?: return

        setContent {
            NetcastTennisTheme {
                // Keyed on the activity, so the same onBack lambda is kept across recompositions.
                val onBack = remember(this) { { finish() } }
                ReportSubmitContent(
                    parameter = pageParameter,
                    onBack = onBack, // 关闭当前页面
                )
            }
        }
    }
}
