package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN

// The record button of the camera screen: a filled circle with a ring, the inner
// square or dot with the stop or start label, and a transparent overlay while disabled.
@Composable
private fun RecordButton(
    isRecording: Boolean,
    enabled: Boolean,
    onClick: () -> Unit
) {
    val strokeWidth = 2.s

    // The tap area is 90.s by 74.s, larger than the 68.s circle, so taps just outside the circle
    // still count; taps are ignored while enabled is false.
    Box(
        modifier = Modifier
            .width(90.s)
            .height(74.s)
            .clickable(
                enabled = enabled,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size(68.s)
                .background(if (isRecording) Color(0xFF481E2E) else Color.White, shape = CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // This 64.s ring sits inside the 68.s circle, leaving a 2.s margin all round.
            Box(
                modifier = Modifier
                    .size(64.s)
                    .clip(CircleShape)
                    .background(Color.Transparent)
            ) {
                Canvas(
                    modifier = Modifier.fillMaxSize(),
                    onDraw = {
                        drawCircle(
                            color = Color(0xFFFF5B57),
                            radius = size.minDimension / 2 - strokeWidth.toPx() / 2,
                            style = Stroke(width = strokeWidth.toPx())
                        )
                    }
                )
            }

            // The column comes after the ring, so the label and marker are drawn on top of it.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.spacedBy(7.s),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // While recording the marker is a 16.s rounded square, otherwise a 20.s dot.
                Box(
                    modifier = Modifier
                        .size((if (isRecording) 16 else 20).s)
                        .clip(if (isRecording) RoundedCornerShape(2.s) else CircleShape)
                        .background(if (isRecording) Color.White else Color(0xFFFF5B57))
                )

                Text(
                    text = if (isRecording) {
                        stringResource(R.string.camera_page_stop_recording)
                    } else {
                        stringResource(R.string.camera_page_start_recording)
                    },
                    color = if (isRecording) Color.White else Color(0xFFFF4545),
                    fontSize = (if (isRecording) 12 else 11).fsp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = sourceHanSansCN,
                )
            }
        }

        if (!enabled) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Transparent)
            )
        }
    }
}
