package com.tordenix.netcasttennis.activities.login

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.Surface
import androidx.hilt.navigation.compose.hiltViewModel
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_RegisterActivity from this annotation; extending it lets hiltViewModel
 * supply injected view models.
 */
@AndroidEntryPoint
class RegisterActivity : Hilt_RegisterActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContent {
			NetcastTennisTheme {
				Surface {
					// onFinish closes this activity.
					RegisterScreen(
						onFinish = { finish() },
						loginViewModel = hiltViewModel()
					)
				}
			}
		}
	}
}
