package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.urbanist

// Draws the speed background picked by speed band, with the speed readout at its right edge.
@Composable
private fun LatestSpeedPanel(speed: Int, width: Dp) {
    // Height follows the background image's aspect ratio.
    val panelHeight = width * 0.35457063f
    // Branches are checked in ascending order and the first match wins, so 120 picks the 100 image
    // and 170 or more falls to the default; negative speeds take the first branch.
    val panelImageRes = when {
        speed < 100 -> R.drawable.analyse_speed_back_100less
        speed < 130 -> R.drawable.analyse_speed_back_100
        speed < 170 -> R.drawable.analyse_speed_back_130
        else -> R.drawable.analyse_speed_back
    }
    Box(
        modifier = Modifier
            .width(width)
            .height(panelHeight),
        contentAlignment = Alignment.TopStart
    ) {
        // FillBounds stretches the image to the box, which the derived height keeps undistorted.
        Image(
            painter = painterResource(panelImageRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // The minimum width keeps the readout's left edge in place for short numbers, and the top
        // padding shifts it below the vertical centre.
        Row(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(start = 0.dp, top = 44.s, end = 42.s, bottom = 0.dp)
                .widthIn(min = 120.s),
            horizontalArrangement = Arrangement.spacedBy(7.s),
            verticalAlignment = Alignment.Bottom
        ) {
            Text(
                text = speed.toString(),
                color = Color(0xFFFF563D),
                fontSize = 52.fsp,
                fontWeight = FontWeight.ExtraBold,
                fontFamily = urbanist,
                maxLines = 1
            )
            // With the row bottom-aligned, this padding raises the unit 8.s above the number's
            // bottom edge.
            Text(
                text = "km/h",
                modifier = Modifier.padding(bottom = 8.s),
                color = Color.White.copy(alpha = 0.82f),
                fontSize = 15.fsp,
                fontWeight = FontWeight.Bold,
                fontFamily = urbanist
            )
        }
    }
}
