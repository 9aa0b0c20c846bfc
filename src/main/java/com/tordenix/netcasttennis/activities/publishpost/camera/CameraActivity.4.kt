package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN
import com.tordenix.netcasttennis.ui.theme.urbanist

@Composable
private fun CameraTopBar(title: String, onBack: () -> Unit) {
    // statusBarsPadding sits before height, so the bar is the status-bar inset plus 52.s, not 52.s
    // in total.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(52.s)
            .padding(horizontal = 16.s),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            modifier = Modifier
                .size(28.s)
                .clickable(onClick = onBack),
            tint = Color.White,
        )
        Spacer(Modifier.width(8.s))
        // The title is one line with an ellipsis, so long titles never grow the fixed-height bar.
        Text(
            text = title,
            color = Color.White,
            fontSize = 18.fsp,
            fontWeight = FontWeight.Medium,
            fontFamily = sourceHanSansCN,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

@Composable
private fun CameraPreviewCard(
    state: CameraUiState,
    cardWidth: Dp,
) {
    // The recording phase drives both the live player and the REC badge, so leaving it hides both.
    val isRecording = state.phase == CameraPagePhase.RECORDING
    // 仅在录制中且有直播地址时展示直播流
    val showHlsLive = isRecording && !state.liveHlsUrl.isNullOrBlank()
    // Clip comes before background so the rounded corners also cut the video player. Height
    // follows width at a fixed ratio, so a 190 dp card is about 110 dp tall.
    Box(
        modifier = Modifier
            .width(cardWidth)
            .height(cardWidth * 0.57894737f)
            .clip(RoundedCornerShape(7.s))
            .background(Color(0xFF101B30)),
        contentAlignment = Alignment.TopStart,
    ) {
        if (showHlsLive) {
            CameraVideoPlayer(
                videoUrl = state.liveHlsUrl.orEmpty(),
                modifier = Modifier.fillMaxSize(),
                controlsEnabled = false,
            )
        } else {
            // 无流或未开始录制：显示提示文字
            val hint = if (isRecording) {
                stringResource(R.string.camera_page_live_loading)
            } else {
                stringResource(R.string.camera_page_live_need_recording)
            }
            Text(
                text = hint,
                modifier = Modifier.align(Alignment.Center),
                color = Color.White.copy(alpha = 0.72f),
                fontSize = 14.fsp,
                fontWeight = FontWeight.Medium,
                fontFamily = sourceHanSansCN,
            )
        }
        // REC badge at the top-left while recording
        if (isRecording) {
            // The outer padding moves the badge in from the card corner, and the inner padding is
            // the space inside its background.
            Row(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(7.s)
                    .background(Color(0xE6376D92), RoundedCornerShape(3.s))
                    .padding(horizontal = 6.s, vertical = 3.s),
                horizontalArrangement = Arrangement.spacedBy(5.s),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .size(7.s)
                        .background(Color(0xFFFF594F), CircleShape),
                )
                Text(
                    "REC",
                    color = Color.White,
                    fontSize = 10.fsp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = urbanist,
                )
            }
        }
    }
}
