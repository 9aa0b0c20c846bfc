/*
 * Draws one action-clip result as a fixed-height white card, with a coloured tag and summary text
 * on the left and a cropped cover image on the right. The tag's colour is picked from whether the
 * result has weaknesses or tips, and the same colour is used for both its border and its text. All
 * sizes come from getS and getFsp, so the card's proportions stay tied to the value of getS(133).
 */
package com.tordenix.netcasttennis.components.space

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.allowHardware
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.space.ActionClipResult
import com.tordenix.netcasttennis.ui.theme.borderWidth
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionWidth

@Composable
fun ActionClipSampleBlock(
    modifier: Modifier = Modifier,
    actionClipResult: ActionClipResult
) {
    val blockHeight = getS(133)

    // The image is 90% of the block height, so it leaves 5% of that height above and below once
    // the Row centres it vertically. For example, if getS(133) gives H, the image is 0.9H tall
    // with 0.05H on each side.
    val imageWidth = getS(184) * 0.9F
    val imageHeight = blockHeight * 0.9F

    val textWidth = getS(149)
    val spacerWidth = getS(16)
    val imageRoundRadius = getS(16)

    // Tag colour: weaknesses take precedence over tips, otherwise the neutral colour
    val tagStrokeColor = if (actionClipResult.actionWeaknesses.isNotEmpty()) {
        Color(0xFFFF4D1E)
    } else if (actionClipResult.actionTips.isNotEmpty()) {
        Color(0xFF2E85FF)
    } else Color(0xFF057146)
    // This one size is used for the tag and the summary, and both line heights are 1.5 times it.
    val tagTextSize = getFsp(13)

    Box(
        modifier = modifier
            .width(sectionWidth)
            .height(blockHeight)
            .background(Color.White, shape = RoundedCornerShape(imageRoundRadius)),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the left edge gets a spacer before the text column; the right edge gets its
            // matching inset after the image.
            Spacer(Modifier.width(spacerWidth))
            Column(
                modifier = Modifier.width(textWidth),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(Modifier.height(getS(16)))
                Box(
                    modifier = Modifier
                        .border(
                            width = borderWidth,
                            color = tagStrokeColor,
                            shape = RoundedCornerShape(imageRoundRadius)
                        )
                        .padding(horizontal = getS(9), vertical = getS(2)),
                    contentAlignment = Alignment.Center
                ) {
                    // Titles longer than 20 characters are cut off with no ellipsis. Shorter or
                    // empty titles pass through as they are, so an empty title still draws the
                    // bordered tag, only with nothing inside it.
                    Text(
                        text = actionClipResult.actionTitle.take(20),
                        style = sansCNStyle(
                            fontSize = tagTextSize,
                            color = tagStrokeColor
                        ),
                        lineHeight = tagTextSize * 1.5F
                    )
                }
                Spacer(Modifier.height(getS(16)))
                // The summary is cut to its first 64 characters.
                Text(
                    text = actionClipResult.actionSummary.take(64),
                    style = sansCNStyle(fontSize = tagTextSize, fontWeight = FontWeight.Light, color = Color(0xFF424242)),
                    lineHeight = tagTextSize * 1.5F
                )
            }
            // This weighted spacer takes whatever row width the fixed-width pieces leave over,
            // which keeps the image pressed against the right edge.
            Spacer(Modifier.weight(1F))
            // allowHardware(false) asks Coil for a software bitmap instead of a hardware one.
            // ContentScale.Crop fills the fixed image box and trims any overflow.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(actionClipResult.actionClipVideoMeta.cover)
                    .allowHardware(false)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .width(imageWidth)
                    .height(imageHeight)
                    .clip(shape = RoundedCornerShape(imageRoundRadius)),
                contentScale = ContentScale.Crop
            )
            // The trailing gap is 0.05 times the block height, the same as the vertical gap above
            // and below the image. This gives the image equal insets on the top, bottom and right.
            Spacer(Modifier.width(blockHeight * 0.05F))
        }
    }
}
