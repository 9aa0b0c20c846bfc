package com.tordenix.netcasttennis.activities.login

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.Surface
import androidx.core.content.IntentCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * 验证码登录页，缺少页面参数时直接关闭。
 */
@AndroidEntryPoint
class LoginCodeActivity : Hilt_LoginCodeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val command = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            LoginCodeActivityParameter::class.java,
        ) ?: run {
            // Without the parameter the screen cannot be built. Return stops setContent from
            // running after finish.
            finish()
            return
        }

        setContent {
            NetcastTennisTheme {
                Surface {
                    // The view model comes from hiltViewModel, scoped to this activity.
                    LoginCodeScreen(
                        parameter = command,
                        onBackClick = { finish() },
                        onLoginSuccess = {
                            finish()
                        },
                        viewModel = hiltViewModel<LoginViewModel>(),
                    )
                }
            }
        }
    }
}
