/*
 * Shows a simple full-screen hint page. It reads the hint, title and success texts from the
 * launching intent, fills in defaults, and passes them to ApplicationHintScreen, whose back action
 * finishes the activity.
 */
package com.tordenix.netcasttennis.activities.userservice

import android.os.Bundle
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.BaseActivity
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme

class ApplicationHintActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hintText = intent.getStringExtra(EXTRA_APPLICATION_HINT_TEXT).orEmpty()
        // A missing or blank title falls back to the user_service_apply string resource. The hint
        // and success texts fall back to empty instead.
        val pageTitle = intent.getStringExtra(EXTRA_APPLICATION_PAGE_TITLE).orEmpty().ifBlank {
            getString(R.string.user_service_apply)
        }
        val successText = intent.getStringExtra(EXTRA_APPLICATION_SUCCESS_TEXT).orEmpty()
        val activity = this
        setContent {
            NetcastTennisTheme {
                ApplicationHintScreen(
                    hintText = hintText,
                    pageTitle = pageTitle,
                    successText = successText,
                    onBack = { activity.finish() },
                )
            }
        }
    }
}
