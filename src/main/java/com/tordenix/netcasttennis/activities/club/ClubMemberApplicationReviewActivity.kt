package com.tordenix.netcasttennis.activities.club

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * 协会申请审核独立页面。
 */
@AndroidEntryPoint
class ClubMemberApplicationReviewActivity : Hilt_ClubMemberApplicationReviewActivity() {

    /**
     * 初始化审核页面并注入审核内容。
     * @param savedInstanceState 当前页面的恢复状态。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            ClubMemberApplicationReviewActivityParameter::class.java,
        )
        // Without a parameter there is nothing to review, so the page closes; the return keeps
        // setContent from running.
        if (parameter == null) {
            finish()
            return
        }
        setContent {
            NetcastTennisTheme {
                ClubMemberApplicationReviewScreen(
                    parameter = parameter,
                    onBack = { finish() },
                    onResult = { status ->
                        setResult(
                            Activity.RESULT_OK,
                            Intent().apply {
                                // RESULT_OK with the status is set only on a review outcome;
                                // onBack finishes with the default canceled result.
                                putExtra("club_review_result_status_key", status.value)
                            },
                        )
                        finish()
                    },
                )
            }
        }
    }
}
