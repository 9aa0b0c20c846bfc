package com.tordenix.netcasttennis.activities.publishpost.camera

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

/** 相机页入口 参数为摄像头 id，以及是否正在录制。缺少参数时直接关闭页面。 */
@AndroidEntryPoint
class CameraActivity : Hilt_CameraActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or one of another type under "PAGE_PARAMETER", gives null.
        val parameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            CameraActivityParameter::class.java,
        ) ?: run {
            finish()
            // finish() does not end onCreate; return so setContent never runs without a parameter.
            return
        }
        setContent {
            NetcastTennisTheme {
                CameraScreen(
                    cameraId = parameter.cameraId,
                    isRecording = parameter.isRecording,
                    onBack = { finish() },
                )
            }
        }
    }
}
