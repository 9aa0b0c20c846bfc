package com.tordenix.netcasttennis.activities.publishpost.camera

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * 视频状态页，参数为摄像头 id。缺少参数时直接关闭页面。
 */
@AndroidEntryPoint
class CameraStatusActivity : Hilt_CameraStatusActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the extra is absent or is not a CameraStatusActivityParameter.
        val parameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            CameraStatusActivityParameter::class.java,
        ) ?: run {
            finish()
            // finish() only schedules closing; return keeps setContent from running without a
            // parameter.
            return
        }
        setContent {
            NetcastTennisTheme {
                CameraStatusScreen(
                    cameraId = parameter.cameraId,
                    onBack = { finish() },
                )
            }
        }
    }
}
