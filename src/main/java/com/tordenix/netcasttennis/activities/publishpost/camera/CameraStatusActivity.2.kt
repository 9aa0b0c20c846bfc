package com.tordenix.netcasttennis.activities.publishpost.camera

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

fun createCameraStatusActivityIntent(context: Context, parameter: CameraStatusActivityParameter): Intent {
    return Intent(context, CameraStatusActivity::class.java).apply {
        // The activity has to read the parameter back under this same key.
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
    val showInsufficientPoints = remember { mutableStateOf(false) }
    val showDurationSheet = remember { mutableStateOf(false) }
    // One-shot flag, consumed by the phase effect below to force the sheet open a single time.
    val showDurationAfterReturn = remember { mutableStateOf(false) }
    // Kept across recompositions but not across activity recreation, since remember is not
    // saveable.
    val selectedDuration = remember { mutableStateOf(30) }
    // Remembered so the same preferences handle is kept across recompositions instead of being
    // looked up each time.
    val recordingPreferences = remember { context.getSharedPreferences("camera_status_page", Context.MODE_PRIVATE) }
    // Resolved here because stringResource is only callable during composition, and the handlers
    // that show these texts run outside it.
    val insufficientPointsText = stringResource(R.string.camera_page_open_membership_start_record)
    val startRecordText = stringResource(R.string.camera_page_start_record)
    val startRecordFailedText = stringResource(R.string.camera_page_start_record_failed)

    // Initialises the model once per camera id, not on every recomposition.
    LaunchedEffect(cameraId) {
        model.init(cameraId)
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Re-registered whenever the lifecycle owner or camera changes. The helper's return value is
    // the effect's dispose result, so it must end with the scope's onDispose.
    DisposableEffect(lifecycleOwner, cameraId) {
        registerReturnObserver(lifecycleOwner, model, recordingPreferences, showDurationAfterReturn, showDurationSheet, this)
    }
    // Runs again only when the phase changes. A pending return flag wins once and is then cleared.
    // Otherwise the sheet follows the phase: shown for NO_VIDEO, FAILED and COMPLETED, hidden for
    // LOADING, PROCESSING and the rest. Any manual open or close is replaced at the next phase
    // change.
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
        CameraRecordActions(
            model,
            context,
            startRecordText,
            uiState,
            cameraId,
            startRecordFailedText,
            insufficientPointsText,
            selectedDuration,
            showDurationSheet,
            showInsufficientPoints,
            isMember
        )
    }

    // A Box so the duration sheet is drawn on top of the column instead of below it.
    Box(modifier = Modifier.fillMaxSize().background(Color.White)) {
        Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            AppTextBar(stringResource(R.string.camera_page_title), true, onBack = onBack)
            Spacer(Modifier.height(getS(16)))

            when (uiState.value.phase) {
                CameraPagePhase.FAILED -> {
                    Column(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CameraStatusInfo(cameraId, uiState.value.phase, uiState.value.hasActiveCameraVideo) {
                            openDurationSheetOrDetail(uiState, context, cameraId, showDurationSheet)
                        }
                        // Two equal weighted spacers centre the hint vertically in the space left
                        // under the status info.
                        Spacer(Modifier.weight(1f))
                        ProcessingFailedHint()
                        Spacer(Modifier.weight(1f))
                    }
                }
                CameraPagePhase.COMPLETED -> {
                    // Only the completed phase scrolls, because the preview card below can push
                    // the content past the available height.
                    Column(
                        modifier = Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CameraStatusInfo(cameraId, uiState.value.phase, uiState.value.hasActiveCameraVideo) {
                            openDurationSheetOrDetail(uiState, context, cameraId, showDurationSheet)
                        }
                        val latestVideo = uiState.value.latestVideo
                        // The preview is shown only with a non-blank cover URL.
                        if (latestVideo != null && latestVideo.videoCoverOssUrl.isNotBlank()) {
                            Spacer(Modifier.height(getS(12)))
                            VideoPreviewCard(latestVideo.videoCoverOssUrl) {
                                // Tapping a preview whose video URL is blank does nothing.
                                if (latestVideo.videoOssUrl.isNotBlank()) {
                                    launchOriVideoActivity(
                                        context = context,
                                        parameter = OriVideoActivityParameter(
                                            PostVideoResult.fromOriginalVideoUrl(
                                                videoUrl = latestVideo.videoOssUrl,
                                                coverUrl = latestVideo.videoCoverOssUrl
                                            )
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
                // While loading, no status info is shown, only a centred spinner filling the
                // remaining space.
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

            // Leaves room at the bottom equal to the bottom bar height plus 16.
            Spacer(Modifier.height(getS(16) + bottomNavBarHeight))
        }

        // An offset of the full height makes the sheet slide in from and out to the bottom edge.
        AnimatedVisibility(
            visible = showDurationSheet.value,
            enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
            exit = slideOutVertically(targetOffsetY = { it }) + fadeOut()
        ) {
            durationSheetContent(
                model,
                context,
                startRecordText,
                uiState,
                cameraId,
                startRecordFailedText,
                selectedDuration,
                showDurationSheet,
                showInsufficientPoints
            )
        }
    }
    // Drawn after the Box so it covers the whole page. Cancelling returns the user to the duration
    // sheet.
    if (showInsufficientPoints.value) {
        CameraInsufficientPointsOverlay({ onInsufficientPointsConfirm(context, showInsufficientPoints) },
            {
                showInsufficientPoints.value = false
                showDurationSheet.value = true
            })
    }
}
