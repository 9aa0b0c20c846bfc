package com.tordenix.netcasttennis.activities.publishpost.camera

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.publishpost.uploadvideo.UploadVideoActivityParameter
import com.tordenix.netcasttennis.activities.publishpost.uploadvideo.launchUploadVideoActivity
import com.tordenix.netcasttennis.activities.settings.membership.launchMembershipActivity
import com.tordenix.netcasttennis.components.common.BottomButton
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.net.req.space.CameraRecordingConsumeSource
import com.tordenix.netcasttennis.utils.SystemUtil

private fun readFlag(state: MutableState<Boolean>): Boolean = state.value

private fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readCount(state: MutableState<Int>): Int = state.value

private fun setCount(state: MutableState<Int>, value: Int) {
    state.value = value
}

private fun DisposableEffectScope.observeCameraLifecycle(
    owner: LifecycleOwner,
    model: CameraViewModel,
    preferences: SharedPreferences,
    showRecordingDurationSheet: MutableState<Boolean>,
    isDurationSheetExpanded: MutableState<Boolean>
): DisposableEffectResult {
    // The first resume is the initial start; only later resumes refresh the status.
    var hasResumedOnce = false
    val observer = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                if (hasResumedOnce) model.refreshStatus()
                // The flag is removed before the sheet is shown, so each flag set by a stopped
                // recording opens the duration sheet on exactly one resume, expanded.
                if (preferences.getBoolean("show_duration_after_stop", false)) {
                    preferences.edit().remove("show_duration_after_stop").apply()
                    setFlag(showRecordingDurationSheet, true)
                    setFlag(isDurationSheetExpanded, true)
                }
                hasResumedOnce = true
            }
            // Polling stops on every pause. On later resumes, refreshStatus above reloads the
            // status, so the page does not show stale state after returning.
            Lifecycle.Event.ON_PAUSE -> model.stopStatusPolling()
            else -> {}
        }
    }
    owner.lifecycle.addObserver(observer)
    // Removing the observer on dispose keeps a discarded composition from reacting to the owner's
    // later lifecycle events.
    return onDispose {
        owner.lifecycle.removeObserver(observer)
    }
}

private fun openCameraDetail(
    context: Context,
    lastVideoIdKey: String,
    uiStateRef: State<CameraUiState>,
    isRecordingInProgress: Boolean = cameraUiState(uiStateRef).phase == CameraPagePhase.RECORDING
) {
    launchCameraActivity(
        context,
        CameraActivityParameter(
            lastVideoIdKey = lastVideoIdKey,
            isRecordingInProgress = isRecordingInProgress
        )
    )
}

private fun startRecording(
    model: CameraViewModel,
    selectedDurationMinutes: MutableState<Int>,
    context: Context,
    recordingStartedText: String,
    lastVideoIdKey: String,
    uiStateRef: State<CameraUiState>,
    defaultErrorReason: String,
    showRecordingDurationSheet: MutableState<Boolean>,
    isDurationSheetExpanded: MutableState<Boolean>,
    consumeSource: CameraRecordingConsumeSource
) {
    // The duration is read when the call is made, so the latest sheet selection is used even
    // though the callers' remember keys leave the MutableState out. On success, the stored last
    // camera video id is cleared before the detail page opens, and isRecordingInProgress is forced
    // to true because the UI state may not show RECORDING yet. A free-trial confirmation hides the
    // sheet but leaves it marked expanded.
    model.startRecording(
        source = consumeSource,
        durationMinutes = readCount(selectedDurationMinutes),
        onSuccess = {
            SystemUtil.clearLastCameraVideoId()
            showToast(context, recordingStartedText)
            openCameraDetail(context, lastVideoIdKey, uiStateRef, isRecordingInProgress = true)
        },
        onError = { message ->
            showToast(context, message ?: defaultErrorReason)
        },
        onFreeTrialConfirmationRequired = {
            setFlag(showRecordingDurationSheet, false)
            setFlag(isDurationSheetExpanded, true)
        }
    )
}

private fun openDurationSheetOrDetail(
    uiStateRef: State<CameraUiState>,
    context: Context,
    lastVideoIdKey: String,
    showRecordingDurationSheet: MutableState<Boolean>
) {
    // Only these phases react to the tap. Any other phase leaves the sheet and navigation
    // unchanged.
    when (cameraUiState(uiStateRef).phase) {
        CameraPagePhase.RECORDING -> {
            openCameraDetail(context, lastVideoIdKey, uiStateRef)
        }
        CameraPagePhase.NO_VIDEO,
        CameraPagePhase.FAILED,
        CameraPagePhase.COMPLETED -> {
            // In the idle phases the same action both opens and closes the duration sheet.
            setFlag(showRecordingDurationSheet, !readFlag(showRecordingDurationSheet))
        }
        else -> Unit
    }
}

private fun publishCompletedVideo(context: Context, uiStateRef: State<CameraUiState>) {
    // If there is no latest video, nothing is launched. A blank cover URL is passed as null rather
    // than as an empty string.
    val latestVideo = cameraUiState(uiStateRef).latestVideo ?: return
    launchUploadVideoActivity(
        context,
        UploadVideoActivityParameter(
            ossVideoUrl = latestVideo.videoOssUrl,
            coverOssUrl = latestVideo.videoCoverOssUrl.takeIf { it.isNotBlank() },
            videoId = latestVideo.id
        )
    )
}

@Composable
private fun cameraActionButtons(
    model: CameraViewModel,
    context: Context,
    lastVideoIdKey: String,
    uiStateRef: State<CameraUiState>,
    recordingStartedText: String,
    defaultErrorReason: String,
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
        // Members get one recording button charged to membership. Others get a purchase button
        // plus a button that opens the membership page.
        if (cameraUiState(uiStateRef).hasMembership) {
            BottomButton(
                title = stringResource(
                    if (isPeopleAiNoVideo) R.string.camera_page_member_re_record_cost
                    else R.string.camera_page_member_record_cost,
                    recordingPoints(readCount(selectedDurationMinutes), 16)
                ),
                enableOnClick = !cameraUiState(uiStateRef).actionBusy,
                onClick = remember(
                    model,
                    context,
                    recordingStartedText,
                    lastVideoIdKey,
                    uiStateRef,
                    defaultErrorReason
                ) {
                    {
                        startRecording(
                            model,
                            selectedDurationMinutes,
                            context,
                            recordingStartedText,
                            lastVideoIdKey,
                            uiStateRef,
                            defaultErrorReason,
                            showRecordingDurationSheet,
                            isDurationSheetExpanded,
                            consumeSource = CameraRecordingConsumeSource.MEMBERSHIP
                        )
                    }
                }
            )
        } else {
            BottomButton(
                title = stringResource(
                    R.string.camera_page_single_record_cost,
                    recordingPoints(readCount(selectedDurationMinutes), 20)
                ),
                enableOnClick = !cameraUiState(uiStateRef).actionBusy,
                onClick = remember(
                    model,
                    context,
                    recordingStartedText,
                    lastVideoIdKey,
                    uiStateRef,
                    defaultErrorReason
                ) {
                    {
                        startRecording(
                            model,
                            selectedDurationMinutes,
                            context,
                            recordingStartedText,
                            lastVideoIdKey,
                            uiStateRef,
                            defaultErrorReason,
                            showRecordingDurationSheet,
                            isDurationSheetExpanded,
                            consumeSource = CameraRecordingConsumeSource.PURCHASE
                        )
                    }
                }
            )
            BottomButton(
                title = membershipActionText,
                enableOnClick = true,
                onClick = remember(context) { { launchMembershipActivity(context) } }
            )
        }
    }
}

@Composable
private fun AnimatedVisibilityScope.cameraDurationSheetContent(
    model: CameraViewModel,
    context: Context,
    lastVideoIdKey: String,
    uiStateRef: State<CameraUiState>,
    recordingStartedText: String,
    defaultErrorReason: String,
    selectedDurationMinutes: MutableState<Int>,
    showRecordingDurationSheet: MutableState<Boolean>,
    isDurationSheetExpanded: MutableState<Boolean>
) {
    CameraRecordingDurationSheet(
        hasMembership = cameraUiState(uiStateRef).hasMembership,
        isActionBusy = cameraUiState(uiStateRef).actionBusy,
        durationMinutes = readCount(selectedDurationMinutes),
        onDurationMinutesChange = remember { { minutes: Int -> setCount(selectedDurationMinutes, minutes) } },
        onConfirm = remember(
            model,
            context,
            recordingStartedText,
            lastVideoIdKey,
            uiStateRef,
            defaultErrorReason
        ) {
            { consumeSource: CameraRecordingConsumeSource ->
                startRecording(
                    model,
                    selectedDurationMinutes,
                    context,
                    recordingStartedText,
                    lastVideoIdKey,
                    uiStateRef,
                    defaultErrorReason,
                    showRecordingDurationSheet,
                    isDurationSheetExpanded,
                    consumeSource = consumeSource
                )
            }
        },
        onDismiss = remember { { setFlag(showRecordingDurationSheet, false) } },
        onMembership = remember(context) { { launchMembershipActivity(context) } },
        onPublish = if (cameraUiState(uiStateRef).phase == CameraPagePhase.COMPLETED) {
            // Publishing is offered only in the COMPLETED phase. A null onPublish is passed in
            // every other phase.
            remember(uiStateRef, context) { { publishCompletedVideo(context, uiStateRef) } }
        } else {
            // The remember call above runs only in the COMPLETED phase. When the phase changes,
            // that remembered lambda is discarded and a new one is created when the phase returns.
            null
        }
    )
}
