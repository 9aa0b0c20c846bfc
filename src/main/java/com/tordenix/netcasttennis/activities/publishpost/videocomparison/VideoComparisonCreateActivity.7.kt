package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

private val ComparisonPurple = Color(0xFF8148DE)

// Filled-video tile of the video comparison screen: shows the local preview, an upload
// progress bar or a play icon, and the formatted duration.
@Composable
private fun ComparisonFilledVideo(
    video: EditableVideo,
    function: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Taps are ignored while the video is uploading, so the click action cannot run again until
    // the upload finishes.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(168.s)
            .clip(RoundedCornerShape(8.s))
            .background(Color(0xFFB9B9B9))
            .clickable(enabled = !video.uploading, onClick = function),
        contentAlignment = Alignment.Center,
    ) {
        // Without a local URI only the grey background shows behind the progress bar or play icon.
        if (video.localUri != null) {
            AsyncImage(
                model = video.localUri,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // The progress bar and the play icon are never shown together; the play icon appears only
        // when no upload is running.
        if (video.uploading) {
            Box(
                modifier = Modifier
                    .width(214.s)
                    .height(4.s)
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.9f)),
            ) {
                // Progress is read as a percentage, so 45 fills 0.45 of the 214-wide track. The
                // fraction is applied before fillMaxSize, so fillMaxSize only stretches the fill
                // to the track's 4-unit height.
                Box(
                    modifier = Modifier
                        .fillMaxWidth((video.progress / 100f))
                        .fillMaxSize()
                        .background(ComparisonPurple, CircleShape),
                )
            }
        } else {
            Box(
                modifier = Modifier
                    .size(42.s)
                    .background(Color.White.copy(alpha = 0.42f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Default.PlayArrow,
                    contentDescription = null,
                    modifier = Modifier.size(26.s),
                    tint = Color.White,
                )
            }
        }
        // A zero or negative duration hides the badge rather than showing a zero time.
        if (video.durationSeconds > 0) {
            Text(
                text = formatDuration(video.durationSeconds),
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 8.s, bottom = 7.s)
                    .background(Color.Black.copy(alpha = 0.55f), RoundedCornerShape(3.s))
                    .padding(horizontal = 5.s, vertical = 1.s),
                style = sansCNStyle(10.fsp, color = Color.White),
            )
        }
    }
}
