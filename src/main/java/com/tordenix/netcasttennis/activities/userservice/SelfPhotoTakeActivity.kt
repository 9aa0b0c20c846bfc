package com.tordenix.netcasttennis.activities.userservice

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.activities.BaseActivity
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme

class SelfPhotoTakeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one the caller used when putting the parameter in the intent.
        val parameter = IntentCompat.getParcelableExtra(
            intent, "PAGE_PARAMETER", SelfPhotoTakeActivityParameter::class.java,
        )
        // Without a parameter there is nothing to render, so the activity closes before
        // setContent.
        if (parameter == null) {
            finish()
            return
        }
        setContent {
            NetcastTennisTheme {
                SelfPhotoTakeScreen(
                    parameter = parameter,
                    onNavigateBack = { finish() }
                )
            }
        }
    }
}
