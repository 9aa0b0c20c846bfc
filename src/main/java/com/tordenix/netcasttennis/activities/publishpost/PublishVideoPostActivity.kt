package com.tordenix.netcasttennis.activities.publishpost

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.activities.main.returnToMainAfterReportPublished
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PublishVideoPostActivity : Hilt_PublishVideoPostActivity() {

	private val model: PublishVideoPostViewModel by viewModels()

	/**
	 * closePage also runs from onDestroy when finishing, so one close can call it twice.
	 */
	override fun finish() {
		model.closePage()
		super.finish()
	}

	override fun onDestroy() {
		if (isFinishing) {
			model.closePage()
		}
		super.onDestroy()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		val parameterValue = IntentCompat.getParcelableExtra(
			intent,
			"PAGE_PARAMETER",
			PublishVideoPostActivityParameter::class.java
		)

		// No parameter, or neither a report id nor a non-blank video URL, leaves nothing to
		// publish, so close before initialising the model.
		if (parameterValue == null || (parameterValue.reportId == null && parameterValue.videoOssUrl.isBlank())) {
			finish()
			return
		}

		model.initWithParam(parameterValue)

		setContent {
			NetcastTennisTheme {
				PublishVideoPostScreen(
					parameter = parameterValue,
					onBackClick = {
						finish()
					},
					onPublishCompleted = {
						if (parameterValue.reportId != null) {
							// Only report publishes go back to the main screen.
							returnToMainAfterReportPublished(this)
						}
						setResult(1001)
						finish()
					}
				)
			}
		}
	}
}
