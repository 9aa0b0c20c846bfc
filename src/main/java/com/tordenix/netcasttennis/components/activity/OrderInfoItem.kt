/*
 * Renders one order-detail row: a fixed-width label on the left and its value filling the rest,
 * both in the same gray at font size 14. Every width and the height are scaled by how the current
 * screen width compares to the reference width.
 */
package com.tordenix.netcasttennis.components.activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.components.utils.ScreenAdapter
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.urbanistStyle

@Composable
fun OrderInfoItem(leftText: String, rightText: String, modifier: Modifier = Modifier) {
    // Reading LocalConfiguration here makes the factor recompute when the screen width changes,
    // for example on rotation.
    val screenWidth = LocalConfiguration.current.screenWidthDp.toFloat()
    // Scale relative to a 393dp-wide reference screen
    val factor = screenWidth / ScreenAdapter.STANDARD_WIDTH

    // Sizes grow linearly with factor: on a screen exactly the reference width, factor is 1 and
    // getS receives 335 and 24.
    val rowWidth = getS(335 * factor)
    val rowHeight = getS(24 * factor)

    Row(
        modifier = modifier
            .width(rowWidth)
            .height(rowHeight),
        horizontalArrangement = Arrangement.spacedBy(getS(0)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Giving the label a fixed scaled width makes values in stacked rows start at the same x
        // position.
        Text(
            text = leftText,
            modifier = Modifier.width(getS(76 * factor)),
            style = sansCNStyle(
                fontSize = getFsp(14),
                color = Color(0xFF505050)
            )
        )

        // Because weight(1f) is the only weighted child and spacing is getS(0), the value takes
        // all row width left after the label.
        Text(
            text = rightText,
            modifier = Modifier.weight(1f),
            style = urbanistStyle(
                fontSize = getFsp(14),
                fontWeight = FontWeight.Light,
                color = Color(0xFF505050)
            )
        )
    }
}
