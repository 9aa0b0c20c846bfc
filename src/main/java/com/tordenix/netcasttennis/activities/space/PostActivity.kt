package com.tordenix.netcasttennis.activities.space

import android.os.Bundle
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PostActivity : Hilt_PostActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing post_id falls back to an empty string, and the page still opens.
        val postId = intent.getStringExtra("post_id") ?: ""

        setContent {
            NetcastTennisTheme {
                // Going to result detail hands result code 1 to the caller. onBack finishes
                // without setting a result.
                PostScreen(
                    postId = postId,
                    onBack = { finish() },
                    onNavigateToResultDetail = {
                        setResult(1)
                        finish()
                    }
                )
            }
        }
    }
}
