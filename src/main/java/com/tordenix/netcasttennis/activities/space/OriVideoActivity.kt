package com.tordenix.netcasttennis.activities.space

import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class OriVideoActivity : Hilt_OriVideoActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 读取页面参数，缺失时关闭页面
        val pageParameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            OriVideoActivityParameter::class.java
        ) ?: run {
            Log.e("OriVideoActivity", "参数缺失，关闭页面")
            finish()
            // Return here so setContent never runs without a parameter. finish() alone does not
            // stop the rest of onCreate.
            return
        }

        // Called before setContent so the screen draws behind the system bars.
        enableEdgeToEdge()
        setContent {
            NetcastTennisTheme {
                OriVideoScreen(
                    postVideoResult = pageParameter.postVideoResult,
                    onDismiss =  { finish() }

                )
            }
        }


    }

}
