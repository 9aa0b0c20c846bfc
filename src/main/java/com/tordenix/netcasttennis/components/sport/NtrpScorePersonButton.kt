/*
 * Draws a pill-shaped badge that shows a player's NTRP level name, a small "NTRP" label and the
 * numeric score text. The colours come from ntrpDetail.ntrpScoreLevel as hex strings, which the
 * private parseHexColor extension turns into Compose colours. The texts sit in one row with fixed
 * gaps, sized through getS and getFsp.
 */
package com.tordenix.netcasttennis.components.sport

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.unit.dp
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.sport.NtrpDetail
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.urbanistStyle

@Composable
fun NtrpScorePersonButton(modifier: Modifier = Modifier, ntrpDetail: NtrpDetail) {
    val ntrpScoreLevel = ntrpDetail.ntrpScoreLevel
    val levelColor = ntrpScoreLevel.levelColor.parseHexColor()
    val levelBorderColor = ntrpScoreLevel.levelBorderColor.parseHexColor()
    // The same shape is used for both clip and border, so the outline follows the rounded edge of
    // the clipped fill.
    val shape = RoundedCornerShape(getS(23))

    // Clipping comes before background, so the fill is cut to the rounded shape. The border is
    // drawn last, on top of the fill.
    Row(
        modifier = modifier
            .height(getS(26))
            .clip(shape)
            .background(levelColor)
            .border(getS(1), levelBorderColor, shape),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(modifier = Modifier.width(getS(10)))
        // The level name and the "NTRP" label are right-aligned, so the shorter label ends flush
        // with the level name next to the score.
        Column(verticalArrangement = Arrangement.spacedBy(0.dp), horizontalAlignment = Alignment.End) {
            Text(
                stringResource(ntrpScoreLevel.levelTextRes),
                style = sansCNStyle(fontSize = getFsp(10.87), fontWeight = FontWeight.Medium, color = Color.White)
            )
            Text(
                "NTRP",
                style = urbanistStyle(fontSize = getFsp(7.61), color = Color.White)
            )
        }
        Spacer(modifier = Modifier.width(getS(3)))
        Text(ntrpDetail.ntrpScoreText, style = urbanistStyle(fontSize = getFsp(22.8), fontWeight = FontWeight.Medium, color = Color.White))
        Spacer(modifier = Modifier.width(getS(8)))
    }
}

// Parses an opaque "#RRGGBB" color; anything else falls back to black.
private fun String.parseHexColor(): Color {
    val cleaned = removePrefix("#").trim()
    if (cleaned.length == 6) {
        val rgb = cleaned.toLong(16)
        // Six digits carry no alpha, so full alpha is ORed in. For example, "#1A2B3C" becomes
        // 0xFF1A2B3C, an opaque colour.
        return Color(rgb or 0x00000000FF000000L)
    }
    return Color.Black
}
