package com.tordenix.netcasttennis.activities.publishpost.analyzevideo

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.activities.publishpost.createPublishVideoPostActivityIntent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AnalyzeVideoActivity : Hilt_AnalyzeVideoActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The parameter is read with IntentCompat so the same typed lookup works on every API
        // level.
        val parameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            AnalyzeVideoActivityParameter::class.java
        )
        // Without the parameter there is no post to show, so the screen closes before any content
        // is set.
        if (parameter == null) {
            Log.e("AnalyzeVideo", "参数缺失，关闭页面")
            finish()
            return
        }

        // 发布成功回调
        val publishActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Only result code 1001 from the publish screen is passed on to this screen's caller
            // before finishing; any other result keeps this screen open.
            if (it.resultCode == 1001) {
                setResult(1001)
                finish()
            }
        }

        setContent {
            NetcastTennisTheme {
                // Going back to upload returns 1002, while plain back finishes with no result set.
                AnalyzeVideoScreen(
                    analyzePendingPost = parameter.analyzePendingPost,
                    cameraVideoId = parameter.cameraVideoId,
                    onBackToUploadVideo = { setResult(1002); finish() },
                    onNavigateBack = { finish() },
                    onNavigateToPublish = { newParameter ->
                        publishActivityResultLauncher.launch(
                            createPublishVideoPostActivityIntent(
                                this@AnalyzeVideoActivity,
                                newParameter
                            )
                        )
                    }
                )
            }
        }
    }
}
