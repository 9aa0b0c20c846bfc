package com.tordenix.netcasttennis.activities.cropimg

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.ui.Modifier
import com.tordenix.netcasttennis.activities.BaseActivity
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme

class CropImgActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a parameter there is nothing to crop, so the activity closes before any content
        // is set.
        val param = intent.getParcelableExtra<CropImgActivityParameter>("PAGE_PARAMETER") ?: run {
            finish()
            return
        }

        setContent {
            NetcastTennisTheme {
                // Keeps the crop screen clear of the status and navigation bars.
                val pagePadding = Modifier
                    .statusBarsPadding()
                    .navigationBarsPadding()

                CropScreen(
                    param = param,
                    modifier = pagePadding,
                    onComplete = { uri ->
                        val result = Intent().apply {
                            // The caller reads the cropped image uri under this key when the
                            // result is RESULT_OK.
                            putExtra("PAGE_RESULT_PARAMETER", uri)
                        }
                        setResult(RESULT_OK, result)
                        finish()
                    },
                )
            }
        }
    }
}
