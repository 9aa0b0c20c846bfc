/*
 * Builds the status page for one camera. The activity reads its parameter and shows
 * CameraStatusScreen, which loads the camera through CameraViewModel and draws a status card plus
 * a body chosen by phase. In idle-like phases a bottom sheet lets the user pick 20, 30 or 60
 * minutes and start recording, paid by membership or purchase. A successful start opens
 * CameraActivity, and too few points swaps the sheet for a points dialog. A lifecycle observer
 * refreshes on later resumes, stops polling on pause, and reopens the sheet after a stop in
 * CameraActivity.
 */
package com.tordenix.netcasttennis.activities.publishpost.camera

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.content.Context
import android.content.Intent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.space.OriVideoActivityParameter
import com.tordenix.netcasttennis.activities.space.launchOriVideoActivity
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.publish.VideoPreviewCard
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.space.PostVideoResult
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import android.content.SharedPreferences
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tordenix.netcasttennis.activities.publishpost.uploadvideo.UploadVideoActivityParameter
import com.tordenix.netcasttennis.activities.publishpost.uploadvideo.launchUploadVideoActivity
import com.tordenix.netcasttennis.activities.settings.membership.launchMembershipActivity
import com.tordenix.netcasttennis.components.common.BottomButton
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.net.req.space.CameraRecordingConsumeSource
import com.tordenix.netcasttennis.utils.SystemUtil
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import androidx.compose.foundation.clickable
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.zIndex
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 视频状态页，参数为摄像头 id。缺少参数时直接关闭页面。
 */
@AndroidEntryPoint
class CameraStatusActivity : Hilt_CameraStatusActivity() {

    /**
     * The parameter is read under "PAGE_PARAMETER", the key createCameraStatusActivityIntent
     * writes. Without it, the page finishes and returns before any content is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            CameraStatusActivityParameter::class.java,
        ) ?: run {
            finish()
            return
        }
        setContent {
            NetcastTennisTheme {
                CameraStatusScreen(
                    cameraId = parameter.cameraId,
                    onBack = { finish() },
                )
            }
        }
    }
}

/** 普通用户录制该机位一次需要消耗的积分。 */
private const val CAMERA_SINGLE_RECORD_POINTS = 20

/** 会员录制该机位一次需要消耗的积分。 */
private const val CAMERA_MEMBER_RECORD_POINTS = 16

/**
 * 启动摄像机状态页。
 */
fun launchCameraStatusActivity(context: Context, parameter: CameraStatusActivityParameter) {
    context.startActivity(createCameraStatusActivityIntent(context, parameter))
}

/**
 * The extra key must stay equal to the one CameraStatusActivity.onCreate reads.
 */
fun createCameraStatusActivityIntent(context: Context, parameter: CameraStatusActivityParameter): Intent {
    return Intent(context, CameraStatusActivity::class.java).apply {
        putExtra("PAGE_PARAMETER", parameter)
    }
}

/**
 * 摄像机状态页总入口。
 *
 * 根据当前机位的录像状态，动态渲染不同的状态视图。
 */
@Composable
internal fun CameraStatusScreen(
    model: CameraViewModel = hiltViewModel<CameraViewModel>(),
    cameraId: String,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    val uiState = model.uiState.collectAsStateWithLifecycle()
    // Shows CameraInsufficientPointsOverlay. A start request sets it when the view model reports
    // too few points.
    val showInsufficientPoints = remember { mutableStateOf(false) }
    val showDurationSheet = remember { mutableStateOf(false) }
    // A one-shot flag, set on resume after a stop. The next run of the phase effect clears it and
    // keeps the sheet open.
    val showDurationAfterReturn = remember { mutableStateOf(false) }
    // The minutes chosen in the sheet. It starts at 30, the tile marked recommended, and a start
    // button reads it when tapped.
    val selectedDuration = remember { mutableStateOf(30) }
    // This is the same file CameraActivity writes the stop flag to.
    val recordingPreferences = remember { context.getSharedPreferences("camera_status_page", Context.MODE_PRIVATE) }
    // The texts are resolved here, in composition, because the click callbacks run outside
    // composition and cannot call stringResource.
    val insufficientPointsText = stringResource(R.string.camera_page_open_membership_start_record)
    val startRecordText = stringResource(R.string.camera_page_start_record)
    val startRecordFailedText = stringResource(R.string.camera_page_start_record_failed)

    // Keyed on cameraId, so init runs again only for a different camera.
    LaunchedEffect(cameraId) {
        model.init(cameraId)
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer is tied to this composition. It is removed on dispose and added again when the
    // lifecycle owner or the camera changes.
    DisposableEffect(lifecycleOwner, cameraId) {
        observeCameraLifecycle(lifecycleOwner, model, recordingPreferences, showDurationAfterReturn, showDurationSheet)
    }
    // Runs on first composition and on every phase change. Usually the sheet is open exactly in
    // NO_VIDEO, FAILED and COMPLETED. Right after returning from a stop, the return flag wins
    // once. Example: a refresh that moves the phase from RECORDING to PROCESSING would close the
    // sheet, but instead it clears the flag and keeps the sheet open.
    LaunchedEffect(uiState.value.phase) {
        if (showDurationAfterReturn.value) {
            showDurationAfterReturn.value = false
            showDurationSheet.value = true
        } else {
            showDurationSheet.value = when (uiState.value.phase) {
                CameraPagePhase.NO_VIDEO,
                CameraPagePhase.FAILED,
                CameraPagePhase.COMPLETED -> true
                else -> false
            }
        }
    }

    // Not placed in the layout below.
    val recordActionContent: @Composable (Boolean) -> Unit = { isMember ->
        cameraActionButtons(
            model,
            context,
            cameraId,
            uiState,
            startRecordText,
            startRecordFailedText,
            insufficientPointsText,
            selectedDuration,
            showDurationSheet,
            showInsufficientPoints,
            isMember
        )
    }

    Box(modifier = Modifier.fillMaxSize().background(Color.White)) {
        Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            AppTextBar(stringResource(R.string.camera_page_title), true, onLeftClick = onBack)
            Spacer(Modifier.height(getS(16)))

            // Every phase except LOADING shows the status card first. A tap on the card goes
            // through openDurationSheetOrDetail.
            when (uiState.value.phase) {
                CameraPagePhase.FAILED -> {
                    Column(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CameraStatusInfo(cameraId, uiState.value.phase, uiState.value.hasActiveCameraVideo) {
                            openDurationSheetOrDetail(uiState, context, cameraId, showDurationSheet)
                        }
                        Spacer(Modifier.weight(1f))
                        ProcessingFailedHint()
                        Spacer(Modifier.weight(1f))
                    }
                }
                CameraPagePhase.COMPLETED -> {
                    Column(
                        modifier = Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CameraStatusInfo(cameraId, uiState.value.phase, uiState.value.hasActiveCameraVideo) {
                            openDurationSheetOrDetail(uiState, context, cameraId, showDurationSheet)
                        }
                        val latestVideo = uiState.value.latestVideo
                        // The preview needs a cover URL. A tap opens the original video only when
                        // the video URL is also set, so a cover without a video is shown but does
                        // nothing.
                        if (latestVideo != null && latestVideo.videoCoverOssUrl.isNotBlank()) {
                            Spacer(Modifier.height(getS(12)))
                            VideoPreviewCard(latestVideo.videoCoverOssUrl) {
                                if (latestVideo.videoOssUrl.isNotBlank()) {
                                    launchOriVideoActivity(
                                        context = context,
                                        parameter = OriVideoActivityParameter(
                                            PostVideoResult.fromOriginalVideoUrl(
                                                videoUrl = latestVideo.videoOssUrl,
                                                cover = latestVideo.videoCoverOssUrl
                                            )
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
                CameraPagePhase.LOADING -> {
                    Box(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                }
                CameraPagePhase.PROCESSING -> {
                    Column(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CameraStatusInfo(cameraId, uiState.value.phase, uiState.value.hasActiveCameraVideo) {
                            openDurationSheetOrDetail(uiState, context, cameraId, showDurationSheet)
                        }
                        Spacer(Modifier.weight(1f))
                        ProcessingHint()
                        Spacer(Modifier.weight(1f))
                    }
                }
                else -> {
                    Column(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CameraStatusInfo(cameraId, uiState.value.phase, uiState.value.hasActiveCameraVideo) {
                            openDurationSheetOrDetail(uiState, context, cameraId, showDurationSheet)
                        }
                        Spacer(Modifier.weight(1f))
                    }
                }
            }

            Spacer(Modifier.height(getS(16) + bottomNavBarHeight))
        }

        // The sheet slides in from one full height below and fades in. As the last child of the
        // Box, it is drawn above the page body.
        AnimatedVisibility(
            visible = showDurationSheet.value,
            enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
            exit = slideOutVertically(targetOffsetY = { it }) + fadeOut()
        ) {
            cameraDurationSheetContent(
                model,
                context,
                cameraId,
                uiState,
                startRecordText,
                startRecordFailedText,
                selectedDuration,
                showDurationSheet,
                showInsufficientPoints
            )
        }
    }
    // The overlay is a Dialog, so it opens its own window above the page. Recharge hides it and
    // opens membership; cancel, or the back key, hides it and brings the duration sheet back.
    if (showInsufficientPoints.value) {
        CameraInsufficientPointsOverlay({ launchMembershipFromStatus(context, showInsufficientPoints) },
            {
                showInsufficientPoints.value = false
                showDurationSheet.value = true
            })
    }
}

/**
 * These helpers read or write .value only when called, so callbacks that use them see the current
 * state.
 */
private fun readFlag(state: MutableState<Boolean>): Boolean = state.value

private fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readCount(state: MutableState<Int>): Int = state.value

private fun cameraUiState(state: State<CameraUiState>): CameraUiState = state.value

private fun setCount(state: MutableState<Int>, value: Int) {
    state.value = value
}

/**
 * Registers an observer on the owner's lifecycle and returns the onDispose result that removes it.
 * CameraStatusScreen passes its return flag as showRecordingDurationSheet and its sheet flag as
 * isDurationSheetExpanded, so a pending stop flag sets both.
 */
private fun DisposableEffectScope.observeCameraLifecycle(
    owner: LifecycleOwner,
    model: CameraViewModel,
    preferences: SharedPreferences,
    showRecordingDurationSheet: MutableState<Boolean>,
    isDurationSheetExpanded: MutableState<Boolean>
): DisposableEffectResult {
    // The first resume is the initial start; only later resumes refresh the status.
    var hasResumedOnce = false
    // A newly added observer receives catch-up events up to the current state. If the screen is
    // already resumed, the first ON_RESUME arrives right after addObserver, on the same pass where
    // init is already loading.
    val observer = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                if (hasResumedOnce) model.refreshStatus()
                // The flag is removed before the two state flags are set, so each stop acts once.
                // apply writes to disk in the background, but the in-memory value is gone at once.
                if (preferences.getBoolean("show_duration_after_stop", false)) {
                    preferences.edit().remove("show_duration_after_stop").apply()
                    setFlag(showRecordingDurationSheet, true)
                    setFlag(isDurationSheetExpanded, true)
                }
                hasResumedOnce = true
            }
            // stopStatusPolling is called on every pause. All other events are ignored.
            Lifecycle.Event.ON_PAUSE -> model.stopStatusPolling()
            else -> {}
        }
    }
    owner.lifecycle.addObserver(observer)
    return onDispose {
        owner.lifecycle.removeObserver(observer)
    }
}

/**
 * isRecording defaults to whether the phase is RECORDING at call time. startRecording passes true
 * explicitly instead of relying on that read.
 */
private fun openCameraDetail(
    context: Context,
    cameraId: String,
    uiStateRef: State<CameraUiState>,
    isRecordingInProgress: Boolean = cameraUiState(uiStateRef).phase == CameraPagePhase.RECORDING
) {
    launchCameraActivity(
        context,
        CameraActivityParameter(
            cameraId = cameraId,
            isRecording = isRecordingInProgress
        )
    )
}

/**
 * Starts a recording for the selected minutes, read at tap time, with the given consume source. On
 * success it clears the last camera video id, shows a toast and opens CameraActivity as recording.
 * On failure it shows the message or the fallback text. When points run short, the callers pass
 * their sheet flag and their insufficient-points flag as the last two holders, so the sheet closes
 * and the points dialog opens.
 */
private fun startRecording(
    model: CameraViewModel,
    selectedDurationMinutes: MutableState<Int>,
    context: Context,
    recordingStartedText: String,
    cameraId: String,
    uiStateRef: State<CameraUiState>,
    startRecordFailedText: String,
    showRecordingDurationSheet: MutableState<Boolean>,
    isDurationSheetExpanded: MutableState<Boolean>,
    consumeSource: CameraRecordingConsumeSource
) {
    model.startRecording(
        consumeSource = consumeSource,
        durationMinutes = readCount(selectedDurationMinutes),
        onSuccess = {
            SystemUtil.clearLastCameraVideoId()
            showToast(context, recordingStartedText)
            openCameraDetail(context, cameraId, uiStateRef, isRecordingInProgress = true)
        },
        onFailure = { message ->
            showToast(context, message ?: startRecordFailedText)
        },
        onInsufficientPoints = {
            setFlag(showRecordingDurationSheet, false)
            setFlag(isDurationSheetExpanded, true)
        }
    )
}

/**
 * Handles a tap on the status card. During RECORDING it opens CameraActivity. In NO_VIDEO, FAILED
 * or COMPLETED it toggles the sheet open or shut. In LOADING, PROCESSING and NOT_SELF_RECORDING it
 * does nothing.
 */
private fun openDurationSheetOrDetail(
    uiStateRef: State<CameraUiState>,
    context: Context,
    cameraId: String,
    showRecordingDurationSheet: MutableState<Boolean>
) {
    when (cameraUiState(uiStateRef).phase) {
        CameraPagePhase.RECORDING -> {
            openCameraDetail(context, cameraId, uiStateRef)
        }
        CameraPagePhase.NO_VIDEO,
        CameraPagePhase.FAILED,
        CameraPagePhase.COMPLETED -> {
            setFlag(showRecordingDurationSheet, !readFlag(showRecordingDurationSheet))
        }
        else -> Unit
    }
}

/**
 * Does nothing when there is no latest video. A blank cover URL is sent as null; the video URL and
 * id are passed as they are.
 */
private fun publishCompletedVideo(context: Context, uiStateRef: State<CameraUiState>) {
    val latestVideo = cameraUiState(uiStateRef).latestVideo ?: return
    launchUploadVideoActivity(
        context,
        UploadVideoActivityParameter(
            videoOssUrl = latestVideo.videoOssUrl,
            videoCoverOssUrl = latestVideo.videoCoverOssUrl.takeIf { it.isNotBlank() },
            cameraVideoId = latestVideo.id
        )
    )
}

@Composable
private fun cameraActionButtons(
    model: CameraViewModel,
    context: Context,
    cameraId: String,
    uiStateRef: State<CameraUiState>,
    recordingStartedText: String,
    startRecordFailedText: String,
    membershipActionText: String,
    selectedDurationMinutes: MutableState<Int>,
    showRecordingDurationSheet: MutableState<Boolean>,
    isDurationSheetExpanded: MutableState<Boolean>,
    isPeopleAiNoVideo: Boolean
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(getS(8)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (cameraUiState(uiStateRef).hasMembership) {
            BottomButton(
                text = stringResource(
                    if (isPeopleAiNoVideo) R.string.camera_page_member_re_record_cost
                    else R.string.camera_page_member_record_cost,
                    recordingPoints(readCount(selectedDurationMinutes), 16)
                ),
                enabled = !cameraUiState(uiStateRef).actionBusy,
                onClick = remember(
                    model,
                    context,
                    recordingStartedText,
                    cameraId,
                    uiStateRef,
                    startRecordFailedText
                ) {
                    {
                        startRecording(
                            model,
                            selectedDurationMinutes,
                            context,
                            recordingStartedText,
                            cameraId,
                            uiStateRef,
                            startRecordFailedText,
                            showRecordingDurationSheet,
                            isDurationSheetExpanded,
                            consumeSource = CameraRecordingConsumeSource.MEMBERSHIP
                        )
                    }
                }
            )
        } else {
            BottomButton(
                text = stringResource(
                    R.string.camera_page_single_record_cost,
                    recordingPoints(readCount(selectedDurationMinutes), 20)
                ),
                enabled = !cameraUiState(uiStateRef).actionBusy,
                onClick = remember(
                    model,
                    context,
                    recordingStartedText,
                    cameraId,
                    uiStateRef,
                    startRecordFailedText
                ) {
                    {
                        startRecording(
                            model,
                            selectedDurationMinutes,
                            context,
                            recordingStartedText,
                            cameraId,
                            uiStateRef,
                            startRecordFailedText,
                            showRecordingDurationSheet,
                            isDurationSheetExpanded,
                            consumeSource = CameraRecordingConsumeSource.PURCHASE
                        )
                    }
                }
            )
            BottomButton(
                text = membershipActionText,
                enabled = true,
                onClick = remember(context) { { launchMembershipActivity(context) } }
            )
        }
    }
}

/**
 * Feeds CameraRecordingDurationSheet from the current state: hasMembership picks the cost rows,
 * actionBusy disables the start buttons, and the selected minutes mark the chosen tile. The
 * remembered callbacks keep the state holders, so a tap reads the minutes current at that moment.
 */
@Composable
private fun AnimatedVisibilityScope.cameraDurationSheetContent(
    model: CameraViewModel,
    context: Context,
    cameraId: String,
    uiStateRef: State<CameraUiState>,
    recordingStartedText: String,
    startRecordFailedText: String,
    selectedDurationMinutes: MutableState<Int>,
    showRecordingDurationSheet: MutableState<Boolean>,
    isDurationSheetExpanded: MutableState<Boolean>
) {
    CameraRecordingDurationSheet(
        isMember = cameraUiState(uiStateRef).hasMembership,
        isDisabled = cameraUiState(uiStateRef).actionBusy,
        durationMinutes = readCount(selectedDurationMinutes),
        onDurationSelected = remember { { minutes: Int -> setCount(selectedDurationMinutes, minutes) } },
        onConsume = remember(
            model,
            context,
            recordingStartedText,
            cameraId,
            uiStateRef,
            startRecordFailedText
        ) {
            { consumeSource: CameraRecordingConsumeSource ->
                startRecording(
                    model,
                    selectedDurationMinutes,
                    context,
                    recordingStartedText,
                    cameraId,
                    uiStateRef,
                    startRecordFailedText,
                    showRecordingDurationSheet,
                    isDurationSheetExpanded,
                    consumeSource = consumeSource
                )
            }
        },
        onDismiss = remember { { setFlag(showRecordingDurationSheet, false) } },
        onOpenMembership = remember(context) { { launchMembershipActivity(context) } },
        onGoPublish = if (cameraUiState(uiStateRef).phase == CameraPagePhase.COMPLETED) {
            // Publishing is offered only in the COMPLETED phase. A null onGoPublish is passed in
            // every other phase.
            remember(uiStateRef, context) { { publishCompletedVideo(context, uiStateRef) } }
        } else {
            null
        }
    )
}

// Hides the insufficient-points overlay and opens the membership screen.
private fun launchMembershipFromStatus(context: Context, state: MutableState<Boolean>) {
    state.value = false
    launchMembershipActivity(context, true)
}

@Composable
private fun CameraInsufficientPointsOverlay(
    onRechargeClick: () -> Unit,
    onCancelClick: () -> Unit
) {
    val s10 = 10.s
    // usePlatformDefaultWidth = false lets the Box fill the window, so the sectionWidth column is
    // centred on screen. Taps outside are ignored, so only the back key or a button closes it.
    Dialog(
        onDismissRequest = onCancelClick,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = false, usePlatformDefaultWidth = false)
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.width(sectionWidth),
                verticalArrangement = Arrangement.spacedBy(s10),
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(63.s)
                        .clip(RoundedCornerShape(20.s))
                        .background(Color.White),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.camera_page_points_insufficient),
                        textAlign = TextAlign.Center,
                        style = sansCNStyle(fontSize = 16.fsp, fontWeight = FontWeight.Medium, color = Color.Black),
                        modifier = Modifier.padding(horizontal = 16.s, vertical = 0.dp)
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(s10),
                    verticalAlignment = Alignment.Top
                ) {
                    CameraInsufficientPointsButton(
                        modifier = Modifier.weight(1f),
                        label = stringResource(R.string.camera_page_go_recharge),
                        background = Color(0xFF8047DD),
                        onClick = onRechargeClick
                    )
                    CameraInsufficientPointsButton(
                        modifier = Modifier.weight(1f),
                        label = stringResource(R.string.settings_cancel),
                        background = Color(0xFF494949),
                        onClick = onCancelClick
                    )
                }
            }
        }
    }
}

@Composable
private fun CameraInsufficientPointsButton(
    modifier: Modifier,
    label: String,
    background: Color,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .height(getS(56))
            .clip(RoundedCornerShape(getS(18)))
            .background(background)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            style = sansCNStyle(getFsp(16), fontWeight = FontWeight.Medium, color = Color.White)
        )
    }
}

@Composable
private fun ProcessingHint() {
    Column(
        verticalArrangement = Arrangement.spacedBy(14.s),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.camera_page_processing_hint_title),
            style = sansCNStyle(fontSize = 25.fsp, fontWeight = FontWeight.Medium, color = Color(0xFF111111)),
            modifier = Modifier.width(sectionWidth),
            textAlign = TextAlign.Center
        )
        Text(
            text = stringResource(R.string.camera_page_processing_hint_body),
            style = sansCNStyle(fontSize = 15.fsp, color = Color(0xFF5F5F5F)),
            modifier = Modifier.width(sectionWidth),
            textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun ProcessingFailedHint() {
    Column(
        verticalArrangement = Arrangement.spacedBy(14.s),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.camera_page_processing_failed_title),
            style = pingFangStyle(fontSize = 25.fsp, fontWeight = FontWeight.Bold),
            modifier = Modifier.width(sectionWidth),
            textAlign = TextAlign.Center
        )
        Text(
            text = stringResource(R.string.camera_page_processing_failed_hint),
            style = pingFangStyle(fontSize = 15.fsp, color = Color(0xFF5F5F5F)),
            modifier = Modifier.width(sectionWidth),
            textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun StatusTag(label: String, textColor: Color, background: Color) {
    Box(
        modifier = Modifier
            .background(background, RoundedCornerShape(999.s))
            .padding(horizontal = 10.s, vertical = 5.s)
    ) {
        Text(
            text = label,
            style = sansCNStyle(fontSize = 12.fsp, color = textColor)
        )
    }
}

/**
 * A bottom sheet for picking a duration and starting a recording. Base points are 16 for members
 * and 20 otherwise, and recordingPoints doubles them for 60 minutes. Members get one start button,
 * charged to membership. Others get a purchase button and a membership button. A publish button
 * appears only when onGoPublish is not null, and the sheet can be dragged down to dismiss it.
 */
@Composable
private fun CameraRecordingDurationSheet(
    isMember: Boolean,
    isDisabled: Boolean,
    durationMinutes: Int,
    onDurationSelected: (Int) -> Unit,
    onConsume: (CameraRecordingConsumeSource) -> Unit,
    onDismiss: () -> Unit,
    onOpenMembership: () -> Unit,
    onGoPublish: (() -> Unit)?,
) {
    val basePoints = if (isMember) 16 else 20
    // Only the downward drag offset is stored. It starts from 0 each time the sheet enters
    // composition anew.
    val dragOffset = remember { mutableFloatStateOf(0f) }
    // Holds the settle animation, so a new drag can cancel it before changing the offset.
    val settleJob = remember { mutableStateOf<Job?>(null) }
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // The thresholds are turned into pixels, so they compare directly with the drag offset and the
    // fling velocity, which are both in pixels.
    val dismissDistancePx = with(density) { 80.s.toPx() }
    val dismissVelocityPx = with(density) { 1000.s.toPx() }
    // The whole sheet, background image included, moves with the drag offset.
    // navigationBarsPadding keeps it above the navigation bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .offset { IntOffset(0, dragOffset.floatValue.roundToInt()) }
            .navigationBarsPadding(),
        contentAlignment = Alignment.BottomCenter
    ) {
        Image(
            painter = painterResource(R.drawable.camera_pop_bottom),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            contentScale = ContentScale.FillWidth
        )
        // Only this column takes drag gestures. Each delta is added and the sum is kept at 0 or
        // more, so dragging up past the resting position does nothing.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .offset(y = (-8).s)
                .draggable(
                    state = rememberDraggableState { delta ->
                        dragOffset.floatValue = (dragOffset.floatValue + delta).coerceAtLeast(0f)
                    },
                    orientation = Orientation.Vertical,
                    onDragStarted = { settleJob.value?.cancel() },
                    onDragStopped = { velocity ->
                        // Dismiss when dragged far enough or flung downwards fast; otherwise settle back.
                        if (
                            dragOffset.floatValue >= dismissDistancePx ||
                            (dragOffset.floatValue > 0f && velocity >= dismissVelocityPx)
                        ) {
                            // Example, if 80.s is 240 px on the device: a slow 250 px drag
                            // dismisses. A 100 px drag dismisses only with a downward fling at or
                            // above the velocity threshold. An offset of 0 never dismisses,
                            // however fast the fling.
                            onDismiss()
                        } else {
                            // The animation writes each frame's value back to dragOffset until it
                            // reaches 0 or a new drag cancels it.
                            settleJob.value = scope.launch {
                                animate(initialValue = dragOffset.floatValue, targetValue = 0f) { value, _ ->
                                    dragOffset.floatValue = value
                                }
                            }
                        }
                    }
                )
                .background(
                    Color(0xFFF9F7FF),
                    RoundedCornerShape(
                        topStart = 15.s,
                        topEnd = 15.s,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    )
                )
                .zIndex(1f)
                .padding(top = 17.s, bottom = 10.s),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .width(44.s)
                    .height(5.s)
                    .background(Color(0xFFACA7B1), RoundedCornerShape(999.s))
            )
            Row(
                modifier = Modifier.padding(top = 20.s),
                horizontalArrangement = Arrangement.spacedBy(10.s),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.camera_aclock),
                    contentDescription = null,
                    modifier = Modifier.size(20.s)
                )
                Text(
                    text = stringResource(R.string.camera_duration_title),
                    style = sansCNStyle(
                        fontSize = 22.fsp,
                        fontWeight = FontWeight.Medium,
                        color = Color.Black
                    )
                )
            }
            Text(
                text = stringResource(R.string.camera_duration_subtitle),
                modifier = Modifier.padding(
                    start = 15.s,
                    top = 15.s,
                    end = 15.s
                ),
                style = sansCNStyle(
                    fontSize = 12.fsp,
                    color = Color(0xFF8D8C9D)
                ),
                textAlign = TextAlign.Center
            )
            Row(
                modifier = Modifier.padding(top = 16.s),
                horizontalArrangement = Arrangement.spacedBy(12.s),
                verticalAlignment = Alignment.Top
            ) {
                // There are three fixed tiles. Only 30 is marked recommended, and only 60 shows an
                // extra-points badge, whose number is basePoints, the added cost of doubling. For
                // a member the badge reads 16 and a 60-minute start costs 32.
                DurationOption(20, R.string.camera_duration_fast, false, false, durationMinutes, onDurationSelected)
                DurationOption(30, R.string.camera_duration_regular, true, false, durationMinutes, onDurationSelected)
                DurationOption(60, R.string.camera_duration_complete, false, true, durationMinutes, onDurationSelected, basePoints)
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 15.s, top = 14.s, end = 15.s)
                    .height(44.s)
                    .border(
                        width = 1.s,
                        color = Color(0xFFD6BDFF),
                        shape = RoundedCornerShape(999.s)
                    )
                    .padding(start = 15.s, end = 15.s),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.s)
            ) {
                Image(
                    painter = painterResource(R.drawable.camera_hint),
                    contentDescription = null,
                    modifier = Modifier.size(18.s)
                )

                // The hint is filled with the base points for one recording, whatever tile is
                // selected.
                Text(
                    text = stringResource(R.string.camera_duration_hint, basePoints),
                    style = pingFangStyle(
                        fontSize = 12.fsp,
                        color = Color(0xFFA1A1AA)
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            if (onGoPublish != null) {
                Spacer(modifier = Modifier.height(12.s))
                BottomButton(text = stringResource(R.string.camera_page_go_publish), enabled = true, onClick = onGoPublish)
            }
            // The button cost follows the selected tile. 20 or 30 minutes cost the base and 60
            // minutes cost twice the base; for a non-member 60 minutes shows 40.
            if (isMember) {
                Spacer(modifier = Modifier.height(12.s))
                BottomButton(
                    text = stringResource(R.string.camera_page_member_record_cost, recordingPoints(durationMinutes, 16)),
                    enabled = !isDisabled
                ) {
                    onConsume(CameraRecordingConsumeSource.MEMBERSHIP)
                }
            } else {
                Spacer(modifier = Modifier.height(12.s))
                BottomButton(
                    text = stringResource(R.string.camera_page_single_record_cost, recordingPoints(durationMinutes, 20)),
                    enabled = !isDisabled
                ) {
                    onConsume(CameraRecordingConsumeSource.PURCHASE)
                }
                Spacer(modifier = Modifier.height(8.s))
                BottomButton(text = stringResource(R.string.camera_page_open_membership_start_record), enabled = true, onClick = onOpenMembership)
            }
            Image(
                painter = painterResource(R.drawable.camera_privacy),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 15.s)
                    .size(18.s)
            )
            Text(
                text = stringResource(R.string.camera_duration_privacy),
                modifier = Modifier.padding(top = 10.s),
                style = sansCNStyle(
                    fontSize = 12.fsp,
                    color = Color(0xFF69677A)
                )
            )
        }
    }
}

// Selectable tile for one recording duration; the badge and marker sit on top of the bordered card.
@Composable
private fun DurationOption(
    minutes: Int,
    labelRes: Int,
    recommended: Boolean,
    showExtraPoints: Boolean,
    selected: Int,
    onSelect: (Int) -> Unit,
    extraPoints: Int = 0
) {
    // A tile is selected when its minutes equal the sheet's selected value. A tap reports its
    // minutes, and the selection changes on the next recomposition.
    val selectedState = selected == minutes
    Box(
        modifier = Modifier
            .width(112.s)
            .height(148.s)
            .clickable(
                onClick = { onSelect(minutes) }
            )
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .border(
                    width = if (selectedState) 2.s else 1.s,
                    color = if (selectedState) Color(0xFF8B5CF6) else Color(0xFFD6BDFF),
                    shape = RoundedCornerShape(18.s)
                ),
            contentAlignment = Alignment.TopCenter
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
                modifier = Modifier.padding(top = 20.s, bottom = 8.s)
            ) {
                Image(
                    painter = painterResource(
                        if (selectedState) R.drawable.camera_aclock else R.drawable.camera_aclock_un
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(20.s)
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.s),
                    verticalAlignment = Alignment.Bottom,
                    modifier = Modifier.padding(top = 11.s)
                ) {
                    Text(
                        text = minutes.toString(),
                        style = pingFangStyle(
                            fontSize = 20.fsp,
                            fontWeight = FontWeight.Medium,
                            color = Color(0xFF8148DE)
                        )
                    )
                    Text(
                        text = stringResource(R.string.camera_duration_minutes),
                        style = pingFangStyle(
                            fontSize = 10.fsp,
                            color = Color(0xFF424242)
                        )
                    )
                }
                Text(
                    text = stringResource(labelRes),
                    style = pingFangStyle(
                        fontSize = 12.fsp,
                        color = Color(0xFF8C8C9E)
                    ),
                    modifier = Modifier.padding(top = 6.s)
                )
                if (showExtraPoints) {
                    Box(
                        modifier = Modifier
                            .padding(top = 10.s)
                            .height(18.s)
                            .background(
                                color = Color(0x268B5CF6),
                                shape = RoundedCornerShape(999.s)
                            )
                            .padding(horizontal = 8.s),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.camera_duration_extra_points, extraPoints),
                            style = pingFangStyle(
                                fontSize = 10.fsp,
                                fontWeight = FontWeight.Bold,
                                color = Color(0xFFA78BFA)
                            )
                        )
                    }
                }
            }
        }

        // The recommended label and the selection mark are offset past the tile's edges and drawn
        // with a higher zIndex, so they overlap the border.
        if (recommended) {
            Text(
                text = stringResource(R.string.camera_duration_recommended),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 5.s, y = (-10).s)
                    .zIndex(1f)
                    .background(
                        color = Color(0xFF8B5CF6),
                        shape = RoundedCornerShape(999.s)
                    )
                    .padding(horizontal = 7.s, vertical = 2.s),
                style = sansCNStyle(
                    fontSize = 12.fsp,
                    color = Color.White
                )
            )
        }

        if (selectedState) {
            Image(
                painter = painterResource(R.drawable.camera_time_sel),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .offset(y = 12.s)
                    .zIndex(1f)
                    .size(24.s)
            )
        }
    }
}

// A 60-minute recording costs twice the base points.
private fun recordingPoints(durationMinutes: Int, basePoints: Int): Int {
    // Any other duration, including 20 and 30, costs the base. Example: with a base of 20, 30
    // minutes costs 20 and 60 minutes costs 40.
    return when (durationMinutes) {
        60 -> basePoints * 2
        else -> basePoints
    }
}

/**
 * Shows the camera id with a coloured status tag. The whole card is clickable through onRetry,
 * which CameraStatusScreen routes to openDurationSheetOrDetail. The caller passes
 * hasActiveCameraVideo as isBoundToCurrentUser.
 */
@Composable
private fun CameraStatusInfo(
    selectedCameraId: String,
    phase: CameraPagePhase,
    isBoundToCurrentUser: Boolean,
    onRetry: () -> Unit
) {
    // RECORDING shows recording. PROCESSING shows processing only when isBoundToCurrentUser is
    // true, and idle otherwise. NOT_SELF_RECORDING shows occupied. COMPLETED, FAILED and NO_VIDEO
    // show idle. LOADING gets no label.
    val statusRes = when (phase) {
        CameraPagePhase.RECORDING -> R.string.camera_status_recording
        CameraPagePhase.PROCESSING -> if (isBoundToCurrentUser) R.string.camera_status_processing else R.string.camera_status_idle
        CameraPagePhase.NOT_SELF_RECORDING -> R.string.camera_page_occupied_by_others
        CameraPagePhase.COMPLETED, CameraPagePhase.FAILED, CameraPagePhase.NO_VIDEO -> R.string.camera_status_idle
        CameraPagePhase.LOADING -> 0
    }
    // 0 means no label, so LOADING gets an empty tag without calling stringResource.
    val statusText = if (statusRes == 0) "" else stringResource(statusRes)

    // Idle-like phases use the green tag colors, the others the orange ones
    val isLight = phase == CameraPagePhase.NO_VIDEO || phase == CameraPagePhase.COMPLETED ||
        phase == CameraPagePhase.FAILED || (phase == CameraPagePhase.PROCESSING && !isBoundToCurrentUser)

    Box(modifier = Modifier.width(sectionWidth), contentAlignment = Alignment.Center) {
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
            // RECORDING always uses white on red. Of the remaining phases, NOT_SELF_RECORDING,
            // LOADING and a PROCESSING bound to this user get the orange pair.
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
            // The arrow appears only in RECORDING, the one phase in which a tap on the card opens
            // the recording page.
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
