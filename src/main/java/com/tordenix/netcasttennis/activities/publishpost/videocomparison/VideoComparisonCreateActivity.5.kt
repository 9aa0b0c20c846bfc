package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.space.OriVideoActivityParameter
import com.tordenix.netcasttennis.activities.space.launchOriVideoActivity
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.space.PostVideoResult
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

private val ComparisonPurple = Color(0xFF8148DE)

/**
 * One numbered video slot of a self-comparison post: title row, optional uploader row, then either
 * the picked video with its upload status or an empty upload prompt.
 */
@Composable
private fun SelfComparisonVideoCard(
    index: Int,
    video: EditableVideo,
    user: User,
    showUser: Boolean,
    editable: Boolean,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onChange: () -> Unit,
) {
    // Read here because composition locals can't be read inside the click lambda below.
    val context = LocalContext.current
    // A local pick counts as a video even before or after a failed upload, so the filled layout
    // also shows progress and failure.
    val hasVideo = video.localUri != null || video.ossUrl.isNotBlank()
    Column(
        modifier =
            Modifier
                .width(getS(361))
                .clip(RoundedCornerShape(getS(12)))
                .background(androidx.compose.ui.graphics.Color.White)
                .padding(getS(16)),
        verticalArrangement = Arrangement.spacedBy(getS(10)),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier =
                Modifier
                    .size(getS(18))
                    .background(ComparisonPurple, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = index.toString(),
                    style =
                    sansCNStyle(
                        fontSize = getFsp(11),
                        fontWeight = FontWeight.Medium,
                        color = androidx.compose.ui.graphics.Color.White,
                    ),
                )
            }
            Spacer(Modifier.width(getS(7)))
            // The title is a second tap target for the same rename action as the pencil icon, and
            // only when editable.
            Text(
                text = video.name,
                modifier = if (editable) Modifier.clickable(onClick = onEdit) else Modifier,
                maxLines = 1,
                style =
                sansCNStyle(
                    fontSize = getFsp(17),
                    fontWeight = FontWeight.Medium,
                    color = Color(0xFF333333),
                ),
            )
            if (editable) {
                Spacer(Modifier.width(getS(7)))
                Image(
                    painter = painterResource(R.drawable.comparison_edit),
                    contentDescription = null,
                    modifier = Modifier.size(getS(15)).clickable(onClick = onEdit),
                )
            }
            Spacer(Modifier.weight(1f))
        }

        if (showUser) ComparisonUserRow(user)

        if (hasVideo) {
            ComparisonFilledVideo(
                video = video,
                onClick = {
                    if (video.ossUrl.isNotBlank()) {
                        context.launchOriVideoActivity(
                            OriVideoActivityParameter(
                                PostVideoResult.fromOriginalVideoUrl(video.ossUrl),
                            ),
                        )
                    } else if (!video.uploading) {
                        onChange()
                    }
                },
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(R.drawable.comparison_video_fill),
                    contentDescription = null,
                    modifier = Modifier.size(getS(14)),
                    tint = ComparisonPurple,
                )
                Spacer(Modifier.width(getS(8)))
                // Uploading is checked first so progress wins even if a URL is already set. The
                // last branch means a local pick with no URL and no upload running, which is a
                // failed upload.
                val status =
                    when {
                        video.uploading -> stringResource(R.string.comparison_uploading, video.progress)
                        video.ossUrl.isNotBlank() -> video.fileName ?: stringResource(R.string.comparison_select_video)
                        else -> stringResource(R.string.comparison_upload_failed)
                    }
                Text(
                    text = status,
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style =
                    sansCNStyle(
                        fontSize = getFsp(11),
                        color = if (video.uploading || video.ossUrl.isNotBlank()) ComparisonPurple else Color(0xFFE85D5D),
                    ),
                )
                // Delete and change are both disabled during upload so the slot can't be altered
                // mid-transfer.
                Image(
                    painter = painterResource(R.drawable.comparison_delete),
                    contentDescription = null,
                    modifier = Modifier.size(getS(20)).clickable(enabled = !video.uploading, onClick = onDelete),
                )
            }
            ComparisonOutlineButton(stringResource(R.string.comparison_change_video), enabled = !video.uploading, onClick = onChange)
        } else {
            ComparisonEmptyUpload(onChange)
            VideoUploadTips()
        }
    }
}
