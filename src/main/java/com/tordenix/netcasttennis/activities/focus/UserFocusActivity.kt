package com.tordenix.netcasttennis.activities.focus

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * 关注/粉丝列表页 Activity。
 * 通过 Intent extras 传入 userId 和 showFollowing 标志。
 */
@AndroidEntryPoint
class UserFocusActivity : Hilt_UserFocusActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val userId = intent.getStringExtra("focus_user_id") ?: ""
        // Without the extra, the following list is shown.
        val showFollowing = intent.getBooleanExtra("show_following", true)

        // A missing or blank focus_user_id leaves no user to list, so the activity closes before
        // any UI is set.
        if (userId.isBlank()) {
            finish()
            return
        }

        setContent {
            NetcastTennisTheme {
                UserFocusScreen(
                    userId = userId,
                    showFollowing = showFollowing,
                    onBack = { finish() },
                )
            }
        }
    }
}
