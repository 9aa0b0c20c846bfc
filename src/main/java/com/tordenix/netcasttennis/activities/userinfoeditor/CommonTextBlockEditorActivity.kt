package com.tordenix.netcasttennis.activities.userinfoeditor

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.activities.BaseActivity
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme

/**
 * Confirm returns the text under "result_text" with RESULT_OK; back sets no result, so the caller
 * receives RESULT_CANCELED.
 */
class CommonTextBlockEditorActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // --- 从 Intent 填充动态数据 ---
        val initText    = intent.getStringExtra("init_text") ?: ""
        val pageTitle   = intent.getStringExtra("page_title") ?: ""
        val placeholder = intent.getStringExtra("placeholder") ?: ""
        // Falls back to 100 only when the extra is absent; a value that is passed is used as
        // given.
        val maxLength   = intent.getIntExtra("max_length", 100)
        val hint        = intent.getStringExtra("hint") ?: ""

        setContent {
            NetcastTennisTheme {
                CommonTextBlockEditorScreen(
                    // ● 传入动态数据
                    initText    = initText,
                    pageTitle   = pageTitle,
                    placeholder = placeholder,
                    maxLength   = maxLength,
                    hint        = hint,
                    onBack = { finish() },
                    onConfirm = { text ->
                        // 回传结果
                        setResult(RESULT_OK, Intent().putExtra("result_text", text))
                        finish()
                    }
                )
            }
        }
    }
}
