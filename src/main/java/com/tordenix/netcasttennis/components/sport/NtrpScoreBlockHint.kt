/*
 * Draws a small badge with an NTRP level label, an "NTRP" caption and the numeric score, all laid
 * over a background image that depends on the level. The box size, the content offsets and the
 * font sizes each go through getS or getFsp and are then multiplied by scale. This keeps the parts
 * in proportion when the badge is resized. For example, scale 2 doubles the box width, the offsets
 * and the text sizes together.
 */
package com.tordenix.netcasttennis.components.sport

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.sport.NtrpDetail
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.urbanistStyle
import com.tordenix.netcasttennis.utils.toPrecision

@Composable
fun NtrpScoreBlockHint(
    modifier: Modifier = Modifier, ntrpDetail: NtrpDetail, scale: Float = 1f
) {
    val boxWidth = getS(119) * scale
    // The height is given as the single sum 32 + 17 = 49 before getS and scale are applied.
    val boxHeight = getS(32 + 17) * scale
    val offsetX = getS(33) * scale
    val offsetY = getS(3) * scale

    val ntrpScoreLevel = ntrpDetail.ntrpScoreLevel
    // The background drawable comes from the score level, so each level can show its own artwork.
    val levelBlockHintBg = ntrpScoreLevel.getLevelBlockHintBg()

    Box(
        modifier = modifier.size(width = boxWidth, height = boxHeight),
        contentAlignment = Alignment.TopStart
    ) {
        // The image fills the fixed-size box and stretches to match any scale. A null
        // contentDescription marks it as decorative for accessibility services.
        Image(
            painter = painterResource(id = levelBlockHintBg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )

        // An offset moves the content inside the box without changing the box's own measured size.
        Row(
            modifier = Modifier.offset(x = offsetX, y = offsetY),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // End alignment lines up the right edges of the level label and the "NTRP" caption
            // next to the score.
            Column(horizontalAlignment = Alignment.End) {
                Text(
                    text = stringResource(id = ntrpScoreLevel.levelTextRes),
                    style = sansCNStyle(getFsp(10.87) * scale, fontWeight = FontWeight.Medium, color = Color.White)
                )

                Text(
                    text = "NTRP",
                    style = urbanistStyle(getFsp(7.61) * scale, color = Color.White)
                )
            }

            Spacer(modifier = Modifier.width(width = getS(3)))

            Text(
                text = ntrpDetail.ntrpScore.toPrecision(),
                style = urbanistStyle(getFsp(22.8) * scale, fontWeight = FontWeight.Medium, color = Color.White)
            )
        }
    }

}
