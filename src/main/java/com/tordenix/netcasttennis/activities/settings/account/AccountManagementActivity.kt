package com.tordenix.netcasttennis.activities.settings.account

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt requires this on the hosting activity before composables shown here can obtain injected
 * view models.
 */
@AndroidEntryPoint
class AccountManagementActivity : Hilt_AccountManagementActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                AccountManagementContent()
            }
        }
    }
}
