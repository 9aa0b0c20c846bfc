/*
 * Shows a full-width Compose dialog asking the user to confirm a deletion: a white rounded card
 * with centered message text sits above a row of two equal-width buttons. The confirm button calls
 * onConfirm, while the cancel button, a back press or a tap outside all call onCancel. The dialog
 * never closes itself, so the caller must stop composing it from within those callbacks. While the
 * dialog is shown, a disposable effect changes the dim amount of its host window.
 */
package com.tordenix.netcasttennis.activities.aireport

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.pingFangStyle

/**
 * The default text is resolved from a string resource during composition, and callers may pass
 * other wording.
 */
@Composable
fun ReportDeleteDialog(
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    text: String = stringResource(R.string.ai_report_delete_confirm)
) {
    // Turning off usePlatformDefaultWidth removes the platform width cap, so fillMaxWidth below
    // spans the whole window except for the horizontal padding.
    Dialog(
        onDismissRequest = onCancel,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        val view = LocalView.current
        // The safe cast yields null when the view's parent is not a DialogWindowProvider, and
        // every dim step below then does nothing.
        val window = (view.parent as? DialogWindowProvider)?.window
        // Darken the background while the dialog is shown and restore the previous dim amount afterwards
        DisposableEffect(window) {
            // The current amount is read before it is overwritten. If window is null, originalDim
            // is also null and nothing is restored. Keying the effect on window reruns it whenever
            // a different window appears.
            val originalDim = window?.attributes?.dimAmount
            window?.setDimAmount(0.6f)
            onDispose {
                originalDim?.let { window?.setDimAmount(it) }
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = getS(16)),
            verticalArrangement = Arrangement.spacedBy(getS(8))
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = getS(63))
                    .background(Color.White, RoundedCornerShape(getS(16)))
                    .padding(horizontal = getS(28), vertical = getS(18)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = text,
                    style = pingFangStyle(
                        getFsp(16),
                        getFsp(22),
                        color = Color(0xFF484848)
                    ),
                    textAlign = TextAlign.Center
                )
            }
            // Each button gets weight 1f, so the two split the row's width equally, with the same
            // spacing as between the card and the row.
            Row(
                horizontalArrangement = Arrangement.spacedBy(getS(8)),
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons share one shape and use white text; only the fill colour tells
                // confirm and cancel apart.
                DeleteDialogButton(
                    text = stringResource(R.string.common_confirm),
                    color = Color(0xFF8148DE),
                    modifier = Modifier.weight(1f),
                    onClick = onConfirm
                )
                DeleteDialogButton(
                    text = stringResource(R.string.settings_cancel),
                    color = Color(0xFF484848),
                    modifier = Modifier.weight(1f),
                    onClick = onCancel
                )
            }
        }
    }
}

@Composable
private fun DeleteDialogButton(
    text: String,
    color: Color,
    modifier: Modifier,
    onClick: () -> Unit
) {
    // The clip comes before background and clickable, so both the fill and the press ripple follow
    // the rounded corners. The height is fixed, while the width comes from the caller's modifier,
    // here a row weight.
    Box(
        modifier = modifier
            .height(getS(56))
            .clip(RoundedCornerShape(getS(16)))
            .background(color)
            .clickable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            style = pingFangStyle(
                getFsp(16),
                getFsp(22),
                fontWeight = FontWeight.Medium,
                color = Color.White
            )
        )
    }
}
