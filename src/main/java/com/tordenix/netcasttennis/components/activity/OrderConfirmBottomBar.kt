/*
 * Draws a fixed-height white bottom bar for an order screen, with a report link and its icon on
 * the left and a gradient confirm button pushed to the right. The bar's height comes from the
 * button height plus a margin above and below. The enabled flag controls both the button's
 * gradient colours and whether taps reach confirmButtonClick. The caller supplies both callbacks
 * and the confirm label.
 */
package com.tordenix.netcasttennis.components.activity

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin

/**
 * Only the confirm action depends on enabled; reportButtonClick fires whenever the report text is
 * tapped.
 */
@Composable
fun OrderConfirmBottomBar(
    reportButtonClick: () -> Unit,
    enabled: Boolean,
    confirmButtonText: String,
    confirmButtonClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val reportButtonText = stringResource(R.string.order_complaint)
    val confirmButtonWidth = getS(240)
    val confirmBtnHeight = getS(48)
    // The margin is added above and below so that the Row's vertical padding leaves exactly the
    // button height for its children; for instance, a 48.dp button with a 16.dp margin gives an
    // 80.dp bar.
    val barHeight = confirmBtnHeight + 2 * sectionMargin
    val reportIconSize = getS(24)
    // The shadow uses a rectangular shape with a translucent pale tint, so it softens the bar's
    // edges without rounding them.
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .height(barHeight)
                .background(Color.White)
                .shadow(
                    elevation = 10.dp,
                    shape = RoundedCornerShape(0.dp),
                    ambientColor = Color(0xFFECE8F1).copy(alpha = 0.3f),
                    spotColor = Color(0xFFECE8F1).copy(alpha = 0.3f)
                )
    ) {
        // spacedBy only puts its gap between children, so each Spacer below also gets that gap
        // next to its neighbours, but not at the Row's outer edges.
        Row(
            Modifier
                .fillMaxWidth()
                .height(barHeight)
                .padding(vertical = sectionMargin),
            Arrangement.spacedBy(getS(6)),
            Alignment.CenterVertically
        ) {
            Spacer(Modifier.width(getS(32)))
            Image(
                painterResource(R.drawable.order_report_icon),
                null,
                Modifier.size(reportIconSize)
            )
            // Only the text is clickable, so taps on the icon beside it do nothing.
            Text(
                reportButtonText,
                Modifier.clickable {
                    reportButtonClick.invoke()
                },
                style = sansCNStyle(
                    getFsp(18),
                    color = Color(0xFF767676)
                )
            )
            // The weighted spacer takes up all the leftover width, which keeps the confirm button
            // against the right side at its fixed width.
            Spacer(Modifier.weight(1f))
            // enabled is also passed to TextButton, so a disabled button ignores taps on its own.
            // When disabled, both gradient stops are the same grey, giving a flat fill instead of
            // the purple fade.
            TextButton(
                {
                    if (enabled)
                        confirmButtonClick.invoke()
                },
                Modifier
                    .width(confirmButtonWidth)
                    .height(confirmBtnHeight)
                    .background(
                        Brush.horizontalGradient(
                            listOf(
                                if (enabled)
                                    Color(0xFF8047DD)
                                else Color(0xFFD6D6D6),
                                if (enabled)
                                    Color(0xFF6126C0)
                                else
                                    Color(0xFFD6D6D6)
                            )
                        ),
                        RoundedCornerShape(getS(16))
                    ),
                enabled,
                colors =
                    ButtonDefaults.textButtonColors(
                        contentColor = Color.White
                    )
            ) {
                // The explicit white in the style keeps the label white even when the button is
                // disabled.
                Text(
                    confirmButtonText,
                    style = sansCNStyle(
                        getFsp(16),
                        color = Color.White
                    )
                )
            }
            // This spacer sets the button's inset from the right edge.
            Spacer(Modifier.width(getS(26)))
        }
    }
}
