package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * Rounded, fixed-height button whose whole area is clickable and shows the label centered in white
 * medium text.
 */
@Composable
private fun CameraInsufficientPointsButton(
    modifier: Modifier,
    label: String,
    background: Color,
    onClick: () -> Unit
) {
    // Clip comes before background and clickable, so both the fill and the press ripple follow the
    // rounded corners instead of the square bounds.
    Box(
        modifier = modifier
            .height(getS(56))
            .clip(RoundedCornerShape(getS(18)))
            .background(background)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            style = sansCNStyle(getFsp(16), fontWeight = FontWeight.Medium, color = Color.White)
        )
    }
}
