/*
 * Renders a fixed-size tappable box that lets the user pick one video from the system photo
 * picker, then shows either an upload hint or a still frame of the chosen video. A tap opens the
 * picker. The returned Uri is checked by VideoUploadManager.validateLocalVideo in a coroutine, and
 * only a Uri that passes reaches onVideoUriUpdated; a failure is kept in local state and shown
 * through VideoSelectErrorDialog. The composable never stores the chosen Uri itself, so the caller
 * must pass it back in as uri for the preview to appear. A long press on the preview clears it by
 * reporting null.
 */
package com.tordenix.netcasttennis.components.utils

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.video.VideoFrameDecoder
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.VideoSelectErrorDialog
import com.tordenix.netcasttennis.ui.theme.borderWidth
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.utils.VideoSelectError
import com.tordenix.netcasttennis.utils.VideoUploadManager
import kotlinx.coroutines.launch

// 虚线框颜色
private val SelectorDash = Color(0xFFCBA7FF)
// 相机图标背景色
private val SelectorCameraBg = Color(0xFFF3EBFF)
// 紫色 #7855F0
private val SelectorPurple = Color(0xFF7855F0)
// 未选择视频时的容器背景
private val SelectorEmptyBg = Color(0xFFFBF9FF)

/**
 * 视频选择器
 * @param modifier: 修改器
 * @param uri: 已选定的URL
 * @param backgroundColor: 背景色
 * @param hasShadow: 设置是否带阴影
 * @param hasBorder: 设置是否带边框
 * @param width: 宽度
 * @param height: 高度
 * @param cornerRadius: 圆角
 * @param enabled: 是否支持选择 & 清除
 * @param onVideoUriUpdated: 选择的视频URL回调
 */
@Composable
fun VideoSelector(
    modifier: Modifier = Modifier,
    uri: Uri? = null,
    backgroundColor: Color = Color(0xFFF1F1F1),
    hasShadow: Boolean = false,
    hasBorder: Boolean = false,
    width: Dp,
    height: Dp,
    cornerRadius: Dp = getS(16),
    enabled: Boolean,
    onVideoUriUpdated: (Uri?) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Resolved during composition because stringResource is composable and cannot be called from
    // inside the non-composable onState callback below.
    val errorTip = stringResource(R.string.common_video_parse_failed)
    // A non-null value makes the error dialog at the end of this function appear; both dialog
    // actions reset it to null.
    var videoSelectError by remember { mutableStateOf<VideoSelectError?>(null) }

    // The picker hands back null when the user backs out without choosing, and in that case
    // nothing changes.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
    ) { selectedUri: Uri? ->
        if (selectedUri == null) return@rememberLauncherForActivityResult

        // Validation runs in a scope tied to this composition, so if the selector leaves the
        // screen first, the coroutine is cancelled and no callback fires.
        scope.launch {
            val selectError = VideoUploadManager.validateLocalVideo(context, selectedUri)
            if (selectError != null) {
                videoSelectError = selectError
            } else {
                // Only a Uri with no validation error is reported, so the caller never receives a
                // rejected video.
                onVideoUriUpdated(selectedUri)
            }
        }
    }

    // 系统照片选择器，仅允许选择视频
    val openPicker = remember(launcher) {
        {
            // Wrapped in remember keyed on launcher, so the same lambda is reused across
            // recompositions and shared by the box, the preview and the dialog.
            launcher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly),
            )
        }
    }

    // The modifiers apply in sequence: size, then rounded clip, then a background that depends on
    // whether a video is set. The optional outlines and shadow come next, and the tap handler is
    // last. Its tap is gated by enabled, but once a preview is shown the full-size image below
    // takes taps with its own handler.
    Box(
        modifier = modifier
            .size(width, height)
            .clip(RoundedCornerShape(cornerRadius))
            .background(
                if (uri == null) SelectorEmptyBg else backgroundColor,
            )
            .then(
                if (uri == null) {
                    // The dashed outline appears only in the empty state and uses the same
                    // cornerRadius as the clip, so its corners line up with the container.
                    Modifier.dashedBorder(SelectorDash, cornerRadius, getS(1.5))
                } else {
                    Modifier
                }
            )
            .then(
                if (hasBorder) {
                    // This solid border does not depend on uri, so an empty box with hasBorder
                    // shows both the dashed and the solid outline.
                    Modifier.border(width = borderWidth, color = Color(0xFFDFDFDF))
                } else {
                    Modifier
                }
            )
            .then(
                if (hasShadow) {
                    Modifier.shadow(
                        elevation = getS(10),
                        shape = RoundedCornerShape(cornerRadius),
                        spotColor = Color(0xFF969696).copy(0.14f),
                    )
                } else {
                    Modifier
                }
            )
            .clickable(enabled = enabled, onClick = { openPicker() }),
        contentAlignment = Alignment.Center,
    ) {
        if (uri != null) {
            // VideoFrameDecoder lets Coil decode a single frame from the video Uri, so the preview
            // is a still image rather than playback.
            val request = ImageRequest.Builder(LocalContext.current)
                .data(uri) // 本地/网络视频 URI
                .decoderFactory(VideoFrameDecoder.Factory()) // 关键：启用视频解码
                .crossfade(true)
                .build()

            // On the preview, a tap reopens the picker and a long press reports null, which should
            // lead the caller to clear uri and bring back the empty hint. Both do nothing while
            // enabled is false.
            AsyncImage(
                model = request,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(cornerRadius))
                    .combinedClickable(
                        onClick = {
                            if (enabled) openPicker()
                        },
                        onLongClick = {
                            if (enabled) onVideoUriUpdated(null)
                        },
                    ),
                onState = { state ->
                    if (state is AsyncImagePainter.State.Error) {
                        // A toast appears each time the frame load ends in the Error state. The
                        // stored uri is left as it is, so the box keeps its filled background.
                        showToast(context, errorTip)
                    }
                },
                contentScale = ContentScale.Crop,
            )
        } else {
            // With no uri, the hint fills the box, and taps on any part of it reach the outer
            // clickable.
            VideoSelectorEmptyHint()
        }
    }

    // Reselect clears the error before reopening the picker, and only reopens it if the selector
    // is still enabled; dismiss only clears the error.
    videoSelectError?.let {
        VideoSelectErrorDialog(
            error = it,
            onReselect = {
                videoSelectError = null
                if (enabled) openPicker()
            },
            onDismiss = { videoSelectError = null },
        )
    }
}

/**
 * 未选择视频时的内容占位
 */
@Composable
private fun VideoSelectorEmptyHint() {
    // The layout is purely visual and has no click handlers of its own, so the "pick from album"
    // pill below only looks like a button.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = getS(16)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(getS(48))
                .background(SelectorCameraBg, RoundedCornerShape(getS(12))),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(R.drawable.comparison_upload_camera),
                contentDescription = null,
                modifier = Modifier.size(getS(24))
            )
        }
        Spacer(modifier = Modifier.height(getS(10)))
        Text(
            text = stringResource(R.string.upload_video_tap_to_upload),
            style = sansCNStyle(
                fontSize = getFsp(14),
                fontWeight = FontWeight.Medium,
                color = Color(0xFF333333),
            ),
        )
        Spacer(modifier = Modifier.height(getS(4)))
        Text(
            text = stringResource(R.string.upload_video_format_hint),
            style = sansCNStyle(fontSize = getFsp(11), color = Color(0xFF999999)),
        )
        Spacer(modifier = Modifier.height(getS(12)))
        // The pill gets a fixed 32 height and padding but no width, so it is sized by its label.
        Box(
            modifier = Modifier
                .height(getS(32))
                .border(getS(1), SelectorPurple, RoundedCornerShape(getS(16)))
                .padding(horizontal = getS(16)),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.upload_video_pick_from_album),
                style = sansCNStyle(fontSize = getFsp(12), color = SelectorPurple),
            )
        }
    }
}

/**
 * 绘制虚线框（带边框）
 * color: 虚线框颜色
 * cornerRadius: 圆角值，需要与外部容器一致
 * strokeWidth: 线宽
 * dashLength: 虚线长度值
 * gapLength: 虚线间距
 */
private fun Modifier.dashedBorder(
    color: Color,
    cornerRadius: Dp,
    strokeWidth: Dp = 1.dp,
    dashLength: Dp = 6.dp,
    gapLength: Dp = 4.dp,
): Modifier = this.drawBehind {
    // A stroke is drawn centred on its path, so the rectangle is inset by half the stroke and
    // shrunk by a whole stroke to keep the line inside the bounds. For example, a 100×60 px area
    // with a 3 px stroke is drawn at (1.5, 1.5) with size 97×57, so the outer edge of the line
    // touches 0 and 100 exactly.
    val strokePx = strokeWidth.toPx()
    val halfStroke = strokePx / 2f
    // The intervals alternate a dash of dashLength and a gap of gapLength; a phase of 0 starts the
    // pattern with a dash at the path's start.
    drawRoundRect(
        color = color,
        topLeft = Offset(halfStroke, halfStroke),
        size = Size(size.width - strokePx, size.height - strokePx),
        cornerRadius = CornerRadius(cornerRadius.toPx()),
        style = Stroke(
            width = strokePx,
            pathEffect = PathEffect.dashPathEffect(
                floatArrayOf(dashLength.toPx(), gapLength.toPx()),
                0f,
            ),
        ),
    )
}
