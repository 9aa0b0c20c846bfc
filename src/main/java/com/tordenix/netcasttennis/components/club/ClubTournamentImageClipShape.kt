/*
 * Clips an image to a right trapezoid whose left side slants from 22% along the top edge down to
 * the bottom-left corner.
 */
package com.tordenix.netcasttennis.components.club

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/** 直角梯形：上边从宽度 22% 处开始，左侧为斜边，右侧与底边保持完整 */
internal class ClubTournamentImageClipShape : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val path = Path().apply {
            // For width 100, k is 22, so the top edge runs from x 22 to 100.
            val k = size.width * 0.22f
            moveTo(k, 0f)
            lineTo(size.width, 0f)
            lineTo(size.width, size.height)
            lineTo(0f, size.height)
            close()
        }
        return Outline.Generic(path)
    }
}
