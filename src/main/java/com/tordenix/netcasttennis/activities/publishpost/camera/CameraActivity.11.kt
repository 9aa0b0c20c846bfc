package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.space.CameraSpeedRecord

@Composable
private fun SpeedClipThumb(
    record: CameraSpeedRecord,
    onPlay: (String, String?) -> Unit
) {
    // Without a cover nothing is drawn over the green background, and the thumbnail stays
    // untappable even if a clip URL exists.
    val coverReady = record.clipCoverOssUrl.isNotBlank()
    // The thumbnail is only playable when both the cover and the clip are present.
    val clipReady = coverReady && record.clipOssUrl.isNotBlank()

    Box(
        modifier = Modifier
            .width(
                86.s
            )
            .height(
                50.s
            )
            .clip(
                RoundedCornerShape(10.s)
            )
            .background(
                Color(
                    0xFF4F8F5B
                )
            )
            .clickable(
                enabled = clipReady
            ) {
                // The second argument is always null from this thumbnail; only the clip URL is
                // passed.
                onPlay(
                    record.clipOssUrl,
                    null
                )
            }
    ) {
        if (coverReady) {
            AsyncImage(
                model = record.clipCoverOssUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        // The play bubble appears exactly when the tap is enabled, so the icon never suggests a
        // clip that cannot play.
        if (clipReady) {
            PlayBubble(
                modifier = Modifier
                    .align(
                        Alignment.BottomEnd
                    )
                    .padding(
                        end = 8.s,
                        bottom = 7.s
                    ),
                size = 28.s
            )
        }
    }
}

@Composable
private fun DecisionBadge(
    decision: String
) {
    Image(
        painter = painterResource(
            if (decision.equals(
                    "in",
                    ignoreCase = true
                )
            ) {
                R.drawable.hawk_eye_in
            } else {
                R.drawable.hawk_eye_out
            }
        ),
        contentDescription = null,
        modifier = Modifier
            .width(
                54.s
            )
            .height(
                26.s
            )
    )
}

@Composable
private fun PlayBubble(
    modifier: Modifier,
    size: Dp
) {
    // The half-transparent black circle keeps the white icon readable over any cover image.
    Box(
        modifier = modifier
            .size(
                size
            )
            .background(
                Color
                    .Black
                    .copy(
                        alpha = 0.55f
                    ),
                CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // The icon is 62% of the bubble, e.g. a 28.s bubble holds an icon of about 17.4.
        Icon(
            imageVector = Icons.Filled.PlayArrow,
            contentDescription = null,
            modifier = Modifier.size(
                size * 0.62f
            ),
            tint = Color.White
        )
    }
}
