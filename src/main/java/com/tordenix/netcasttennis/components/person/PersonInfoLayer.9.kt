package com.tordenix.netcasttennis.components.person

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.user.ClubLevel
import com.tordenix.netcasttennis.ui.theme.pingFangStyle

// Club service badge: a translucent club label on the left and the
// club level label, tinted by level, on the right.
@Composable
fun ClubServiceButton(clubLevelValue: String) {
    // This one level value decides the border color, the right fill color and the right label
    // text.
    val clubLevel = ClubLevel.fromApiValue(clubLevelValue)
    val text = stringResource(id = R.string.person_identity_club)
    val shape = RoundedCornerShape(16.s)
    val borderWidth = 1.s
    val labelWidth = 110.s
    val height = 24.s
    val borderColor = clubLevel.labelBorderColor
    // The clip keeps the square backgrounds of both halves inside the rounded corners, and the
    // border is drawn within the same clipped bounds on top of them.
    Box(
        modifier = Modifier
            .height(height)
            .width(labelWidth)
            .clip(shape = shape)
            .border(
                border = BorderStroke(
                    width = borderWidth,
                    color = borderColor
                ),
                shape = shape
            )
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .clip(shape = shape),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // Both halves take weight 1f, so each gets half of the fixed width, 110.s split into
            // 55.s, however long either text is.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(Color.White.copy(alpha = 0.6f)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = text,
                    style = pingFangStyle(
                        fontSize = 14.fsp,
                        fontWeight = FontWeight.Medium,
                        color = Color(0xFF8148DE)
                    )
                )
            }

            // Painting the level color with the same rounded shape rounds all four of its corners,
            // so its left edge curves into the white half instead of meeting it square.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(clubLevel.labelColor, shape),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(id = clubLevel.labelRes),
                    style = pingFangStyle(
                        fontSize = 12.fsp,
                        fontWeight = FontWeight.SemiBold,
                        color = Color(0xFF444444)
                    )
                )
            }
        }
    }
}
