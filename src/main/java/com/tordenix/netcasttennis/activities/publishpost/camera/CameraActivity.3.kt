package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.space.AnalysisTab

// Lays out the top bar, the scrolling control and analysis panels, and the cost and
// event-video dialogs.
@Composable
private fun CameraScreenContent(
    title: String,
    panelHeight: Dp,
    state: CameraUiState,
    onBack: () -> Unit,
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
    onTertiaryAction: () -> Unit,
    onTabSelected: (AnalysisTab) -> Unit,
    onEventClick: (timestamp: String, url: String) -> Unit,
    showSpeedConfirm: Boolean,
    speedConfirmChecked: Boolean,
    onSpeedConfirmCheckedChange: (Boolean) -> Unit,
    onSpeedConfirm: () -> Unit,
    onSpeedCancel: () -> Unit,
    showHawkEyeConfirm: Boolean,
    hawkEyeConfirmChecked: Boolean,
    onHawkEyeConfirmCheckedChange: (Boolean) -> Unit,
    onHawkEyeConfirm: () -> Unit,
    onHawkEyeCancel: () -> Unit,
    eventVideoUrl: String?,
    eventVideoTitle: String,
    onEventVideoDismiss: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        CameraTopBar(title, onBack)

        // weight(1f) limits this column to the height left between the top bar and the spacer, so
        // long content scrolls instead of pushing the spacer off screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(
                    start = 16.s,
                    end = 16.s,
                    bottom = 24.s,
                ),
            verticalArrangement = Arrangement.spacedBy(10.s),
        ) {
            CameraControlPanel(state, panelHeight, onPrimaryAction, onSecondaryAction, onTertiaryAction)

            // Shows the first record with a positive speed, so zero or negative readings are
            // skipped, and the panel is left out when no record qualifies. toInt() drops any
            // fraction, e.g. 123.9 shows as 123.
            state.speedRecords.firstOrNull { it.speed > 0 }
                ?.let { LatestSpeedPanel(it.speed.toInt(), panelHeight) }

            CameraEventPanel(
                panelHeight, state.analysisTab, state.analysisTimeline, onTabSelected, onEventClick
            )

        }
        // Keeps the scrolling panels clear of the system navigation bar.
        Spacer(Modifier.navigationBarsPadding())
    }

    // The dialog's visibility and checkbox state come from the caller, and the message includes
    // the points cost of the action.
    if (showSpeedConfirm) {
        CostConfirmDialog(
            stringResource(
                R.string.camera_page_speed_confirm_message,
                state.pointsPerHit
            ),
            speedConfirmChecked,
            onSpeedConfirmCheckedChange,
            onSpeedConfirm,
            onSpeedCancel
        )
    }

    if (showHawkEyeConfirm) {
        CostConfirmDialog(
            stringResource(
                R.string.camera_page_hawk_eye_confirm_message,
                state.pointsPerHawkEye
            ),
            hawkEyeConfirmChecked,
            onHawkEyeConfirmCheckedChange,
            onHawkEyeConfirm,
            onHawkEyeCancel
        )
    }

    // The dialog stays open while eventVideoUrl is non-null, so onEventVideoDismiss has to clear
    // it for the dialog to close.
    eventVideoUrl?.let { url ->
        CameraEventVideoDialog(
            url,
            eventVideoTitle,
            onEventVideoDismiss
        )
    }
}
