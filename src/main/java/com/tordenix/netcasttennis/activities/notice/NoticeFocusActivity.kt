package com.tordenix.netcasttennis.activities.notice

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * 通知模块关注消息入口页。
 */
@AndroidEntryPoint
class NoticeFocusActivity : Hilt_NoticeFocusActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                // Setting RESULT_OK before finish lets the caller see the close; finishing without
                // it reports RESULT_CANCELED.
                NoticeFocusScreen(
                    onClose = {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                )
            }
        }
    }
}
