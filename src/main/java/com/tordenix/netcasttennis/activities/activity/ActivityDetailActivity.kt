package com.tordenix.netcasttennis.activities.activity

import android.os.Bundle
import android.util.Log

import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat

import com.tordenix.netcasttennis.activities.BaseActivity
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityDetailActivity : Hilt_ActivityDetailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cancelled is the default, so back presses and a missing parameter both report cancel.
        // Only the second callback switches to OK.
        setResult(RESULT_CANCELED)
        val parameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            ActivityDetailPageParameter::class.java
        )
        // With no parameter the page cannot render, so it closes at once.
        if (parameter == null) {
            Log.e("ActivityDetailActivity", "参数为空，无法打开页面")
            finish()
            return
        }
        setContent {
            NetcastTennisTheme {
                ActivityDetailScreen(
                    parameter,
                    { finish() },
                    {
                        // Marks success without finishing, so the page stays open until the first
                        // callback closes it.
                        setResult(RESULT_OK)
                    }
                )
            }
        }
    }
}
