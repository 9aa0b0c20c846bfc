/*
 * Hosts the image-post publishing screen and tells its view model to close the page when the
 * activity finishes; a successful publish returns RESULT_PUBLISH_SUCCESS, while a plain exit sets
 * no result.
 */
package com.tordenix.netcasttennis.activities.publishpost

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PublishImagePostActivity : Hilt_PublishImagePostActivity() {
  private val model: PublishImagePostViewModel by viewModels()

  override fun finish() {
    model.closePage()
    super.finish()
  }

  override fun onDestroy() {
    // The isFinishing check skips closePage on configuration-change recreation, where the view
    // model is kept.
    if (isFinishing) model.closePage()
    super.onDestroy()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContent {
      NetcastTennisTheme {
        PublishImagePostScreen(
          onFinish = { finish() },
          onPublishFinish = {
            setResult(RESULT_PUBLISH_SUCCESS)
            finish()
          },
        )
      }
    }
  }
}
