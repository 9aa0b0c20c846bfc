package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * 视频对比模式选择页
 *
 * 选中模式后跳转 [VideoComparisonCreateActivity]；
 * 创建页返回结果码 1002 时关闭本页。
 */
@AndroidEntryPoint
class ComparisonModeActivity : Hilt_ComparisonModeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate because result launchers must be registered before the activity
        // reaches STARTED; registering later throws.
        val createLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == 1002) {
                // Only result code 1002 closes this page too. Any other result, including a plain
                // back press, returns to mode selection.
                finish()
            }
        }

        setContent {
            NetcastTennisTheme {
                ComparisonModeScreen(
                    onBack = { finish() },
                    onModeSelected = { mode ->
                        createLauncher.launch(
                            createVideoComparisonCreateIntent(this@ComparisonModeActivity, mode)
                        )
                    }
                )
            }
        }
    }
}
