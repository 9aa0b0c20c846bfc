/*
 * Builds the live recording page for one camera. The activity reads its parameter and shows
 * CameraScreen, which loads the camera through CameraViewModel and draws a control panel, the
 * latest speed and a tabbed list of speed and hawk-eye events. A tap goes from a panel callback to
 * a file-level helper, which checks the page phase, may open a cost confirmation dialog, and calls
 * the view model, reporting the result by toast. UI-only state (dialog flags, the two don't-remind
 * flags, the pending stop, the video to play) lives in CameraScreen and is passed down as state
 * holders. A successful stop writes a flag to the camera_status_page preferences and returns to
 * the status page.
 */
package com.tordenix.netcasttennis.activities.publishpost.camera

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.content.Context
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import android.content.Intent
import android.content.SharedPreferences
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.core.content.edit
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.space.CameraHawkEyeRecord
import com.tordenix.netcasttennis.core.model.space.HawkEyeDecision
import com.tordenix.netcasttennis.core.model.space.HawkEyeStatus
import com.tordenix.netcasttennis.core.net.req.space.CameraRecordingConsumeSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.core.model.space.AnalysisTab
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN
import com.tordenix.netcasttennis.ui.theme.urbanist
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.ui.res.painterResource
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import androidx.compose.foundation.horizontalScroll
import androidx.compose.ui.text.style.TextAlign
import com.tordenix.netcasttennis.core.model.space.CameraAnalysisItem
import com.tordenix.netcasttennis.core.model.space.CameraSpeedRecord
import java.util.Locale
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.media3.common.Player
import com.tordenix.netcasttennis.utils.ExoPlayerUtil
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds
import android.view.LayoutInflater
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.compose.foundation.Canvas
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.filled.Close

/** 相机页入口 参数为摄像头 id，以及是否正在录制。缺少参数时直接关闭页面。 */
@AndroidEntryPoint
class CameraActivity : Hilt_CameraActivity() {

    /**
     * The parameter is read under the same "PAGE_PARAMETER" key that createCameraActivityIntent
     * writes. If it is missing, the activity finishes, and the return inside run leaves onCreate
     * before setContent, so no screen is built without a camera id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            CameraActivityParameter::class.java,
        ) ?: run {
            finish()
            return
        }
        setContent {
            NetcastTennisTheme {
                // The back arrow and the return after a successful stop both use this onBack,
                // because both only finish this activity.
                CameraScreen(
                    cameraId = parameter.cameraId,
                    isRecording = parameter.isRecording,
                    onBack = { finish() },
                )
            }
        }
    }
}

/**
 * This is the preference file the status page also opens. The stop flag and the don't-remind
 * choices are stored in it.
 */
private const val CAMERA_STATUS_PAGE_PREFS = "camera_status_page"
private const val SHOW_DURATION_AFTER_STOP_KEY = "show_duration_after_stop"

/**
 * These keys hold a confirmed don't-remind choice. CameraScreen reads them once as the starting
 * skip flags, and the dialog confirm handlers in cameraScreenBox write the same strings as
 * literals, so the two must stay equal.
 */
private const val HAWK_EYE_CONFIRM_DONT_REMIND_KEY = "hawkEyeConfirmDontRemind"
private const val SPEED_CONFIRM_DONT_REMIND_KEY = "speedAnalysisConfirmDontRemind"

/**
 * Builds the intent with createCameraActivityIntent and starts it from the given context, so both
 * paths use the same extra key.
 */
fun launchCameraActivity(
    context: Context,
    cameraActivityParameter: CameraActivityParameter
) {
    val intent = createCameraActivityIntent(context, cameraActivityParameter)
    context.startActivity(intent)
}

/**
 * The parameter goes under "PAGE_PARAMETER", the key CameraActivity.onCreate reads back. Changing
 * one key without the other makes the page close as soon as it opens.
 */
fun createCameraActivityIntent(
    context: Context,
    cameraActivityParameter: CameraActivityParameter
): Intent {
    val intent = Intent(context, CameraActivity::class.java)
    intent.putExtra("PAGE_PARAMETER", cameraActivityParameter)
    return intent
}

/**
 * Turns a finished hawk-eye record into exactly one toast. The branches are checked in order: a
 * FAILED status wins even if a decision is also set, then IN, then OUT. Any other value of
 * decisionEnum() falls through to the generic completed text.
 */
private fun handleHawkEyeCompleted(
    context: Context,
    analyzeFailedMessage: String,
    inMessage: String,
    outMessage: String,
    analyzeCompletedMessage: String,
    result: CameraHawkEyeRecord,
) {
    when {
        result.status == HawkEyeStatus.FAILED.status ->
            context.showToast(analyzeFailedMessage)

        result.decisionEnum() == HawkEyeDecision.IN ->
            context.showToast(inMessage)

        result.decisionEnum() == HawkEyeDecision.OUT ->
            context.showToast(outMessage)

        else -> context.showToast(analyzeCompletedMessage)
    }
}

/**
 * The consume source is picked from uiState when this runs, not when the calling lambda was
 * remembered: MEMBERSHIP if hasMembership is set, PURCHASE otherwise. On failure the view model's
 * message is shown, or startFailureMessage when that message is null.
 */
private fun startRecording(
    viewModel: CameraViewModel,
    uiState: State<CameraUiState>,
    context: Context,
    startedMessage: String,
    startFailureMessage: String,
) {
    viewModel.startRecording(
        consumeSource =
            when {
                uiState.value.hasMembership -> CameraRecordingConsumeSource.MEMBERSHIP
                else -> CameraRecordingConsumeSource.PURCHASE
            },
        onSuccess = {
            context.showToast(startedMessage)
        },
        onFailure = { message ->
            context.showToast(message ?: startFailureMessage)
        },
    )
}

/**
 * Sends at most one stop at a time. stopPending is set before the request and cleared only on
 * failure, so repeated taps while a stop runs, or while actionBusy is set, return here without
 * sending anything.
 */
private fun stopRecording(
    viewModel: CameraViewModel,
    stopPending: MutableState<Boolean>,
    uiState: State<CameraUiState>,
    context: Context,
    returnToStatusPage: () -> Unit,
    stoppedMessage: String,
    stopFailureMessage: String,
) {
    if (stopPending.value || uiState.value.actionBusy) {
        return
    }
    stopPending.value = true
    // On success the show_duration_after_stop flag is written before returnToStatusPage finishes
    // this activity. The status page's resume handler then reads it, removes it and opens the
    // duration sheet. stopPending is left true because the page is being closed.
    viewModel.stopRecording(
        onSuccess = {
            context.getSharedPreferences("camera_status_page", Context.MODE_PRIVATE)
                .edit {
                    putBoolean("show_duration_after_stop", true)
                }
            returnToStatusPage()
            context.showToast(stoppedMessage)
        },
        onFailure = {
            stopPending.value = false
            context.showToast(stopFailureMessage)
        },
    )
}

/**
 * Speed analysis can only change during RECORDING. In any other phase this only shows
 * onlyRecordingMessage and sends nothing.
 */
private fun toggleSpeedAnalysis(
    context: Context,
    onlyRecordingMessage: String,
    viewModel: CameraViewModel,
    uiState: State<CameraUiState>,
    speedDontRemind: MutableState<Boolean>,
    requestFailedMessage: String,
    speedDialogVisible: MutableState<Boolean>,
) {
    if (uiState.value.phase != CameraPagePhase.RECORDING) {
        context.showToast(onlyRecordingMessage)
        return
    }

    // Turning speed analysis on asks for confirmation unless the user opted out.
    val nextEnabled = !uiState.value.speedEnabled
    // Only switching on, with the don't-remind flag off, opens the dialog; its confirm handler
    // then sends the toggle. Examples: speedEnabled false and don't-remind false opens the dialog;
    // speedEnabled false and don't-remind true sends at once; speedEnabled true always sends at
    // once.
    if (nextEnabled && !speedDontRemind.value) {
        speedDialogVisible.value = true
        return
    }
    // Nothing happens here on success. A failure shows the returned message, or
    // requestFailedMessage when the message is null.
    viewModel.toggleSpeedAnalysis(
        onSuccess = {
        },
        onFailure = { message ->
            context.showToast(message ?: requestFailedMessage)
        },
    )
}

/**
 * Requests a hawk-eye challenge. Outside RECORDING it only shows a toast. With the don't-remind
 * flag set it calls the view model at once; without it, it opens the confirmation dialog, whose
 * confirm handler makes the same call. The view model reports through three callbacks: a failed
 * trigger, a failed result request, and the completed record, which handleHawkEyeCompleted turns
 * into a toast.
 */
private fun triggerHawkEye(
    context: Context,
    onlyRecordingMessage: String,
    viewModel: CameraViewModel,
    uiState: State<CameraUiState>,
    hawkEyeDontRemind: MutableState<Boolean>,
    triggerFailureMessage: String,
    requestFailedMessage: String,
    analyzeFailedMessage: String,
    inMessage: String,
    outMessage: String,
    analyzeCompletedMessage: String,
    hawkEyeDialogVisible: MutableState<Boolean>,
) {
    if (uiState.value.phase != CameraPagePhase.RECORDING) {
        context.showToast(onlyRecordingMessage)
        return
    }

    // Without the "don't remind" choice, a confirmation dialog is shown first.
    if (hawkEyeDontRemind.value) {
        // onFailure and onResultFailure each have their own fallback text for a null message, so a
        // trigger that fails and a result request that fails show different toasts.
        viewModel.triggerHawkEye(
            onSuccess = {
            },
            onFailure = { message ->
                context.showToast(message ?: triggerFailureMessage)
            },
            onResultFailure = { message ->
                context.showToast(message ?: requestFailedMessage)
            },
            onCompleted = { result ->
                handleHawkEyeCompleted(
                    context = context,
                    analyzeFailedMessage = analyzeFailedMessage,
                    inMessage = inMessage,
                    outMessage = outMessage,
                    analyzeCompletedMessage = analyzeCompletedMessage,
                    result = result,
                )
            },
        )
        // This return keeps the dialog from also opening after a direct trigger.
        return
    }
    hawkEyeDialogVisible.value = true
}

/**
 * Turns the state holders and texts from CameraScreen into the callbacks and plain values that
 * CameraScreenContent takes. Each action lambda is remembered and reads uiStateHolder.value only
 * when invoked, so a lambda built during an earlier recomposition still sees the current phase and
 * busy flags. The MutableState holders are not in the remember keys; they come from remember in
 * CameraScreen and keep their identity, so the captured references stay valid.
 */
@Composable
private fun BoxWithConstraintsScope.cameraScreenBox(
    startCameraTitle: String,
    returnToStatusPage: () -> Unit,
    uiStateHolder: State<CameraUiState>,
    context: Context,
    onlyRecordingMessage: String,
    viewModel: CameraViewModel,
    speedRequestFailedMessage: String,
    stopPending: MutableState<Boolean>,
    stoppedMessage: String,
    stopFailureMessage: String,
    startedMessage: String,
    startFailureMessage: String,
    hawkEyeTriggerFailureMessage: String,
    hawkEyeRequestFailedMessage: String,
    analyzeFailedMessage: String,
    inMessage: String,
    outMessage: String,
    analyzeCompletedMessage: String,
    preferences: SharedPreferences,
    speedDontRemind: MutableState<Boolean>,
    speedDialogVisible: MutableState<Boolean>,
    hawkEyeDontRemind: MutableState<Boolean>,
    hawkEyeDialogVisible: MutableState<Boolean>,
    liveUrl: MutableState<String?>,
    playMessage: MutableState<String?>,
) {
    // Panels are the box width minus 32.s, which matches the 16.s start padding plus the 16.s end
    // padding of the scrolling column in CameraScreenContent.
    val composeWidth = maxWidth - 32.s
    // The state is read once here so this scope recomposes when the view model's state changes.
    // The callbacks below read the holder again at tap time.
    val uiState = uiStateHolder.value
    val toggleSpeed = remember(
        uiStateHolder,
        context,
        onlyRecordingMessage,
        viewModel,
        speedRequestFailedMessage,
    ) {
        {
            toggleSpeedAnalysis(
                context,
                onlyRecordingMessage,
                viewModel,
                uiStateHolder,
                speedDontRemind,
                speedRequestFailedMessage,
                speedDialogVisible,
            )
        }
    }
    // One button both starts and stops. The phase at tap time decides: a tap during RECORDING
    // stops, and a tap in any other phase starts.
    val toggleRecording = remember(
        uiStateHolder,
        stopPending,
        viewModel,
        context,
        returnToStatusPage,
        stoppedMessage,
        stopFailureMessage,
        startedMessage,
        startFailureMessage,
    ) {
        {
            if (uiStateHolder.value.phase == CameraPagePhase.RECORDING) {
                stopRecording(
                    viewModel,
                    stopPending,
                    uiStateHolder,
                    context,
                    returnToStatusPage,
                    stoppedMessage,
                    stopFailureMessage,
                )
            } else {
                startRecording(
                    viewModel,
                    uiStateHolder,
                    context,
                    startedMessage,
                    startFailureMessage,
                )
            }
        }
    }
    val startHawkEye =
        remember(
            uiStateHolder,
            context,
            onlyRecordingMessage,
            viewModel,
            hawkEyeTriggerFailureMessage,
            hawkEyeRequestFailedMessage,
            analyzeFailedMessage,
            inMessage,
            outMessage,
            analyzeCompletedMessage,
        ) {
            {
                triggerHawkEye(
                    context,
                    onlyRecordingMessage,
                    viewModel,
                    uiStateHolder,
                    hawkEyeDontRemind,
                    hawkEyeTriggerFailureMessage,
                    hawkEyeRequestFailedMessage,
                    analyzeFailedMessage,
                    inMessage,
                    outMessage,
                    analyzeCompletedMessage,
                    hawkEyeDialogVisible,
                )
            }
        }
    // CameraAnalysisTabSetter passes each tab to viewModel.setAnalysisTab. Remembering it per
    // viewModel keeps one instance across recompositions.
    val setAnalysisTab = remember(viewModel) { CameraAnalysisTabSetter(viewModel) }
    // Event rows call this with a video URL and a second value: the record's decision for hawk-eye
    // replays, null for speed clips. Setting liveUrl opens CameraEventVideoDialog, and playMessage
    // later chooses that dialog's in or out image.
    val showPlayError =
        remember {
            { url: String, message: String? ->
                liveUrl.value = url
                playMessage.value = message
            }
        }

    // These values are read here so a change to a dialog flag recomposes this scope and shows or
    // hides the matching dialog.
    val speedDialogVisibleValue = speedDialogVisible.value
    val speedDontRemindValue = speedDontRemind.value
    val onSpeedDontRemindChange =
        remember {
            { checked: Boolean ->
                speedDontRemind.value = checked
            }
        }
    val onDismissSpeedDialog =
        remember {
            {
                speedDialogVisible.value = false
            }
        }
    // Confirming sends the toggle straight to the view model. The phase check in
    // toggleSpeedAnalysis is not repeated, because that check already passed before the dialog
    // could open.
    val onConfirmSpeedDialog = remember(
        preferences,
        viewModel,
        context,
        speedRequestFailedMessage,
    ) {
        {
            // The choice is saved only when the box is ticked. An unticked box never removes a
            // true value that was saved earlier.
            if (speedDontRemind.value) {
                preferences.edit {
                    putBoolean(
                        "speedAnalysisConfirmDontRemind",
                        true,
                    )
                }
            }
            // The dialog is hidden before the request is sent, so a slow request cannot leave it
            // open for a second confirm.
            speedDialogVisible.value = false
            viewModel.toggleSpeedAnalysis(
                onSuccess = {
                },
                onFailure = { message ->
                    context.showToast(message ?: speedRequestFailedMessage)
                },
            )
        }
    }

    val hawkEyeDialogVisibleValue = hawkEyeDialogVisible.value
    val hawkEyeDontRemindValue = hawkEyeDontRemind.value
    val onHawkEyeDontRemindChange =
        remember {
            { checked: Boolean ->
                hawkEyeDontRemind.value = checked
            }
        }
    val onDismissHawkEyeDialog =
        remember {
            {
                hawkEyeDialogVisible.value = false
            }
        }
    // Works like the speed confirm. It saves a ticked box under hawkEyeConfirmDontRemind, hides
    // the dialog, then triggers with the same fallback texts and completion toast as a direct
    // trigger in triggerHawkEye.
    val onConfirmHawkEyeDialog =
        remember(
            preferences,
            viewModel,
            context,
            hawkEyeTriggerFailureMessage,
            hawkEyeRequestFailedMessage,
            analyzeFailedMessage,
            inMessage,
            outMessage,
            analyzeCompletedMessage,
        ) {
            {
                if (hawkEyeDontRemind.value) {
                    preferences.edit {
                        putBoolean(
                            "hawkEyeConfirmDontRemind",
                            true,
                        )
                    }
                }
                hawkEyeDialogVisible.value = false
                viewModel.triggerHawkEye(
                    onSuccess = {
                    },
                    onFailure = { message ->
                        context.showToast(message ?: hawkEyeTriggerFailureMessage)
                    },
                    onResultFailure = { message ->
                        context.showToast(message ?: hawkEyeRequestFailedMessage)
                    },
                    onCompleted = { result ->
                        handleHawkEyeCompleted(
                            context = context,
                            analyzeFailedMessage = analyzeFailedMessage,
                            inMessage = inMessage,
                            outMessage = outMessage,
                            analyzeCompletedMessage = analyzeCompletedMessage,
                            result = result,
                        )
                    },
                )
            }
        }
    // Both values are read here so opening or closing the video recomposes this scope.
    val liveUrlValue = liveUrl.value
    val playMessageValue = playMessage.value
    // Clearing liveUrl removes the video dialog. Leaving composition runs that dialog's
    // DisposableEffect, which releases its player.
    val closePlayError =
        remember {
            {
                liveUrl.value = null
                playMessage.value = null
            }
        }
    // playMessage is null for speed clips. orEmpty turns that into a title that matches neither in
    // nor out, so the dialog shows no decision image.
    CameraScreenContent(
        startCameraTitle,
        composeWidth,
        uiState,
        returnToStatusPage,
        toggleSpeed,
        toggleRecording,
        startHawkEye,
        setAnalysisTab,
        showPlayError,
        speedDialogVisibleValue,
        speedDontRemindValue,
        onSpeedDontRemindChange,
        onDismissSpeedDialog,
        onConfirmSpeedDialog,
        hawkEyeDialogVisibleValue,
        hawkEyeDontRemindValue,
        onHawkEyeDontRemindChange,
        onDismissHawkEyeDialog,
        onConfirmHawkEyeDialog,
        liveUrlValue,
        playMessageValue.orEmpty(),
        closePlayError,
    )
}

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
    onEventClick: (timestamp: String, url: String?) -> Unit,
    showSpeedConfirm: Boolean,
    speedConfirmChecked: Boolean,
    onSpeedConfirmCheckedChange: (Boolean) -> Unit,
    onSpeedCancel: () -> Unit,
    onSpeedConfirm: () -> Unit,
    showHawkEyeConfirm: Boolean,
    hawkEyeConfirmChecked: Boolean,
    onHawkEyeConfirmCheckedChange: (Boolean) -> Unit,
    onHawkEyeCancel: () -> Unit,
    onHawkEyeConfirm: () -> Unit,
    eventVideoUrl: String?,
    eventVideoTitle: String,
    onEventVideoDismiss: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        CameraTopBar(title, onBack)

        // The inner column takes the remaining height and scrolls, so the top bar stays fixed
        // while the panels scroll under it.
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

            // Only the first record with a positive speed is shown, and with no such record the
            // panel is left out. Example: speeds 0, 128.4 and 140, in that order, show 128,
            // because the fraction is cut by toInt.
            state.speedRecords.firstOrNull { it.speed > 0 }
                ?.let { LatestSpeedPanel(it.speed.toInt(), panelHeight) }

            CameraEventPanel(
                panelHeight, state.analysisTab, state.analysisTimeline, onTabSelected, onEventClick
            )

        }
        Spacer(Modifier.navigationBarsPadding())
    }

    // The dialogs are emitted after the column inside the caller's BoxWithConstraints, so they are
    // drawn over the page. Their full-size scrim takes the taps meant for the page below.
    if (showSpeedConfirm) {
        CostConfirmDialog(
            stringResource(
                R.string.camera_page_speed_confirm_message,
                state.pointsPerHit
            ),
            speedConfirmChecked,
            onSpeedConfirmCheckedChange,
            onSpeedCancel,
            onSpeedConfirm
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
            onHawkEyeCancel,
            onHawkEyeConfirm
        )
    }

    // The video dialog is present exactly while eventVideoUrl is non-null; closePlayError sets it
    // back to null.
    eventVideoUrl?.let { url ->
        CameraEventVideoDialog(
            url,
            eventVideoTitle,
            onEventVideoDismiss
        )
    }
}

@Composable
private fun CameraTopBar(title: String, onBack: () -> Unit) {
    // statusBarsPadding keeps the 52.s bar below the system status bar. The back arrow calls
    // onBack directly, without any confirmation.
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
    val isRecording = state.phase == CameraPagePhase.RECORDING
    // 仅在录制中且有直播地址时展示直播流
    val showHlsLive = isRecording && !state.liveHlsUrl.isNullOrBlank()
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
                showController = false,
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

// Control panel of the camera screen, with its speed, record and hawk-eye controls.
@Composable
private fun CameraControlPanel(
    state: CameraUiState,
    width: Dp,
    onSpeed: () -> Unit,
    onRecord: () -> Unit,
    onHawkEye: () -> Unit,
) {
    // The record button is off while LOADING, PROCESSING or NOT_SELF_RECORDING. In every other
    // phase, NO_VIDEO and COMPLETED included, it is on unless a request is busy.
    val isInteractiveEnabled = state.phase !in listOf(
        CameraPagePhase.LOADING,
        CameraPagePhase.PROCESSING,
        CameraPagePhase.NOT_SELF_RECORDING,
    )
    // When the panel is narrower than getS(380), horizontal padding drops from 16 to 10 and label
    // size from 14 to 12, so both labels and badges fit.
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
                    backgroundColor = Color(0xFFB7F51E),
                    textColor = Color(0xBF356629),
                )
            }
            // The switch does not check the phase. A tap outside RECORDING reaches
            // toggleSpeedAnalysis, which only shows a toast. The switch is blocked only while
            // speedBusy or actionBusy is set.
            CameraSwitch(
                selected = state.speedEnabled,
                enabled = !state.speedBusy && !state.actionBusy,
                onClick = onSpeed,
            )
        }
        PanelDivider()
        // Record is also off while speedBusy is set, so a start or stop cannot be sent during a
        // speed toggle.
        RecordButton(
            isRecording = state.phase == CameraPagePhase.RECORDING,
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
                    backgroundColor = Color(0xFFA986FF),
                    textColor = Color(0xD94A326E),
                )
            }
            // The image works as the hawk-eye button. It is clickable and fully opaque only when
            // neither hawkEyeBusy nor actionBusy is set, and drawn at 0.6 alpha otherwise. Like
            // the switch, it leaves the phase check to triggerHawkEye.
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

@Composable
private fun CostBadge(text: String, textColor: Color, backgroundColor: Color) {
    Text(
        text = text,
        modifier = Modifier
            .background(color = backgroundColor, shape = RoundedCornerShape(999.getS()))
            .padding(horizontal = 5.getS(), vertical = 2.getS()),
        color = textColor,
        fontSize = 9.getFsp(),
        fontWeight = FontWeight.Medium,
        fontFamily = sourceHanSansCN,
    )
}

@Composable
private fun PanelDivider() {
    Box(
        modifier = Modifier
            .width(1.getS())
            .height(44.getS())
            .background(Color.White.copy(alpha = 0.18f)),
    )
}

// Toggle-style switch: the white thumb sits at the end when selected, at the start otherwise.
@Composable
private fun CameraSwitch(selected: Boolean, enabled: Boolean, onClick: () -> Unit) {
    // Sizes in getS units: a track 31 high with 2 padding on each side leaves 27, exactly the
    // thumb size, so the thumb fills the track height and only slides from side to side.
    val width = 54.getS()
    val height = 31.getS()
    val padding = 2.getS()
    val thumbSize = 27.getS()
    val trackColor = if (selected) Color(0xFFB7F51E) else Color(0xFF263244)
    // The clip comes before the background and clickable, so both the fill and the touch feedback
    // keep the rounded track shape.
    Box(
        modifier = Modifier
            .width(width)
            .height(height)
            .clip(RoundedCornerShape(999.getS()))
            .background(trackColor)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(padding),
        contentAlignment = if (selected) Alignment.CenterEnd else Alignment.CenterStart,
    ) {
        Box(
            modifier = Modifier
                .size(thumbSize)
                .background(color = Color.White, shape = CircleShape),
        )
    }
}

// Panel with the analysis tab filters and the events of the selected tab.
@Composable
private fun CameraEventPanel(
    panelWidth: Dp,
    analysisTab: AnalysisTab,
    events: List<CameraAnalysisItem>,
    onTabChange: (AnalysisTab) -> Unit,
    onShareClick: (String, String?) -> Unit,
) {
    Column(
        modifier = Modifier
            .width(panelWidth)
            .background(
                Color(0xE6081326),
                RoundedCornerShape(14.s),
            )
            .border(
                1.s,
                Color(0xFF243656),
                RoundedCornerShape(14.s),
            )
            .padding(16.s),
        verticalArrangement = Arrangement.spacedBy(18.s),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.s),
        ) {
            Text(
                stringResource(R.string.camera_page_match_events),
                color = Color.White,
                fontSize = 15.fsp,
                fontWeight = FontWeight.Medium,
                fontFamily = sourceHanSansCN,
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(9.s),
                verticalAlignment = Alignment.Top,
            ) {
                // Each button passes its tab to onTabChange. The caller supplies the events list
                // for the selected tab; this panel does no filtering.
                EventFilterButton(
                    text = stringResource(R.string.camera_page_analysis_tab_all),
                    selected = analysisTab == AnalysisTab.ALL,
                    onClick = { onTabChange(AnalysisTab.ALL) }
                )
                EventFilterButton(
                    text = stringResource(R.string.camera_page_analysis_tab_speed),
                    selected = analysisTab == AnalysisTab.SPEED,
                    onClick = { onTabChange(AnalysisTab.SPEED) }
                )
                EventFilterButton(
                    text = stringResource(R.string.camera_page_analysis_tab_hawk_eye_analysis),
                    selected = analysisTab == AnalysisTab.HAWK_EYE,
                    onClick = { onTabChange(AnalysisTab.HAWK_EYE) }
                )
            }
        }

        // An empty list shows the no-events text in place of the rows.
        if (events.isEmpty()) {
            Text(
                stringResource(R.string.camera_page_no_events),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.s),
                color = Color.White.copy(alpha = 0.32f),
                fontSize = 16.fsp,
                fontWeight = FontWeight.Medium,
                fontFamily = sourceHanSansCN,
                textAlign = TextAlign.Center,
            )
        } else {
            Column {
                // The when covers both CameraAnalysisItem kinds used here. Both rows get the same
                // onShareClick, which receives a video URL and an optional decision.
                events.forEachIndexed { index, event ->
                    when (event) {
                        is CameraAnalysisItem.Speed -> SpeedEventRow(
                            record = event.record,
                            onVideoClick = onShareClick,
                        )

                        is CameraAnalysisItem.HawkEye -> HawkEyeEventRow(
                            record = event.record,
                            onOpenReplay = onShareClick,
                        )
                    }
                    // Every row except the last is followed by an indented divider, so a single
                    // event shows no divider.
                    if (index != events.lastIndex) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 84.s)
                                .height(1.s)
                                .background(Color.White.copy(alpha = 0.16f))
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun EventFilterButton(
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    Text(
        text = text,
        color = Color.White,
        fontSize = getFsp(12),
        fontWeight = FontWeight.Medium,
        fontFamily = sourceHanSansCN,
        modifier = Modifier
            .background(Color.White.copy(if (selected) 0.38f else 0.12f), RoundedCornerShape(getS(4)))
            .clickable(onClick = onClick)
            .padding(horizontal = getS(10), vertical = getS(6))
    )
}

@Composable
private fun SpeedEventRow(record: CameraSpeedRecord, onVideoClick: (String, String?) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = getS(10)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(getS(10))
    ) {
        EventTime(Color(0xFFB7F51E), displayEventTime(record.triggerTime))
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(getS(3))
        ) {
            // hitType 2 is labelled SERVE. Any other value shows HIT.
            Text( text = if (record.hitType == 2) "SERVE" else "HIT", color = Color.White, fontSize = getFsp(16), fontFamily = urbanist, fontWeight = FontWeight.Bold)
            Row(verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.spacedBy(getS(4))) {
                Text(text = "${record.speed.toInt()}", color = Color.White, fontSize = getFsp(30), fontFamily = urbanist, fontWeight = FontWeight.ExtraBold)
                Text(text = "km/h", color = Color.White.copy(alpha = 0.72f), fontSize = getFsp(16), fontFamily = urbanist, fontWeight = FontWeight.Medium, modifier = Modifier.padding(bottom = getS(4)))
            }
        }
        SpeedClipThumb(record, onVideoClick)
    }
}

// One hawk-eye event: the event time followed by either the processing state,
// the failure message, or the result with its decision badge and replay thumbnails.
@Composable
private fun HawkEyeEventRow(
    record: CameraHawkEyeRecord,
    onOpenReplay: (String, String) -> Unit,
) {
    // A processing row gets a bordered card with its own inner padding. A finished row only gets
    // vertical padding.
    val rowModifier = if (record.isProcessing) {
        Modifier
            .fillMaxWidth()
            .padding(vertical = getS(12))
            .background(Color(0xFF1A173A), RoundedCornerShape(getS(10)))
            .border(getS(1), Color(0xFF8A49F2), RoundedCornerShape(getS(10)))
            .padding(horizontal = getS(10), vertical = getS(10))
    } else {
        Modifier
            .fillMaxWidth()
            .padding(vertical = getS(10))
    }
    Row(
        modifier = rowModifier,
        horizontalArrangement = Arrangement.spacedBy(getS(10)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Hawk-eye rows take their time from createdAt, while speed rows use triggerTime.
        EventTime(Color(0xFFB981FF), displayEventTime(record.createdAt))

        if (record.isProcessing) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(getS(24)),
                horizontalAlignment = Alignment.Start
            ) {
                EventTitle(stringResource(R.string.camera_page_hawk_eye_analyzing), Color(0xFFC17BFF))
                EventTitle(
                    if (record.hasReplayVideo()) {
                        stringResource(R.string.camera_page_replay_ready)
                    } else {
                        stringResource(R.string.camera_page_replay_generating)
                    },
                    Color(0xFF3CAEFF)
                )
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(getS(12)),
                horizontalAlignment = Alignment.Start
            ) {
                // Both thumbnails open the same replay, and only the first shows a caption. Until
                // hasReplayVideo() is true, two spinners keep their place.
                if (record.hasReplayVideo()) {
                    HawkEyeVideoThumb(
                        record,
                        stringResource(R.string.camera_page_dynamic_landing),
                        onOpenReplay
                    )
                    HawkEyeVideoThumb(record, null, onOpenReplay)
                } else {
                    HawkEyeProcessingThumb()
                    HawkEyeProcessingThumb()
                }
            }
            // Leaves the Row content early, so the finished-result layout below is not also drawn
            // for a processing record.
            return@Row
        }

        // The status is compared with "failed" ignoring case. Any other status that is not
        // processing shows the result layout, even when no decision exists.
        if (record.status.lowercase(Locale.ROOT) == "failed") {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(getS(8)),
                horizontalAlignment = Alignment.Start
            ) {
                EventTitle(stringResource(R.string.camera_page_hawk_eye_challenge_failed), Color(0xFFE03025))
                Text(
                    text = stringResource(R.string.camera_page_retry_later),
                    color = Color.White.copy(alpha = 0.58f),
                    fontSize = getFsp(13),
                    fontWeight = FontWeight.Medium,
                    fontFamily = sourceHanSansCN
                )
            }
        } else {
            Column(
                modifier = Modifier.width(getS(96)),
                verticalArrangement = Arrangement.spacedBy(getS(20)),
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(getS(6)),
                    horizontalAlignment = Alignment.Start
                ) {
                    EventTitle(stringResource(R.string.camera_page_hawk_eye_challenge_result), Color(0xFFC17BFF))
                    Text(
                        text = stringResource(R.string.camera_page_view_dynamic_landing),
                        color = Color.White.copy(alpha = 0.58f),
                        fontSize = getFsp(13),
                        fontWeight = FontWeight.Medium,
                        fontFamily = sourceHanSansCN,
                        maxLines = 1
                    )
                }
                EventTitle(stringResource(R.string.camera_page_replay_ready), Color(0xFF3CAEFF))
            }
            val decision = record.displayDecision()
            // Only in or out, in any case, gets a badge. Anything else, such as the Pending
            // fallback from displayDecision, gets a 54.s spacer, the same width as DecisionBadge,
            // so the thumbnails stay in the same column.
            if (decision.equals("in", ignoreCase = true) || decision.equals("out", ignoreCase = true)) {
                DecisionBadge(decision)
            } else {
                Spacer(Modifier.width(54.s))
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(getS(12)),
                horizontalAlignment = Alignment.Start
            ) {
                HawkEyeVideoThumb(
                    record,
                    stringResource(R.string.camera_page_dynamic_landing),
                    onOpenReplay
                )
                HawkEyeVideoThumb(record, null, onOpenReplay)
            }
        }
    }
}

@Composable
private fun EventTime(highlightColor: Color, time: String) {
    // The fixed width of 64 makes each row's content start at the same x, whatever the time text
    // is.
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
    // The clip comes before clickable, so the touch feedback keeps the rounded shape.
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
                // above, so callers never receive an empty URL. The player takes the replay's URL
                // and the decision, which picks its in/out badge.
                onClick(record.videoOssUrl, record.displayDecision())
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // Without a cover URL the solid background stays visible. The play bubble below is drawn
        // in both cases, even when the thumbnail cannot be clicked.
        if (record.videoCoverOssUrl.isNotBlank()) {
            AsyncImage(
                model = record.videoCoverOssUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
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

@Composable
private fun SpeedClipThumb(
    record: CameraSpeedRecord,
    onPlay: (String, String?) -> Unit
) {
    val coverReady = record.clipCoverOssUrl.isNotBlank()
    // The thumbnail is only playable when both the cover and the clip are present.
    val clipReady = coverReady && record.clipOssUrl.isNotBlank()

    Box(
        modifier = Modifier
            .width(
                86.s
            )
            .height(
                50.s
            )
            .clip(
                RoundedCornerShape(10.s)
            )
            .background(
                Color(
                    0xFF4F8F5B
                )
            )
            .clickable(
                enabled = clipReady
            ) {
                // The second value is null because speed clips carry no decision, so the video
                // dialog shows no in or out image for them.
                onPlay(
                    record.clipOssUrl,
                    null
                )
            }
    ) {
        // A cover without a clip shows the image but no play bubble and takes no clicks. A clip
        // without a cover shows neither.
        if (coverReady) {
            AsyncImage(
                model = record.clipCoverOssUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        if (clipReady) {
            PlayBubble(
                modifier = Modifier
                    .align(
                        Alignment.BottomEnd
                    )
                    .padding(
                        end = 8.s,
                        bottom = 7.s
                    ),
                size = 28.s
            )
        }
    }
}

@Composable
private fun DecisionBadge(
    decision: String
) {
    // Any value other than "in" gets the out image, so a caller must only pass in or out.
    // HawkEyeEventRow checks this before calling.
    Image(
        painter = painterResource(
            if (decision.equals(
                    "in",
                    ignoreCase = true
                )
            ) {
                R.drawable.hawk_eye_in
            } else {
                R.drawable.hawk_eye_out
            }
        ),
        contentDescription = null,
        modifier = Modifier
            .width(
                54.s
            )
            .height(
                26.s
            )
    )
}

@Composable
private fun PlayBubble(
    modifier: Modifier,
    size: Dp
) {
    Box(
        modifier = modifier
            .size(
                size
            )
            .background(
                Color
                    .Black
                    .copy(
                        alpha = 0.55f
                    ),
                CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // The icon is 62 percent of the circle, so the size 28 used on thumbnails gives an icon of
        // about 17.4.
        Icon(
            imageVector = Icons.Filled.PlayArrow,
            contentDescription = null,
            modifier = Modifier.size(
                size * 0.62f
            ),
            tint = Color.White
        )
    }
}

@Composable
/**
 * 消耗确认弹窗。
 */
private fun CostConfirmDialog(
    message: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // The scrim fills its parent, and a tap anywhere on it calls onDismiss.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.62f))
            .clickable { onDismiss() },
        contentAlignment = Alignment.Center
    ) {
        // The empty tap detector consumes taps on the card, so they do not reach the scrim and
        // dismiss the dialog. Only the button and the checkbox row react inside the card.
        Column(
            modifier = Modifier
                .width(getS(263))
                .pointerInput(Unit) { detectTapGestures { } }
                .background(
                    Color(0xFF101A30),
                    RoundedCornerShape(getS(12))
                )
                .border(
                    width = getS(1),
                    color = Color.White.copy(alpha = 0.08f),
                    shape = RoundedCornerShape(getS(12))
                )
                .padding(
                    top = getS(20),
                    bottom = getS(18)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = Icons.Filled.Info,
                contentDescription = null,
                modifier = Modifier.size(getS(28)),
                tint = Color(0xFF8A49F2)
            )
            Spacer(modifier = Modifier.height(getS(13)))
            Text(
                text = stringResource(R.string.common_tips),
                color = Color.White.copy(alpha = 0.72f),
                fontSize = getFsp(18),
                fontWeight = FontWeight.Medium,
                fontFamily = sourceHanSansCN
            )
            Spacer(modifier = Modifier.height(getS(14)))
            Text(
                text = message,
                modifier = Modifier.width(getS(224)),
                color = Color.White,
                fontSize = getFsp(15),
                fontWeight = FontWeight.Medium,
                fontFamily = sourceHanSansCN,
                textAlign = TextAlign.Center,
                lineHeight = getFsp(22)
            )
            Spacer(modifier = Modifier.height(getS(20)))
            // The button does not close the dialog itself. The confirm handlers in cameraScreenBox
            // set the visibility flag to false.
            Button(
                onClick = onConfirm,
                modifier = Modifier
                    .width(getS(219))
                    .height(getS(46)),
                shape = RoundedCornerShape(getS(5)),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFF8043E0)
                )
            ) {
                confirmButtonLabel()
            }
            Spacer(modifier = Modifier.height(getS(13)))
            // "Don't remind again" toggle
            Row(
                modifier = Modifier.clickable {
                    // The row only asks for the flipped value through onCheckedChange. checked is
                    // the caller's state, so the box changes only after the caller updates it.
                    onCheckedChange(!checked)
                },
                horizontalArrangement = Arrangement.spacedBy(getS(4)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(getS(14))
                        .background(
                            if (checked) Color(0xFF8348DE) else Color.Transparent,
                            RoundedCornerShape(getS(3))
                        )
                        .border(
                            width = getS(1),
                            color = if (checked) Color(0xFF8348DE) else Color.White.copy(alpha = 0.22f),
                            shape = RoundedCornerShape(getS(3))
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    if (checked) {
                        Icon(
                            imageVector = Icons.Filled.Check,
                            contentDescription = null,
                            modifier = Modifier.size(getS(10)),
                            tint = Color.White
                        )
                    }
                }
                Text(
                    text = stringResource(R.string.common_dont_remind_again),
                    color = Color.White.copy(alpha = 0.38f),
                    fontSize = getFsp(11),
                    fontWeight = FontWeight.Medium,
                    fontFamily = sourceHanSansCN
                )
            }
        }
    }
}

// Label of the cost dialog's confirm button.
@Composable
private fun confirmButtonLabel() {
    Text(
        text = stringResource(R.string.common_confirm),
        color = Color.White,
        fontSize = getFsp(16),
        fontFamily = sourceHanSansCN,
        fontWeight = FontWeight.Medium,
    )
}

/**
 * Shows a full-screen overlay that plays one event clip. It owns one player per videoUri, created
 * with playWhenReady set. It keeps progress and isPlaying in step two ways: a listener for playing
 * and state changes, and a loop that polls the position every 200 ms. The same player is lent to
 * CameraVideoPlayer in the content, which therefore does not release it; the DisposableEffect here
 * does.
 */
@Composable
private fun CameraEventVideoDialog(
    videoUri: String,
    title: String,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    val progress = remember { mutableFloatStateOf(0f) }
    val isPlaying = remember { mutableStateOf(true) }
    // Keyed on videoUri. A new URL builds a new player, and the DisposableEffect, keyed on the
    // player, releases the old one.
    val player = remember(videoUri) {
        ExoPlayerUtil.createPlayer(context).apply {
            playWhenReady = true
            ExoPlayerUtil.setVideoUri(this, videoUri)
        }
    }
    // remember(player) keeps one listener per player, so addListener and removeListener receive
    // the same object.
    val playerListener = remember(player) {
        object : Player.Listener {
            override fun onIsPlayingChanged(value: Boolean) {
                setIsPlaying(isPlaying, value)
            }

            /**
             * Progress changes here only once the duration is known, that is positive. Until then
             * it keeps its last value.
             */
            override fun onPlaybackStateChanged(value: Int) {
                val duration = player.duration
                if (duration > 0L) {
                    setProgress(progress, (player.currentPosition.toFloat() / duration).coerceIn(0f, 1f))
                }
            }
        }
    }
    // Runs when the dialog leaves composition or when the player or listener changes. The listener
    // is removed first, then the player is released.
    DisposableEffect(player, playerListener) {
        player.addListener(playerListener)
        onDispose {
            player.removeListener(playerListener)
            player.release()
        }
    }
    // After 200 ms, playback is requested again, then the position is polled every 200 ms. The
    // loop ends when the effect is cancelled, on leaving composition or on a new player; the
    // cancellation takes effect at a delay call.
    LaunchedEffect(player) {
        delay(200.milliseconds)
        player.playWhenReady = true
        player.play()
        // Poll the playback position to keep the progress in sync.
        while (true) {
            val duration = player.duration
            if (duration > 0L) {
                setProgress(progress, (player.currentPosition.toFloat() / duration).coerceIn(0f, 1f))
                // Example: at 19,980 of 20,000 ms progress is 0.999. isPlaying is cleared only
                // when the player also reports STATE_ENDED, so a high progress value alone does
                // not count as the end.
                if (progress.floatValue >= 0.999f && player.playbackState == Player.STATE_ENDED) {
                    setIsPlaying(isPlaying, false)
                }
            }
            delay(200.milliseconds)
        }
    }
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.78f)),
        contentAlignment = Alignment.TopCenter
    ) {
        // The content is 22.s narrower than the box on each side.
        val contentMaxWidth = maxWidth - 44.s

        // This callback only moves the progress value. The seekTo itself happens in the
        // progress-bar handler of CameraEventVideoDialogContent.
        val onValueChange: (Float) -> Unit = remember {
            { progressValue ->
                setProgress(progress, progressValue)
            }
        }
        CameraEventVideoDialogContent(
            contentMaxWidth,
            title,
            videoUri,
            player,
            progress.floatValue,
            isPlaying.value,
            onValueChange,
            onDismiss
        )
    }
}

private fun setIsPlaying(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun setProgress(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

//  视频播放进度条
@Composable
private fun PlaybackProgressBar(
    progress: Float,
    onSeek: (Float) -> Unit,
    modifier: Modifier = Modifier
) {
    // pointerInput is keyed on Unit, so its gesture block is never restarted; reading onSeek
    // through rememberUpdatedState makes each tap call the newest callback. The tap's x is divided
    // by the bar width: on a 300 px bar, a tap at x 75 seeks to 0.25. The width is held at 1 or
    // more, so a zero-width bar cannot divide by zero.
    val currentOnSeek = rememberUpdatedState(onSeek)
    BoxWithConstraints(
        modifier = modifier
            .height(24.s)
            .pointerInput(Unit) {
                detectTapGestures { offset ->
                    val width = size.width.toFloat().coerceAtLeast(1f)
                    currentOnSeek.value((offset.x / width).coerceIn(0f, 1f))
                }
            },
        contentAlignment = Alignment.CenterStart
    ) {
        PlaybackProgressBarTrack(progress, maxWidth)
    }
}

//  进度条轨道、已播放部分与圆点
@Composable
private fun PlaybackProgressBarTrack(
    progress: Float,
    maxWidth: Dp
) {
    // progress is clamped to 0..1 before use. The three boxes stack in the caller's
    // BoxWithConstraints at the start edge: track, played part, dot. The dot's start padding is
    // (maxWidth minus 10.s) times progress, so at 1 the 10.s dot ends flush with the right edge,
    // and at 0 it starts at the left edge.
    val safeProgress = progress.coerceIn(0f, 1f)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(3.s)
            .background(Color.White.copy(alpha = 0.22f), RoundedCornerShape(999.s))
    )
    Box(
        modifier = Modifier
            .fillMaxWidth(safeProgress)
            .height(3.s)
            .background(Color(0xFFA74CFF), RoundedCornerShape(999.s))
    )
    Box(
        modifier = Modifier
            .padding(start = (maxWidth - 10.s) * safeProgress)
            .size(10.s)
            .background(Color.White, CircleShape)
    )
}

//  使用自定义布局的视频播放器
@Composable
private fun CameraVideoPlayer(
    videoUrl: String?,
    modifier: Modifier = Modifier,
    showController: Boolean,
    player: ExoPlayer? = null,
    muted: Boolean = true,
    autoPlay: Boolean = true
) {
    // A null or blank URL draws nothing, even when an external player is passed.
    if (videoUrl.isNullOrBlank()) return

    val context = LocalContext.current
    // Keyed on the URL and the external player. When either changes, the external player is used
    // if given; otherwise a new player is built, muted when muted is true.
    val exoPlayer = remember(videoUrl, player) {
        // 如果传入了外部播放器，就复用外部播放器；否则创建并绑定当前播放地址
        player ?: ExoPlayerUtil.createPlayer(context).apply {
            playWhenReady = true
            volume = if (muted) 0f else 1f
            ExoPlayerUtil.setVideoUri(this, videoUrl)
        }
    }

    DisposableEffect(exoPlayer, player) {
        onDispose {
            // 只有播放器是当前组件自己创建的才释放，外部传入的播放器由创建者统一管理
            if (player == null) exoPlayer.release()
        }
    }

    // The player is started after 200 ms whether or not autoPlay is set. autoPlay only controls
    // the restart in update below.
    LaunchedEffect(exoPlayer) {
        delay(200.milliseconds)
        exoPlayer.playWhenReady = true
        exoPlayer.play()
    }

    // The inflated root is cast to PlayerView, so the layout's root must be a PlayerView. The
    // transparent shutter lets the container's background show through until video is drawn.
    AndroidView(
        factory = { ctx ->
            val view = LayoutInflater.from(ctx)
                .inflate(R.layout.camera_texture_player_view, null, false) as PlayerView
            view.player = exoPlayer
            view.useController = showController
            view.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            view.setShutterBackgroundColor(android.graphics.Color.TRANSPARENT)
            view
        },
        modifier = modifier,
        onRelease = { view ->
            view.player = null
        },
        update = { view ->
            // 每次刷新时确保当前 View 绑定的是当前播放器
            if (view.player != exoPlayer) {
                // The view is detached before the current player is attached, so the view stops
                // using the old player before it binds the new one.
                view.player = null
                view.player = exoPlayer
            }
            view.useController = showController
            view.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            if (autoPlay && !exoPlayer.isPlaying && exoPlayer.playbackState != Player.STATE_ENDED) {
                exoPlayer.playWhenReady = true
                exoPlayer.play()
            }
        }
    )
}

// The record button of the camera screen: a filled circle with a ring, the inner
// square or dot with the stop or start label, and a transparent overlay while disabled.
@Composable
private fun RecordButton(
    isRecording: Boolean,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // The same stroke width sets the ring's radius: half of the 64 box minus half the stroke. The
    // 2-wide stroke is therefore drawn fully inside the clipped circle.
    val strokeWidth = 2.s

    Box(
        modifier = Modifier
            .width(90.s)
            .height(74.s)
            .clickable(
                enabled = enabled,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size(68.s)
                .background(if (isRecording) Color(0xFF481E2E) else Color.White, shape = CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .size(64.s)
                    .clip(CircleShape)
                    .background(Color.Transparent)
            ) {
                Canvas(
                    modifier = Modifier.fillMaxSize(),
                    onDraw = {
                        drawCircle(
                            color = Color(0xFFFF5B57),
                            radius = size.minDimension / 2 - strokeWidth.toPx() / 2,
                            style = Stroke(width = strokeWidth.toPx())
                        )
                    }
                )
            }

            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.spacedBy(7.s),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // While recording the mark is a 16 white rounded square; otherwise it is a 20 red
                // circle.
                Box(
                    modifier = Modifier
                        .size((if (isRecording) 16 else 20).s)
                        .clip(if (isRecording) RoundedCornerShape(2.s) else CircleShape)
                        .background(if (isRecording) Color.White else Color(0xFFFF5B57))
                )

                Text(
                    text = if (isRecording) {
                        stringResource(R.string.camera_page_stop_recording)
                    } else {
                        stringResource(R.string.camera_page_start_recording)
                    },
                    color = if (isRecording) Color.White else Color(0xFFFF4545),
                    fontSize = (if (isRecording) 12 else 11).fsp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = sourceHanSansCN,
                )
            }
        }

        if (!enabled) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Transparent)
            )
        }
    }
}

// Draws the speed background picked by speed band, with the speed readout at its right edge.
@Composable
private fun LatestSpeedPanel(speed: Int, width: Dp) {
    // Height follows the background image's aspect ratio.
    val panelHeight = width * 0.35457063f
    // The bands are checked from the lowest up, so each bound is exclusive. 99 gives the 100less
    // image; 100 and 129 give _100; 130 and 169 give _130; 170 or more gives the plain image.
    val panelImageRes = when {
        speed < 100 -> R.drawable.analyse_speed_back_100less
        speed < 130 -> R.drawable.analyse_speed_back_100
        speed < 170 -> R.drawable.analyse_speed_back_130
        else -> R.drawable.analyse_speed_back
    }
    Box(
        modifier = Modifier
            .width(width)
            .height(panelHeight),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(panelImageRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        Row(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(start = 0.dp, top = 44.s, end = 42.s, bottom = 0.dp)
                .widthIn(min = 120.s),
            horizontalArrangement = Arrangement.spacedBy(7.s),
            verticalAlignment = Alignment.Bottom
        ) {
            Text(
                text = speed.toString(),
                color = Color(0xFFFF563D),
                fontSize = 52.fsp,
                fontWeight = FontWeight.ExtraBold,
                fontFamily = urbanist,
                maxLines = 1
            )
            Text(
                text = "km/h",
                modifier = Modifier.padding(bottom = 8.s),
                color = Color.White.copy(alpha = 0.82f),
                fontSize = 15.fsp,
                fontWeight = FontWeight.Bold,
                fontFamily = urbanist
            )
        }
    }
}

/**
 * Lays out the close button, the video, the seek bar, the play/pause button and, for in or out, a
 * decision image. direction is the dialog title, which for hawk-eye replays is the decision; any
 * other value shows no image. The tap layer over the video and the round button share one toggle:
 * pause when playing; otherwise go back to 0 if the clip is at the end, then play.
 */
@Composable
private fun CameraEventVideoDialogContent(
    width: Dp,
    direction: String,
    videoUrl: String,
    player: ExoPlayer,
    progress: Float,
    isPlaying: Boolean,
    onSeek: (Float) -> Unit,
    onClose: () -> Unit
) {
    val bg = Color.Black
    // The match ignores case, so "IN" and "in" give the same image.
    val iconRes = when {
        direction.equals("in", ignoreCase = true) -> R.drawable.hawk_eye_video_in
        direction.equals("out", ignoreCase = true) -> R.drawable.hawk_eye_video_out
        else -> null
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = getS(245)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .width(width)
                .height(getS(32)),
            contentAlignment = Alignment.CenterEnd
        ) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = null,
                tint = Color.White,
                modifier = Modifier
                    .size(getS(32))
                    .clickable { onClose() }
            )
        }
        Box(
            modifier = Modifier
                .width(width)
                .height(getS(196))
                .clip(RoundedCornerShape(getS(6)))
                .background(bg),
            contentAlignment = Alignment.TopStart
        ) {
            // The dialog's player is passed in, so CameraVideoPlayer neither creates nor releases
            // a player here. Its update block does not restart playback, because autoPlay is
            // false.
            CameraVideoPlayer(
                videoUrl,
                Modifier.fillMaxSize(),
                false,
                player,
                false,
                false
            )
            // This transparent layer sits over the PlayerView and takes taps on the video area.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable {
                        if (isPlaying) {
                            player.playWhenReady = false
                            player.pause()
                        } else {
                            // Restart from the beginning once playback has reached the end
                            if (progress >= 0.999f) {
                                player.seekTo(0L)
                                onSeek(0f)
                            }
                            player.playWhenReady = true
                            player.play()
                        }
                    }
            )
        }
        // A seek first updates progress, then moves the player if the duration is known. Example:
        // 0.5 of a 40,000 ms clip seeks to 20,000 ms. A paused or ended clip is started again
        // after the seek.
        PlaybackProgressBar(
            progress,
            { v ->
                onSeek(v)
                val dur = player.duration
                if (dur > 0L) player.seekTo((dur * v).toLong())
                if (!isPlaying) {
                    player.playWhenReady = true
                    player.play()
                }
            },
            Modifier.width(width)
        )
        Box(
            modifier = Modifier
                .size(getS(42))
                .background(Color.Black.copy(alpha = 0.45f), CircleShape)
                .clickable {
                    if (isPlaying) {
                        player.playWhenReady = false
                        player.pause()
                    } else {
                        if (progress >= 0.999f) {
                            player.seekTo(0L)
                            onSeek(0f)
                        }
                        player.playWhenReady = true
                        player.play()
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            // isPlaying comes from the listener and the polling loop, so the icon follows the
            // player's state, not the last tap.
            if (isPlaying) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(getS(4)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        Modifier
                            .width(getS(5))
                            .height(getS(14))
                            .background(Color.White, RoundedCornerShape(getS(1)))
                    )
                    Box(
                        Modifier
                            .width(getS(5))
                            .height(getS(14))
                            .background(Color.White, RoundedCornerShape(getS(1)))
                    )
                }
            } else {
                Icon(
                    imageVector = Icons.Filled.PlayArrow,
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(getS(24))
                )
            }
        }
        if (iconRes != null) {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = getS(10))
                    .width(getS(180))
                    .height(getS(64))
            )
        }
    }
}

// Takes the "HH:mm" part of a timestamp such as "2024-01-01T12:34:56" or "2024-01-01 12:34:56".
private fun displayEventTime(raw: String): String {
    // Blank input gives the placeholder. Otherwise the text after the first T, or after the last
    // space, is cut to five characters, and the placeholder is returned if those contain no colon.
    // Examples: "…T09:05:00Z" gives 09:05. A plain "09:05:00" has no space, so substringAfterLast
    // returns it whole and it also gives 09:05. "abc" gives --:--.
    if (raw.isBlank()) return "--:--"
    val timeText = if (raw.contains("T")) {
        raw.substringAfter("T")
    } else {
        raw.substringAfterLast(" ")
    }.take(5)
    return if (timeText.contains(":")) timeText else "--:--"
}

// Prefers the hawk-eye result's decision, then the record's own decision.
private fun CameraHawkEyeRecord.displayDecision(): String {
    // If the result's decision is blank, the record's own is used. If both are blank the fixed
    // text Pending is returned, which DecisionBadge's caller and the video dialog treat as neither
    // in nor out.
    return when {
        hawkEyeResult.decision.isNotBlank() -> hawkEyeResult.decision
        decision.isNotBlank() -> decision
        else -> "Pending"
    }
}

/**
 * Live recording page of one camera. The "don't remind" choices of the cost dialogs are read from
 * camera_status_page, where the dialogs save them; stopping a recording goes back to the status page.
 */
@Composable
private fun CameraScreen(
    cameraId: String,
    isRecording: Boolean,
    onBack: () -> Unit,
    viewModel: CameraViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    // The preference file is opened once and shared by the confirm handlers, which save a ticked
    // don't-remind choice in it.
    val preferences = remember { context.getSharedPreferences(CAMERA_STATUS_PAGE_PREFS, Context.MODE_PRIVATE) }
    // The saved choices are read only on first composition. After that, the dialog checkboxes
    // change these states in memory.
    val speedDontRemind = remember { mutableStateOf(preferences.getBoolean(SPEED_CONFIRM_DONT_REMIND_KEY, false)) }
    val hawkEyeDontRemind = remember { mutableStateOf(preferences.getBoolean(HAWK_EYE_CONFIRM_DONT_REMIND_KEY, false)) }
    val speedDialogVisible = remember { mutableStateOf(false) }
    val hawkEyeDialogVisible = remember { mutableStateOf(false) }
    // Set while a stop request runs and cleared only on failure; stopRecording uses it to block
    // repeated stops.
    val stopPending = remember { mutableStateOf(false) }
    // A non-null URL shows the video dialog. The title holds the second value from the tapped row:
    // the hawk-eye decision, or null for speed clips.
    val eventVideoUrl = remember { mutableStateOf<String?>(null) }
    val eventVideoTitle = remember { mutableStateOf<String?>(null) }

    // Keyed only on cameraId. isRecording is passed at that moment, and a later change to it alone
    // does not load again.
    LaunchedEffect(cameraId) {
        viewModel.initDetail(cameraId, isRecording)
    }
    // BoxWithConstraints gives cameraScreenBox the maxWidth it sizes the panels from, and stacks
    // the dialogs over the page.
    BoxWithConstraints(modifier = Modifier.fillMaxSize().background(Color(0xFF101B30))) {
        cameraScreenBox(
            startCameraTitle = stringResource(R.string.camera_page_title),
            returnToStatusPage = onBack,
            uiStateHolder = uiState,
            context = context,
            onlyRecordingMessage = stringResource(R.string.camera_page_start_recording_first),
            viewModel = viewModel,
            speedRequestFailedMessage = stringResource(R.string.camera_page_speed_failed),
            stopPending = stopPending,
            stoppedMessage = stringResource(R.string.camera_page_stop_record),
            stopFailureMessage = stringResource(R.string.camera_page_stop_record_failed),
            startedMessage = stringResource(R.string.camera_page_start_record),
            startFailureMessage = stringResource(R.string.camera_page_start_record_failed),
            hawkEyeTriggerFailureMessage = stringResource(R.string.camera_page_hawk_eye_trigger_failed),
            hawkEyeRequestFailedMessage = stringResource(R.string.camera_page_hawk_eye_result_failed),
            analyzeFailedMessage = stringResource(R.string.camera_page_hawk_eye_analyze_failed),
            inMessage = stringResource(R.string.camera_page_hawk_eye_decision_in),
            outMessage = stringResource(R.string.camera_page_hawk_eye_decision_out),
            analyzeCompletedMessage = stringResource(R.string.camera_page_hawk_eye_analyze_completed),
            preferences = preferences,
            speedDontRemind = speedDontRemind,
            speedDialogVisible = speedDialogVisible,
            hawkEyeDontRemind = hawkEyeDontRemind,
            hawkEyeDialogVisible = hawkEyeDialogVisible,
            liveUrl = eventVideoUrl,
            playMessage = eventVideoTitle,
        )
    }
}
