package com.tordenix.netcasttennis.activities.userinfoeditor

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.activities.BaseActivity
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme

class CommonTextLineEditorActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing string extras become empty strings, so the screen never receives null.
        val initText = intent.getStringExtra("init_text").orEmpty()
        val pageTitle = intent.getStringExtra("page_title").orEmpty()
        val placeholder = intent.getStringExtra("placeholder").orEmpty()
        // When the caller passes no limits, input is capped at 24 characters and must have at
        // least 1.
        val maxLength = intent.getIntExtra("max_length", 24)
        val minLength = intent.getIntExtra("min_length", 1)
        val hint = intent.getStringExtra("hint").orEmpty()
        val onlyDigit = intent.getBooleanExtra("only_digit", false)
        val trimOnSubmit = intent.getBooleanExtra("trim_on_submit", false)

        setContent {
            NetcastTennisTheme {
                // Saving returns the text under "result_text" with RESULT_OK, while backing out
                // finishes without setting a result.
                CommonTextLineEditorScreen(
                    initText = initText,
                    pageTitle = pageTitle,
                    placeholder = placeholder,
                    maxLength = maxLength,
                    minLength = minLength,
                    hint = hint,
                    onlyDigit = onlyDigit,
                    trimOnSubmit = trimOnSubmit,
                    onBack = { finish() },
                    onSaveClick = { text ->
                        setResult(RESULT_OK, Intent().putExtra("result_text", text))
                        finish()
                    }
                )
            }
        }
    }
}
