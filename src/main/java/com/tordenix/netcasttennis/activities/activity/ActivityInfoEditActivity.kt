package com.tordenix.netcasttennis.activities.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityInfoEditActivity : Hilt_ActivityInfoEditActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing or unreadable extra falls back to an empty Activity, so the screen always
        // receives a parameter.
        val pageParameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            ActivityInfoEditPageParameter::class.java
        ) ?: ActivityInfoEditPageParameter(activity = Activity.empty)

        setContent {
            NetcastTennisTheme {
                // Only onDone sets RESULT_OK; closing finishes without a result, so the caller
                // sees RESULT_CANCELED.
                ActivityInfoEditScreen(
                    pageParameter = pageParameter,
                    onClose = { finish() },
                    onDone = {
                        setResult(RESULT_OK)
                        finish()
                    },
                )
            }
        }
    }
}
