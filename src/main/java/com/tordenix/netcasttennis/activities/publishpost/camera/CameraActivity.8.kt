package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.space.CameraSpeedRecord
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN
import com.tordenix.netcasttennis.ui.theme.urbanist

@Composable
private fun EventFilterButton(
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Background and clickable come before padding, so the tint and the touch area both cover the
    // padded box. Selected chips get 0.38 white alpha, unselected 0.12.
    Text(
        text = text,
        color = Color.White,
        fontSize = getFsp(12),
        fontWeight = FontWeight.Medium,
        fontFamily = sourceHanSansCN,
        modifier = Modifier
            .background(Color.White.copy(if (selected) 0.38f else 0.12f), RoundedCornerShape(getS(4)))
            .clickable(onClick = onClick)
            .padding(horizontal = getS(10), vertical = getS(6))
    )
}

@Composable
private fun SpeedEventRow(record: CameraSpeedRecord, onVideoClick: (String, String) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = getS(10)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(getS(10))
    ) {
        EventTime(Color(0xFFB7F51E), displayEventTime(record.triggerTime))
        // weight(1f) takes the width left after the time and thumbnail, keeping the thumbnail at
        // the row's end.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(getS(3))
        ) {
            // Only hitType 2 is labelled SERVE; every other value, including unexpected ones,
            // falls back to HIT.
            Text( text = if (record.hitType == 2) "SERVE" else "HIT", color = Color.White, fontSize = getFsp(16), fontFamily = urbanist, fontWeight = FontWeight.Bold)
            Row(verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.spacedBy(getS(4))) {
                // toInt() truncates rather than rounds, so 87.9 km/h shows as 87.
                Text(text = "${record.speed.toInt()}", color = Color.White, fontSize = getFsp(30), fontFamily = urbanist, fontWeight = FontWeight.ExtraBold)
                // The row aligns bottoms, so this padding lifts the smaller unit off the big
                // number's lower edge.
                Text(text = "km/h", color = Color.White.copy(alpha = 0.72f), fontSize = getFsp(16), fontFamily = urbanist, fontWeight = FontWeight.Medium, modifier = Modifier.padding(bottom = getS(4)))
            }
        }
        SpeedClipThumb(record, onVideoClick)
    }
}
