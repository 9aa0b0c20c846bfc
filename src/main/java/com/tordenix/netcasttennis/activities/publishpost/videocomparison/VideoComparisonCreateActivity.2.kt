package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.utils.VideoUploadManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val EXTRA_COMPARISON_MODE = "comparison_mode"

fun createVideoComparisonCreateIntent(context: Context, mode: String): Intent =
    Intent(context, VideoComparisonCreateActivity::class.java).putExtra(EXTRA_COMPARISON_MODE, mode)

fun launchVideoComparisonCreateActivity(context: Context, mode: String) {
    context.startActivity(createVideoComparisonCreateIntent(context, mode))
}

@Composable
fun comparisonTitle(mode: String): String = when (mode) {
    "self_timeline" -> stringResource(R.string.comparison_self_title)
    "self_vs_other" -> stringResource(R.string.comparison_other_title)
    else -> stringResource(R.string.comparison_group_title)
}

/**
 * Keep this mapping in step with the composable overload. Any unknown mode gets the group title.
 */
fun comparisonTitle(context: Context, mode: String): String = when (mode) {
    "self_timeline" -> context.getString(R.string.comparison_self_title)
    "self_vs_other" -> context.getString(R.string.comparison_other_title)
    else -> context.getString(R.string.comparison_group_title)
}

// ============================================================================
// 常量 / 工具
// ============================================================================

private val ComparisonPurple = Color(0xFF8148DE)
private val ComparisonDash = Color(0xFFCBA7FF)
private val ComparisonCameraBg = Color(0xFFF3EBFF)

/**
 * ossUrl is reset to an empty string rather than null.
 */
private fun EditableVideo.clear() {
    localUri = null
    fileName = null
    ossUrl = ""
    progress = 0
    uploading = false
    durationSeconds = 0
}

/**
 * The name comes from the current time at minute resolution, so two videos picked in the same
 * minute get the same name.
 */
private fun videoDisplayName(context: Context, uri: Uri): String =
    context.getString(
        R.string.comparison_video_file_name,
        SimpleDateFormat("MMdd_HHmm", Locale.US).format(Date()),
        videoExtension(context, uri)
    )

// Prefers the file name's extension when supported, otherwise falls back to the MIME type.
private fun videoExtension(context: Context, uri: Uri): String {
    val fromName = VideoUploadManager.videoFileDisplayName(context, uri)
        ?.substringAfterLast('.', "")
        ?.lowercase(Locale.US)
        .orEmpty()
    if (fromName in VideoUploadManager.SUPPORTED_VIDEO_EXTS) return fromName
    // Any other MIME type, or none, falls back to mp4.
    return when (context.contentResolver.getType(uri)?.lowercase(Locale.US)) {
        "video/quicktime" -> "mov"
        else -> "mp4"
    }
}

/**
 * Minutes never roll over into hours, so 3725 seconds shows as "62:05".
 */
private fun formatDuration(seconds: Int): String = String.format(
    Locale.US,
    "%02d:%02d",
    seconds / 60,
    seconds % 60
)

private fun Modifier.dashedBorder(
    color: Color,
    cornerRadius: Dp,
    strokeWidth: Dp = 1.dp,
    dashLength: Dp = 6.dp,
    gapLength: Dp = 4.dp
): Modifier = drawBehind {
    // The stroke is centred on the outline, so inset by half its width and shrink the size by a
    // full width to keep the dashes inside the bounds. For example, a 4px stroke starts at (2, 2)
    // and is 4px narrower and shorter.
    val stroke = strokeWidth.toPx()
    drawRoundRect(
        color = color,
        topLeft = Offset(stroke / 2, stroke / 2),
        size = Size(size.width - stroke, size.height - stroke),
        cornerRadius = CornerRadius(cornerRadius.toPx()),
        style = Stroke(
            width = stroke,
            pathEffect = PathEffect.dashPathEffect(
                floatArrayOf(dashLength.toPx(), gapLength.toPx()),
                0f
            )
        )
    )
}
