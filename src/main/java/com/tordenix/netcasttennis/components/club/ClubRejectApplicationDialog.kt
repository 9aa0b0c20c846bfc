/*
 * Shows a modal dialog where the user types a reason of at most 200 characters and then confirms
 * it. The typed text is held in one saveable state value, which drives the text field, the
 * placeholder, the character counter and whether the confirm button is enabled. Confirming passes
 * the trimmed text to onConfirm. Back press or an outside tap calls onDismiss. The dialog has no
 * visibility state of its own, so the caller closes it by no longer composing it.
 */
package com.tordenix.netcasttennis.components.club

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * The same cap both blocks longer input and appears as the counter's denominator.
 */
private const val REJECT_REASON_MAX_LENGTH = 200
/**
 * Only painted when the button is enabled; the disabled state uses a flat grey.
 */
private val confirmButtonGradient = Brush.horizontalGradient(
    colors = listOf(Color(0xFF8047DD), Color(0xFF6126C0))
)

@Composable
fun ClubRejectApplicationDialog(
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // rememberSaveable keeps the typed reason across configuration changes and activity
    // recreation; it starts empty.
    val reasonText = rememberSaveable { mutableStateOf("") }
    // Recomputed on every recomposition from the state, so whitespace-only input such as "   "
    // keeps the button disabled.
    val isConfirmEnabled = reasonText.value.isNotBlank()
    val hintText = stringResource(R.string.club_application_reject_reason_custom_hint)

    // Turning off the platform default width lets the fixed 361 width below take effect instead of
    // the window's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // Shadow comes before clip so it is drawn outside the rounded bounds, and the background
        // comes after clip so its corners are rounded.
        Column(
            modifier = Modifier
                .width(361.getS())
                .shadow(
                    elevation = 20.dp,
                    shape = RoundedCornerShape(16.getS()),
                    spotColor = Color.Black.copy(alpha = 0.25f)
                )
                .clip(RoundedCornerShape(16.getS()))
                .background(Color.White)
                .padding(24.getS()),
            verticalArrangement = Arrangement.spacedBy(16.getS()),
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.getS())
                    .clip(RoundedCornerShape(8.getS()))
                    .border(
                        width = 1.getS(),
                        color = Color(0xFFE0E0E0),
                        shape = RoundedCornerShape(8.getS())
                    )
                    .padding(horizontal = 12.getS(), vertical = 10.getS()),
                contentAlignment = Alignment.TopStart
            ) {
                // The text field and the counter are stacked inside the fixed 120-high box.
                BasicTextField(
                    value = reasonText.value,
                    onValueChange = {
                        if (it.length <= REJECT_REASON_MAX_LENGTH) {
                            reasonText.value = it
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 18.getS()),
                    textStyle = sansCNStyle(
                        fontSize = 14.getFsp(),
                        lineHeight = 20.getFsp(),
                        color = Color(0xFF333333)
                    ),
                    cursorBrush = SolidColor(Color(0xFF8148DE)),
                    decorationBox = { innerTextField ->
                        Box(contentAlignment = Alignment.TopStart) {
                            // The placeholder appears only while the text is empty. It shares a
                            // Box with the inner field, so the cursor draws over it at the start.
                            if (reasonText.value.isEmpty()) {
                                Text(
                                    text = hintText,
                                    style = sansCNStyle(
                                        fontSize = 14.getFsp(),
                                        color = Color(0xFFCCCCCC)
                                    )
                                )
                            }
                            // A decorationBox must call innerTextField exactly once, or no
                            // editable text is shown.
                            innerTextField()
                        }
                    }
                )
                // Uses String.length, the same measure the cap checks, so the counter never shows
                // more than 200/200.
                Text(
                    text = "${reasonText.value.length}/$REJECT_REASON_MAX_LENGTH",
                    modifier = Modifier.align(Alignment.BottomEnd),
                    style = sansCNStyle(
                        fontSize = 12.getFsp(),
                        color = Color(0xFFCCCCCC)
                    )
                )
            }

            // The clickable is disabled when the text is blank, so onConfirm cannot fire with an
            // empty reason.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(54.getS())
                    .clip(RoundedCornerShape(8.getS()))
                    .then(
                        if (isConfirmEnabled) {
                            Modifier.background(confirmButtonGradient)
                        } else {
                            Modifier.background(Color(0xFFE8E8E8))
                        }
                    )
                    .clickable(enabled = isConfirmEnabled) {
                        // Trimming turns "  ok  " into "ok". Because the button requires non-blank
                        // text, the value passed is never empty.
                        onConfirm(reasonText.value.trim())
                    },
                contentAlignment = Alignment.Center
            ) {
                // The label colour follows the same enabled flag as the background.
                Text(
                    text = stringResource(R.string.common_confirm),
                    style = pingFangStyle(
                        fontSize = 16.getFsp(),
                        fontWeight = FontWeight.SemiBold,
                        color = if (isConfirmEnabled) Color.White else Color(0xFF999999)
                    )
                )
            }
        }
    }
}
