package com.tordenix.netcasttennis.activities.space

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.activities.BaseActivity
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme

/**
 * 图片放大查看页。
 */
class ImageDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val param = IntentCompat.getParcelableExtra(
            getIntent(), "PAGE_PARAMETER", ImageDetailActivityParameter::class.java
        )
        // Close at once when there is nothing to show: a missing parameter, or empty imgs unless
        // useUIimage is set with at least one local URI. Returning skips setContent.
        if (param == null || (param.imgs.isEmpty() && !(param.useUIimage && param.localImageUris.isNotEmpty()))) {
            finish()
            return
        }
        enableEdgeToEdge()
        setContent {
            NetcastTennisTheme {
                ImageDetailScreen(
                    param = param,
                    onBack = { finish() },
                )
            }
        }
    }
}
