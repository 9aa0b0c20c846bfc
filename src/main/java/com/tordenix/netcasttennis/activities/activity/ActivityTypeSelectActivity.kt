package com.tordenix.netcasttennis.activities.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityTypeSelectActivity : Hilt_ActivityTypeSelectActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing parameter falls back to the default instance here, so this page always opens.
        val parameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            ActivityTypeSelectPageParameter::class.java
        ) ?: ActivityTypeSelectPageParameter()

        setContent {
            NetcastTennisTheme {
                // RESULT_OK is set only through onSuccess. Back closes with no result.
                ActivityTypeSelectScreen(
                    parameter = parameter,
                    onBack = { finish() },
                    onSuccess = {
                        setResult(RESULT_OK)
                        finish()
                    },
                )
            }
        }
    }
}
