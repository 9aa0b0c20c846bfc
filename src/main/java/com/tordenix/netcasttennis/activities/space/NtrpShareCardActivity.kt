package com.tordenix.netcasttennis.activities.space

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NtrpShareCardActivity : Hilt_NtrpShareCardActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to empty strings instead of finishing, so the screen still
        // opens and must cope with a blank postId.
        val param = IntentCompat.getParcelableExtra(
            getIntent(), "PAGE_PARAMETER", NtrpShareCardActivityParameter::class.java,
        ) ?: NtrpShareCardActivityParameter("", "", "")
        // 不调 enableEdgeToEdge()。
        setContent {
            NetcastTennisTheme {
                NtrpShareCardScreen(
                    param = param,
                    onBack = { finish() },
                )
            }
        }
    }
}
