package com.tordenix.netcasttennis.activities.settings.opinion

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Marked as a Hilt entry point so injected dependencies used by the composed content can be
 * provided.
 */
@AndroidEntryPoint
class OpinionSubmitActivity : Hilt_OpinionSubmitActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                OpinionSubmitContent()
            }
        }
    }
}
