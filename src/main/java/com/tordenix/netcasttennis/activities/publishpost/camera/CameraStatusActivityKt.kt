package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionWidth

@Composable
private fun CameraStatusInfo(
    selectedCameraId: String,
    phase: CameraPagePhase,
    isBoundToCurrentUser: Boolean,
    onRetry: () -> Unit
) {
    val statusRes = when (phase) {
        CameraPagePhase.RECORDING -> R.string.camera_status_recording
        // A processing video that is not bound to the current user is shown as idle, matching the
        // green colors chosen by isLight below.
        CameraPagePhase.PROCESSING -> if (isBoundToCurrentUser) R.string.camera_status_processing else R.string.camera_status_idle
        CameraPagePhase.NOT_SELF_RECORDING -> R.string.camera_page_occupied_by_others
        CameraPagePhase.COMPLETED, CameraPagePhase.FAILED, CameraPagePhase.NO_VIDEO -> R.string.camera_status_idle
        // LOADING has no status string; 0 marks that no resource exists.
        CameraPagePhase.LOADING -> 0
    }
    // stringResource is never called with 0, so LOADING shows an empty tag. It still gets the
    // orange colors, because isLight is false for LOADING.
    val statusText = if (statusRes == 0) "" else stringResource(statusRes)

    // Idle-like phases use the green tag colors, the others the orange ones
    val isLight = phase == CameraPagePhase.NO_VIDEO || phase == CameraPagePhase.COMPLETED ||
        phase == CameraPagePhase.FAILED || (phase == CameraPagePhase.PROCESSING && !isBoundToCurrentUser)

    Box(modifier = Modifier.width(sectionWidth), contentAlignment = Alignment.Center) {
        // clickable comes before padding, so the whole 68.s row, including its horizontal padding,
        // triggers onRetry.
        Row(
            modifier = Modifier
                .width(329.s)
                .height(68.s)
                .background(color = Color(0xfff9f6ff), shape = RoundedCornerShape(10.s))
                .clickable(onClick = onRetry)
                .padding(horizontal = 20.s),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.analyse_camera),
                contentDescription = null,
                modifier = Modifier.size(41.s)
            )
            Spacer(modifier = Modifier.width(14.s))
            // weight(1f) gives the id column the width left after the fixed-size items, so a long
            // camera id ellipsizes to one line instead of pushing the tag out.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.s),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.camera_page_camera_id),
                    style = sansCNStyle(fontSize = 12.fsp, color = Color(0xffb8b2be))
                )
                Text(
                    text = selectedCameraId,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = sansCNStyle(fontSize = 18.fsp, fontWeight = FontWeight.Medium, color = Color(0xff111111))
                )
            }

            Spacer(modifier = Modifier.width(8.s))
            // RECORDING takes its own white and red pair ahead of the isLight choice.
            StatusTag(
                statusText,
                when (phase) {
                    CameraPagePhase.RECORDING -> Color.White
                    else -> if (isLight) Color(0xff0c7e59) else Color(0xff9e6a00)
                },
                when (phase) {
                    CameraPagePhase.RECORDING -> Color(0xffe25a5a)
                    else -> if (isLight) Color(0xffe8f8f2) else Color(0xfffff5e6)
                }
            )
            // The arrow and its spacer appear only while recording.
            if (phase == CameraPagePhase.RECORDING) {
                Spacer(modifier = Modifier.width(10.s))
                Image(
                    painter = painterResource(R.drawable.camera_arrow),
                    contentDescription = null,
                    modifier = Modifier.size(20.s)
                )
            }
        }
    }
}
