package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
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
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN

@Composable
private fun CostBadge(text: String, textColor: Color, backgroundColor: Color) {
    Text(
        text = text,
        modifier = Modifier
            .background(color = backgroundColor, shape = RoundedCornerShape(999.getS()))
            .padding(horizontal = 5.getS(), vertical = 2.getS()),
        color = textColor,
        fontSize = 9.getFsp(),
        fontWeight = FontWeight.Medium,
        fontFamily = sourceHanSansCN,
    )
}

@Composable
private fun PanelDivider() {
    Box(
        modifier = Modifier
            .width(1.getS())
            .height(44.getS())
            .background(Color.White.copy(alpha = 0.18f)),
    )
}

// Toggle-style switch: the white thumb sits at the end when selected, at the start otherwise.
@Composable
private fun CameraSwitch(selected: Boolean, enabled: Boolean, onClick: () -> Unit) {
    val width = 54.getS()
    val height = 31.getS()
    val padding = 2.getS()
    // 27 equals the 31 height minus 2 padding on each side, so the thumb fills the inner height
    // exactly and travels 54 - 4 - 27 = 23 between ends.
    val thumbSize = 27.getS()
    val trackColor = if (selected) Color(0xFFB7F51E) else Color(0xFF263244)
    // Clip comes before background and clickable so the colour and ripple stay inside the pill;
    // padding comes last, so the whole 54×31 area takes taps and only the thumb is inset.
    Box(
        modifier = Modifier
            .width(width)
            .height(height)
            .clip(RoundedCornerShape(999.getS()))
            .background(trackColor)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(padding),
        contentAlignment = if (selected) Alignment.CenterEnd else Alignment.CenterStart,
    ) {
        Box(
            modifier = Modifier
                .size(thumbSize)
                .background(color = Color.White, shape = CircleShape),
        )
    }
}
