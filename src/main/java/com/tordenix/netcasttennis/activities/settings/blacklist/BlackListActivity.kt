package com.tordenix.netcasttennis.activities.settings.blacklist

import android.os.Bundle
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * 黑名单界面
 */
@AndroidEntryPoint
class BlackListActivity : Hilt_BlackListActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before setContent, since the Hilt base class performs injection in onCreate.
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                BlackListContent()

            }
        }
    }
}
