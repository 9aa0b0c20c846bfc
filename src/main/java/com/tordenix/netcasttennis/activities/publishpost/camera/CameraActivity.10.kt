package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.space.CameraHawkEyeRecord
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN
import com.tordenix.netcasttennis.ui.theme.urbanist

@Composable
private fun EventTime(highlightColor: Color, time: String) {
    // The fixed 64 width gives every time cell the same size whatever the text length. With
    // maxLines = 1, overly long times are cut off, not wrapped.
    Row(
        modifier = Modifier.width(getS(64)),
        horizontalArrangement = Arrangement.spacedBy(getS(6)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(getS(10))
                .background(color = highlightColor, shape = CircleShape),
        )
        Text(
            text = time,
            color = Color.White.copy(alpha = 0.76f),
            fontSize = getFsp(15),
            fontWeight = FontWeight.Medium,
            fontFamily = urbanist,
            maxLines = 1,
        )
    }
}

@Composable
private fun EventTitle(title: String, highlightColor: Color) {
    // Long titles stay on one line and end in an ellipsis.
    Text(
        text = title,
        color = highlightColor,
        fontSize = getFsp(15),
        fontWeight = FontWeight.Medium,
        fontFamily = sourceHanSansCN,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

@Composable
private fun HawkEyeVideoThumb(
    record: CameraHawkEyeRecord,
    duration: String?,
    onClick: (String, String) -> Unit,
) {
    // Only clickable once the video has been uploaded
    val clickable = record.videoOssUrl.isNotBlank()
    // Clipping comes before background and clickable, so the cover image, the green fill and the
    // press ripple all stay inside the rounded corners.
    Box(
        modifier = Modifier
            .width(getS(86))
            .height(getS(50))
            .clip(RoundedCornerShape(getS(10)))
            .background(Color(0xFF4F8F5B))
            .clickable(
                enabled = clickable,
            ) {
                // This only fires when videoOssUrl is non-blank, because of the enabled flag
                // above, so callers never receive an empty URL.
                onClick(record.id, record.videoOssUrl)
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // With no cover, the green background shows through instead of a failed image load.
        if (record.videoCoverOssUrl.isNotBlank()) {
            AsyncImage(
                model = record.videoCoverOssUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // A null duration hides the label entirely, rather than showing an empty text.
        if (duration != null) {
            Text(
                text = duration,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = getS(6), bottom = getS(4)),
                color = Color.White,
                fontSize = getFsp(12),
                fontWeight = FontWeight.Medium,
                fontFamily = sourceHanSansCN,
            )
        }
        PlayBubble(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = getS(8), bottom = getS(7)),
            size = getS(28),
        )
    }
}

@Composable
private fun HawkEyeProcessingThumb() {
    // Same 86x50 size and colour as HawkEyeVideoThumb, so swapping one for the other does not
    // shift the layout.
    Box(
        modifier = Modifier
            .width(getS(86))
            .height(getS(50))
            .background(Color(0xFF4F8F5B), RoundedCornerShape(getS(10))),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(getS(22)),
            color = Color.White,
            strokeWidth = getS(2),
        )
    }
}
