/*
 * Builds and starts the hint page, and draws its content. Callers pass an
 * ApplicationHintActivityParameter to the launch functions, which write its fields into intent
 * extras under the keys below. ApplicationHintActivity reads those extras back and renders
 * ApplicationHintScreen: a title bar with a back arrow, then the hint text centered in the
 * remaining space. An optional red success line sits below the hint.
 */
package com.tordenix.netcasttennis.activities.userservice

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * These keys must match the ones ApplicationHintActivity reads in onCreate.
 */
internal const val EXTRA_APPLICATION_HINT_TEXT = "hint_text"

internal const val EXTRA_APPLICATION_PAGE_TITLE = "page_title"

internal const val EXTRA_APPLICATION_SUCCESS_TEXT = "success_text"

/**
 * Sets only the hint text. The title and success text stay empty, so the activity shows its
 * fallback title and no success line.
 */
internal fun launchApplicationHintActivity(context: Context, hintText: String) {
    launchApplicationHintActivity(
        context,
        ApplicationHintActivityParameter(hintText = hintText),
    )
}

internal fun launchApplicationHintActivity(context: Context, parameter: ApplicationHintActivityParameter) {
    context.startActivity(context.createApplicationHintActivityIntent(parameter))
}

internal fun Context.createApplicationHintActivityIntent(
    parameter: ApplicationHintActivityParameter,
): Intent {
    // All three extras are always written, even when empty.
    return Intent(this, ApplicationHintActivity::class.java).apply {
        putExtra(EXTRA_APPLICATION_HINT_TEXT, parameter.hintText)
        putExtra(EXTRA_APPLICATION_PAGE_TITLE, parameter.pageTitle)
        putExtra(EXTRA_APPLICATION_SUCCESS_TEXT, parameter.successText)
    }
}

@Composable
internal fun ApplicationHintScreen(
    hintText: String,
    pageTitle: String,
    successText: String,
    onBack: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F4F5)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AppTextBar(
            text = pageTitle,
            showLeftIcon = true,
            onLeftClick = onBack,
        )
        // weight(1f) gives this column all the height left below the bar, so Center places the
        // texts in the middle of that area rather than the whole screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = hintText,
                style = sansCNStyle(
                    fontSize = getFsp(18.86),
                    color = Color(0xFF929292),
                    fontWeight = FontWeight.Medium,
                ),
            )
            // When the success text is blank, both the spacer and the red line are left out, so
            // the hint alone stays centered.
            if (successText.isNotBlank()) {
                Spacer(modifier = Modifier.height(getS(21)))
                Text(
                    text = successText,
                    style = sansCNStyle(
                        fontSize = getFsp(18.86),
                        color = Color(0xFFFF0000),
                        fontWeight = FontWeight.Bold,
                    ),
                )
            }
        }
    }
}
