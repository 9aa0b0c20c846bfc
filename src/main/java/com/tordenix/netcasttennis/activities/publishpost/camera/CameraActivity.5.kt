package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.unit.Dp
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN

// Control panel of the camera screen, with its speed, record and hawk-eye controls.
@Composable
private fun CameraControlPanel(
    state: CameraUiState,
    width: Dp,
    onSpeed: () -> Unit,
    onRecord: () -> Unit,
    onHawkEye: () -> Unit,
) {
    // Only the record button uses this phase check. The speed switch and hawk-eye control are
    // gated by their busy flags alone, so they stay usable in these phases.
    val isInteractiveEnabled = state.phase !in listOf(
        CameraPagePhase.LOADING,
        CameraPagePhase.PROCESSING,
        CameraPagePhase.NOT_SELF_RECORDING,
    )
    // Below 380 scaled units, horizontal padding drops from 16 to 10 and label text from 14 to 12,
    // so both labels still fit beside their badges.
    val compactLayout = width < getS(380)
    Row(
        modifier = Modifier
            .width(width)
            .background(Color(0xE6081326), RoundedCornerShape(getS(14)))
            .border(getS(1), Color(0xFF243656), RoundedCornerShape(getS(14)))
            .padding(horizontal = if (compactLayout) getS(10) else getS(16), vertical = getS(16)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both side columns take weight 1f, so they split equally the width left after the record
        // button and dividers.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(getS(10)),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(getS(4)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weighted label takes the leftover row width, so the cost badge keeps its
                // full size. Long labels wrap to two lines, then ellipsize.
                Text(
                    text = stringResource(R.string.camera_page_speed_analysis),
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontSize = if (compactLayout) getFsp(12) else getFsp(14),
                    fontWeight = FontWeight.Medium,
                    fontFamily = sourceHanSansCN,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                CostBadge(
                    text = stringResource(R.string.camera_page_cost_per_use, state.pointsPerHit),
                    background = Color(0xFFB7F51E),
                    border = Color(0xBF356629),
                )
            }
            // Ignores the page phase. It is locked only while a speed toggle or another action is
            // in flight, which blocks double taps.
            CameraSwitch(
                checked = state.speedEnabled,
                enabled = !state.speedBusy && !state.actionBusy,
                onClick = onSpeed,
            )
        }
        PanelDivider()
        // Disabled in the listed phases or while any action or speed toggle is busy. It shows the
        // recording state only in the RECORDING phase.
        RecordButton(
            recording = state.phase == CameraPagePhase.RECORDING,
            enabled = isInteractiveEnabled && !state.actionBusy && !state.speedBusy,
            onClick = onRecord,
        )
        PanelDivider()
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = getS(12)),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(getS(10)),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(getS(4)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.camera_page_hawk_eye_challenge),
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontSize = if (compactLayout) getFsp(12) else getFsp(14),
                    fontWeight = FontWeight.Medium,
                    fontFamily = sourceHanSansCN,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                CostBadge(
                    text = stringResource(R.string.camera_page_cost_per_use, state.pointsPerHawkEye),
                    background = Color(0xFFA986FF),
                    border = Color(0xD94A326E),
                )
            }
            // The click gate and the dimmed alpha use the same condition. Change both together, or
            // the image will look enabled while ignoring taps (or the reverse).
            Image(
                painter = painterResource(id = R.drawable.analyse_start),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .width(getS(64))
                    .height(getS(30))
                    .clickable(
                        enabled = !state.hawkEyeBusy && !state.actionBusy,
                        onClick = onHawkEye,
                    ),
                alpha = if (!state.hawkEyeBusy && !state.actionBusy) 1f else 0.6f,
            )
        }
    }
}
