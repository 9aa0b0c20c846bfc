package com.tordenix.netcasttennis.activities.notice

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SystemNoticeActivity : Hilt_SystemNoticeActivity() {
    /**
     * Closing reports RESULT_OK before finishing, so the caller's result callback always sees a
     * normal return.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                SystemNoticeScreen(
                    onClose = {
                        setResult(Activity.RESULT_OK)
                        finish()
                    },
                )
            }
        }
    }
}
