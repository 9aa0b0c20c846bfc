/*
 * Draws a bottom sheet over a dimmed full-screen scrim, with a bar of cancel, title and confirm
 * texts above content the caller supplies. The outer Box is the scrim and closes the sheet when
 * tapped outside it, while the inner Column is the sheet and swallows its own taps. Scrim taps go
 * through triggerClose, which waits before calling onCancel, whereas the cancel and confirm texts
 * call their callbacks at once. The sheet has no visibility state of its own, so the caller
 * decides when to remove it from composition.
 */
package com.tordenix.netcasttennis.components.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ActivitySelectSheet(
    modifier: Modifier = Modifier,
    title: String,
    cancelText: String = stringResource(R.string.settings_cancel),
    confirmText: String = stringResource(R.string.common_confirm),
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    content: @Composable () -> Unit
) {
    // This scope is tied to the composition, so if the sheet leaves composition during the delay,
    // a pending onCancel from a scrim tap is cancelled and never runs.
    val scope = rememberCoroutineScope()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.Black.copy(alpha = 0.8f))
            .clickable { triggerClose(scope, onCancel) },
        contentAlignment = Alignment.TopStart
    ) {
        val height = getS(391)
        val radius = getS(16)
        val titleHeight = getS(50)

        // The modifier parameter is applied to this sheet column, not the scrim. The click handler
        // with no indication and an empty body consumes taps so they never fall through to the
        // scrim's close handler.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .height(height)
                .clip(shape = RoundedCornerShape(radius, radius, 0.dp, 0.dp))
                .background(color = Color.White)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { }
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // The two equal-weight spacers split the leftover width, so the title sits midway
            // between the cancel and confirm texts, which is the row's centre only when both texts
            // are the same width.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(titleHeight)
                    .padding(horizontal = getS(24), vertical = 0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Unlike a scrim tap, this calls onCancel with no delay.
                Text(
                    text = cancelText,
                    style = sansCNStyle(color = Color(0xFF333333)),
                    modifier = Modifier.clickable { onCancel() })
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = title,
                    style = pingFangStyle(color = Color(0xFF3F3F3F), fontWeight = FontWeight.Medium)
                )
                Spacer(modifier = Modifier.weight(1f))

                Text(
                    text = confirmText,
                    style = pingFangStyle(
                        fontSize = getFsp(15),
                        color = Color(0xFF8148DE),
                        fontWeight = FontWeight.Medium
                    ),
                    modifier = Modifier.clickable {
                        onConfirm()
                    })

            }

            // The weight makes this box take whatever height the 391-sized sheet leaves after the
            // 50-sized title row and the 44-sized bottom spacer.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                content()
            }
            Spacer(modifier = Modifier.height(getS(44)))

        }
    }
}

/**
 * 延迟 300 毫秒后调用 onCancel
 */
private fun triggerClose(scope: CoroutineScope, onCancel: () -> Unit) {
    scope.launch {

        // The wait is in milliseconds.
        delay(300)

        onCancel()

    }
}
