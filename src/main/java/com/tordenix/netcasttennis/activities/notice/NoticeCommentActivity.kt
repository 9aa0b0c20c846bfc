package com.tordenix.netcasttennis.activities.notice

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NoticeCommentActivity : Hilt_NoticeCommentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                // The caller gets RESULT_OK only when leaving through onBack; setResult must come
                // before finish to be delivered.
                NoticeCommentScreen(onBack = { setResult(RESULT_OK); finish() })
            }
        }
    }
}
