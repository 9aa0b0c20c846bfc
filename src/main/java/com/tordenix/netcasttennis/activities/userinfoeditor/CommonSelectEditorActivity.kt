package com.tordenix.netcasttennis.activities.userinfoeditor

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.activities.BaseActivity
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme

/**
 * Back finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
class CommonSelectEditorActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // --- 从 Intent 填充数据 ---
        val initValue = intent.getStringExtra("init_value") ?: ""
        val pageTitle = intent.getStringExtra("page_title") ?: ""
        val labels = intent.getStringArrayListExtra("labels") ?: arrayListOf()
        val values = intent.getStringArrayListExtra("values") ?: arrayListOf()
        val hint   = intent.getStringExtra("hint") ?: ""

        // Pairs labels and values by index; zip stops at the shorter list, so 3 labels with 2
        // values give only 2 options, and a missing list gives none.
        val options = labels.zip(values)

        setContent {
            NetcastTennisTheme {
                CommonSelectEditorScreen(
                    initValue = initValue,
                    pageTitle = pageTitle,
                    options   = options,
                    hint      = hint,
                    onBack    = { finish() },
                    onConfirm = { selectedValue ->
                        // 回传选中值
                        setResult(RESULT_OK, Intent().putExtra("result_value", selectedValue))
                        finish()
                    }
                )
            }
        }
    }
}
