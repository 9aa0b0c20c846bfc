/*
 * Draws a horizontal progress bar from two rounded boxes. A fixed-size track filled with
 * backgroundColor holds a full-height fill whose width scales with the integer progress value.
 */
package com.tordenix.netcasttennis.components.publish

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.times
import com.tordenix.netcasttennis.components.utils.getS

@Composable
fun UploadProgressBar(
    width: Dp,
    height: Dp,
    cornerRadius: Dp = getS(16),
    backgroundColor: Color = Color.White,
    progressColor: Color = Color(0xFF8148DE),
    progress: Int
) {
    // The outer box fixes the track size and clips to the rounded shape, so the fill gets the same
    // corners. For width 200dp and progress 40, the fill is 40 * 200dp / 100 = 80dp wide.
    Box(
        modifier = Modifier
            .width(width)
            .height(height)
            .clip(RoundedCornerShape(cornerRadius))
            .background(backgroundColor)
    ) {
        // progress is a percentage of the full bar width
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(progress * width / 100)
                .clip(RoundedCornerShape(cornerRadius))
                .background(progressColor)
        )
    }
}
