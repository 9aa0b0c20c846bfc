package com.tordenix.netcasttennis.activities.landing

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.activities.login.launchLoginActivity
import com.tordenix.netcasttennis.activities.main.launchMainActivity
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * 冷启动门户 Activity：承载 LandingScreen，并提供跳转登录页与主页的回调。
 */
@AndroidEntryPoint
class LandingActivity : Hilt_LandingActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                // Inside these lambdas, this is the activity, so both launch helpers receive it as
                // their Activity context.
                LandingScreen(
                    onNavigateToQuickSetup = { launchLoginActivity(this) },
                    onNavigateToMain = { launchMainActivity(this) },
                )
            }
        }
    }
}
