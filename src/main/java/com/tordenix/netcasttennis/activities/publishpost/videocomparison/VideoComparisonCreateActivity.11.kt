package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.space.OriVideoActivityParameter
import com.tordenix.netcasttennis.activities.space.launchOriVideoActivity
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.space.PostVideoResult
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

private val ComparisonPurple = Color(0xFF8148DE)
private val ComparisonDash = Color(0xFFCBA7FF)

/**
 * Card for one comparison video. It has four visual states: empty, uploading, uploaded, and a
 * local pick with no uploaded URL.
 */
@Composable
private fun GroupComparisonVideoCard(
    video: EditableVideo,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    onSelectVideo: () -> Unit
) {
    // LocalContext.current can only be read during composition, so the context is captured here
    // for use inside the click lambda below.
    val context = LocalContext.current
    Column(
        modifier = Modifier.width(getS(329))
            .clip(RoundedCornerShape(getS(9)))
            .background(Color.White)
            .border(getS(1), ComparisonDash, RoundedCornerShape(getS(9)))
            .padding(horizontal = getS(12), vertical = getS(10)),
        verticalArrangement = Arrangement.spacedBy(getS(9)),
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Only the name and edit icon trigger onClick. The delete icon has its own handler,
            // and the thumbnail has its own.
            Row(
                modifier = Modifier.clickable(onClick = onClick),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = video.name,
                    style = sansCNStyle(getFsp(16), fontWeight = FontWeight.Medium, color = Color(0xFF222222)),
                    maxLines = 1
                )
                Spacer(modifier = Modifier.width(getS(6)))
                Image(
                    painter = painterResource(R.drawable.comparison_edit),
                    contentDescription = null,
                    modifier = Modifier.size(getS(15))
                )
            }
            // The weighted spacer pushes the delete icon to the far end of the row.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(R.drawable.comparison_delete),
                contentDescription = null,
                modifier = Modifier.size(getS(20)).clickable(onClick = onDelete)
            )
        }
        Row(verticalAlignment = Alignment.Top) {
            // The clip comes before the background and the click handler, so both the fill and the
            // ripple keep the rounded corners.
            val thumbModifier = Modifier
                .width(getS(174))
                .height(getS(72))
                .clip(RoundedCornerShape(getS(7)))
                .then(
                    if (video.localUri == null) {
                        Modifier
                            .background(Color(0xFFF7F3FF))
                            .dashedBorder(ComparisonDash, getS(7))
                    } else {
                        Modifier.background(Color(0xFFE6E6E6))
                    }
                )
                .clickable(enabled = !video.uploading) {
                    // Uploaded videos open the original player; otherwise a video is picked
                    if (video.ossUrl.isNotBlank()) {
                        launchOriVideoActivity(context, OriVideoActivityParameter(PostVideoResult.fromOriginalVideoUrl(video.ossUrl)))
                    } else {
                        onSelectVideo()
                    }
                }
            Box(
                modifier = thumbModifier,
                contentAlignment = Alignment.Center
            ) {
                if (video.localUri != null) {
                    AsyncImage(
                        model = video.localUri,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Image(
                        painter = painterResource(R.drawable.comparison_upload_camera),
                        contentDescription = null,
                        modifier = Modifier.size(getS(24))
                    )
                }
                // Progress is a percentage from 0 to 100 and the indicator takes 0 to 1, so a
                // progress of 45 draws 0.45 of the ring.
                if (video.uploading) {
                    CircularProgressIndicator(
                        progress = { video.progress / 100f },
                        modifier = Modifier.size(getS(30)),
                        color = ComparisonPurple,
                        strokeWidth = getS(3)
                    )
                } else if (video.ossUrl.isNotBlank()) {
                    // The play icon sits bottom-start because the duration label takes the
                    // bottom-end corner.
                    Icon(
                        imageVector = Icons.Default.PlayArrow,
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.BottomStart).padding(start = getS(6), bottom = getS(6)).size(getS(18)),
                        tint = Color.White
                    )
                }
                // A duration of zero or less is treated as unknown and the label is hidden.
                if (video.durationSeconds > 0) {
                    Text(
                        text = formatDuration(video.durationSeconds),
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(end = getS(8), bottom = getS(5))
                            .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(getS(2)))
                            .padding(horizontal = getS(4), vertical = getS(1)),
                        style = sansCNStyle(getFsp(8), color = Color.White)
                    )
                }
            }
            Spacer(modifier = Modifier.width(getS(10)))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(getS(8)),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = when {
                        // Upload progress replaces the file name while uploading. A null file name
                        // falls back to the select-video prompt.
                        video.uploading -> stringResource(R.string.comparison_group_uploading, video.progress)
                        else -> video.fileName ?: stringResource(R.string.comparison_group_select_video)
                    },
                    modifier = Modifier.height(getS(34)),
                    style = sansCNStyle(getFsp(11), color = if (video.uploading) ComparisonPurple else Color(0xFF4A4A4A)),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // The first matching branch wins, so an uploaded URL shows the recognized badge
                // before the uploading state is checked. A local URI with no uploaded URL and no
                // active upload is shown as a failed upload. With neither URI nor URL, nothing is
                // shown.
                when {
                    video.ossUrl.isNotBlank() -> {
                        Row(
                            modifier = Modifier.height(getS(20))
                                .border(getS(1), ComparisonDash, CircleShape)
                                .padding(horizontal = getS(6)),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(R.drawable.comparison_sparkle),
                                contentDescription = null,
                                modifier = Modifier.size(getS(10))
                            )
                            Spacer(modifier = Modifier.width(getS(3)))
                            Text(
                                text = stringResource(R.string.comparison_recognized),
                                style = sansCNStyle(getFsp(9), getFsp(11), color = ComparisonPurple),
                                maxLines = 1
                            )
                        }
                    }
                    video.uploading -> {
                        CircularProgressIndicator(
                            modifier = Modifier.size(getS(20)).border(getS(1), ComparisonDash, CircleShape).padding(getS(4)),
                            color = ComparisonPurple,
                            strokeWidth = getS(2)
                        )
                    }
                    video.localUri != null -> {
                        Text(
                            text = stringResource(R.string.comparison_upload_failed),
                            style = sansCNStyle(getFsp(9), color = Color(0xFFE85D5D)),
                            maxLines = 2
                        )
                    }
                }
            }
        }
    }
}
