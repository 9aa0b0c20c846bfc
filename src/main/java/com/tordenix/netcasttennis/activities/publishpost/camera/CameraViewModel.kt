/*
 * Drives the camera recording screen for one camera. It follows that camera's latest recording,
 * starts and stops recordings, and runs two add-on analyses: socket-fed speed hits, and hawk-eye
 * checks that are requested and then polled. All screen data lives in one MutableStateFlow of
 * CameraUiState. Every change to speed or hawk-eye records goes through rebuildTimeline so the
 * merged timeline stays in step. init plus refreshStatus follows a locally remembered video id and
 * polls every 2 s, while initDetail switches to detail mode, picks the recording from the list
 * endpoint and polls every 5 s while recording. Background work is held in pollJob, speedEventJob
 * and a per-result map of hawk-eye jobs; each is cancelled before it is replaced, and all are
 * cancelled in onCleared.
 */
package com.tordenix.netcasttennis.activities.publishpost.camera

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.core.model.space.AnalysisTab
import com.tordenix.netcasttennis.core.model.space.CameraHawkEyeRecord
import com.tordenix.netcasttennis.core.model.space.CameraVideo
import com.tordenix.netcasttennis.core.model.space.CameraVideoStatus
import com.tordenix.netcasttennis.core.model.space.HawkEyeResult
import com.tordenix.netcasttennis.core.model.space.HawkEyeStatus
import com.tordenix.netcasttennis.core.model.space.SpeedSocketEvent
import com.tordenix.netcasttennis.core.model.space.mergeAnalysisTimeline
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource
import com.tordenix.netcasttennis.core.net.req.space.CameraRecordingConsumeSource
import com.tordenix.netcasttennis.core.net.req.space.StartSpeedAnalysisReq
import com.tordenix.netcasttennis.core.net.req.space.StopSpeedAnalysisReq
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.SpeedSocketManager
import com.tordenix.netcasttennis.utils.SystemUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Hilt supplies both data sources. spaceDataSource and _uiState are internal rather than private,
 * so other code in the same module can reach them directly.
 */
@HiltViewModel
class CameraViewModel @Inject constructor(
    internal val spaceDataSource: SpaceDataSource,
    private val userDataSource: UserDataSource
) : ViewModel() {

    /**
     * Writers always go through update, so each change is a copy of the latest state rather than
     * an overwrite of a stale snapshot.
     */
    internal val _uiState = MutableStateFlow(CameraUiState())
    val uiState: StateFlow<CameraUiState> = _uiState.asStateFlow()

    /**
     * Shared by both polling loops, the 2 s status loop and the 5 s detail loop; whichever starts
     * cancels the previous job first, so at most one loop runs.
     */
    private var pollJob: Job? = null
    /**
     * Collector of SpeedSocketManager.speedFlow; it is restarted by init and initDetail and
     * cancelled in onCleared.
     */
    private var speedEventJob: Job? = null
    /**
     * Id of the video whose status is queried directly by id. Blank means refreshState falls back
     * to the list endpoint. It is cleared when the server returns 404, when the video is invalid
     * or belongs to another camera, and when the video has failed or finished.
     */
    private var trackingVideoId: String = ""
    /**
     * Set to the server's cameraVideoId when speed analysis starts. It is reset on init, on
     * initDetail and when a new recording starts.
     */
    private var loadedSpeedVideoId: String = ""
    private var loadedHawkEyeVideoId: String = ""
    /**
     * Poll jobs keyed by server hawk-eye result id, at most one per id; a job removes its own
     * entry when it reaches a terminal result or a failure.
     */
    private val hawkEyePollJobs = mutableMapOf<String, Job>()
    /** 录制详情页模式 */
    private var detailMode = false

    /**
     * Resets detail mode and the loaded ids and shows LOADING. Membership and points are seeded
     * from the cached account before subscribing to speed events and refreshing from the server.
     */
    fun init(cameraId: String) {
        detailMode = false
        loadedSpeedVideoId = ""
        loadedHawkEyeVideoId = ""
        _uiState.update {
            it.copy(
                cameraId = cameraId,
                phase = CameraPagePhase.LOADING,
                hasMembership = hasMembership(),
                currentPoints = currentPoints(),
            ).rebuildTimeline()
        }
        Log.d(
            "CameraViewModel",
            "init. trackingVideoId: $trackingVideoId, loadedHawkEyeVideoId: $loadedHawkEyeVideoId, phase: ${CameraPagePhase.LOADING}"
        )
        observeSpeedEvents()
        refreshStatus()
    }

    /** 刷新当前摄像头的录制状态，录制中/处理中时开始轮询 */
    fun refreshStatus() {
        // Detail mode has its own list-based polling, so this entry point does nothing there.
        if (detailMode) return
        val cameraId = _uiState.value.cameraId
        if (cameraId.isBlank()) return

        // Cancels any running poll before the tracked id is reloaded, so no loop keeps querying an
        // old id.
        pollJob?.cancel()
        // The tracked id is re-read from SystemUtil for this camera on every refresh rather than
        // kept from the previous run.
        trackingVideoId = SystemUtil.getLastCameraVideoId(cameraId)
        // Runs in its own coroutine, in parallel with the status refresh below.
        refreshUserInfo()
        viewModelScope.launch {
            // With no remembered id, only the list is consulted, and polling is not started on
            // this path even if the list shows a recording.
            if (trackingVideoId.isBlank()) {
                refreshFromList(cameraId)
                return@launch
            }

            // refreshState runs first and refreshFromList second, so the list result can override
            // it; for example, another user's in-progress recording replaces the tracked video.
            refreshState()
            refreshFromList(cameraId)
            // The phase left after both refreshes decides whether the 2 s loop starts.
            if (_uiState.value.phase == CameraPagePhase.RECORDING ||
                _uiState.value.phase == CameraPagePhase.PROCESSING
            ) {
                startPolling()
            }
        }
    }

    /** 停止状态轮询 */
    fun stopStatusPolling() {
        if (detailMode) return
        pollJob?.cancel()
    }

    /**
     * 录制详情页：从列表接口找出本摄像头录制中/处理中的视频，录制中时轮询状态。
     */
    fun initDetail(cameraId: String, isRecording: Boolean = false) {
        // Set before anything else, so refreshStatus and stopStatusPolling become no-ops for this
        // screen.
        detailMode = true
        pollJob?.cancel()
        trackingVideoId = ""
        loadedSpeedVideoId = ""
        loadedHawkEyeVideoId = ""
        // Detail mode starts with speed analysis off and no hawk-eye polls, so the socket and
        // every poll job are torn down and the matching state fields are cleared below.
        SpeedSocketManager.disconnect()
        cancelAllHawkEyePolling()
        // isRecording lets the caller show RECORDING before the list answers. If the list then
        // shows no recording, applyDetailVideo treats this as leaving RECORDING and saves the
        // video id.
        _uiState.update {
            it.copy(
                cameraId = cameraId,
                phase = if (isRecording) CameraPagePhase.RECORDING else CameraPagePhase.LOADING,
                hasMembership = hasMembership(),
                currentPoints = currentPoints(),
                speedEnabled = false,
                speedBusy = false,
                hawkEyeBusy = false,
                speedRecords = emptyList(),
                hawkEyeRecords = emptyList(),
                analysisTab = AnalysisTab.ALL,
                analysisTimeline = emptyList(),
                currentBalance = null,
                speedCameraVideoId = "",
                liveHlsUrl = null,
                latestVideo = null
            ).rebuildTimeline()
        }
        observeSpeedEvents()
        // Sequential on purpose: the poll starts only if the phase is still RECORDING after the
        // first list refresh.
        viewModelScope.launch {
            refreshDetailRecordingState(cameraId)
            startDetailRecordingPollIfNeeded()
        }
    }

    /**
     * A blank level or the level "MemberNormal" counts as no membership; any other value counts as
     * a member.
     */
    private fun hasMembership(): Boolean {
        val level = AccountUtil.user.membershipInfo.memberLevel
        return level.isNotBlank() && level != "MemberNormal"
    }

    private fun currentPoints(): Int {
        return AccountUtil.user.membershipInfo.currentAnalyzePoint
    }

    /**
     * On failure nothing changes. On success the user is saved to AccountUtil first, because
     * hasMembership and currentPoints read from there.
     */
    private fun refreshUserInfo() {
        viewModelScope.launch {
            val result = userDataSource.queryUserInfo("0")
            if (result.isSuccess) {
                val user = result.getOrThrow()
                AccountUtil.saveUser(user)
                _uiState.update {
                    it.copy(
                        hasMembership = hasMembership(),
                        currentPoints = currentPoints()
                    )
                }
            }
        }
    }

    /**
     * Cancels the previous collector so repeated init or initDetail calls never stack several
     * handlers on the same flow.
     */
    private fun observeSpeedEvents() {
        speedEventJob?.cancel()
        speedEventJob = viewModelScope.launch {
            SpeedSocketManager.speedFlow.collect { event ->
                handleSpeedSocketEvent(event)
            }
        }
    }

    /**
     * Tries the three event parsers in order: speed hit, clip ready, balance exhausted. The first
     * one that matches handles the event and returns.
     */
    internal fun handleSpeedSocketEvent(event: SpeedSocketEvent) {
        val cameraId = _uiState.value.cameraId
        event.parseSpeedHit()?.let { dto ->
            val record = dto.toCameraSpeedRecord(cameraId = cameraId, userId = AccountUtil.user.id)
            _uiState.update {
                // An unknown balance (null) stays null; otherwise pointsPerHit is subtracted with
                // a floor of 0. For example, balance 5 with pointsPerHit 2 gives 3, and balance 1
                // gives 0.
                val balance = it.currentBalance?.minus(it.pointsPerHit)?.coerceAtLeast(0)
                it.copy(
                    speedRecords = listOf(record) + it.speedRecords.filterNot { old -> old.id == record.id },
                    currentBalance = balance
                ).rebuildTimeline()
            }
            return
        }
        // Updates the matching record in place; an event for an unknown id leaves the list
        // unchanged.
        event.parseSpeedClipReady()?.let { dto ->
            _uiState.update {
                it.copy(
                    speedRecords = it.speedRecords.map { record ->
                        if (record.id == dto.id) {
                            record.withClipReady(dto.clipOssUrl, dto.clipCoverOssUrl, dto.clipStatus)
                        } else {
                            record
                        }
                    }
                ).rebuildTimeline()
            }
            return
        }
        event.parseSpeedBalanceExhausted()?.let {
            // Launched separately because this handler is not suspending. With the default
            // arguments, the socket is disconnected and the switch turned off before the stop
            // request is sent.
            viewModelScope.launch { disableSpeedAnalysis() }
        }
    }

    /**
     * Changing the tab only re-filters the timeline; the underlying record lists stay as they are.
     */
    fun setAnalysisTab(tab: AnalysisTab) {
        _uiState.update { it.copy(analysisTab = tab).rebuildTimeline() }
    }

    fun toggleSpeedAnalysis(
        onSuccess: () -> Unit,
        onFailure: (String?) -> Unit
    ) {
        // Ignored while a speed toggle or a start/stop action is in flight, and outside RECORDING.
        if (_uiState.value.speedBusy || _uiState.value.actionBusy) return
        if (_uiState.value.phase != CameraPagePhase.RECORDING) return

        viewModelScope.launch {
            if (_uiState.value.speedEnabled) {
                disableSpeedAnalysis(onSuccess = onSuccess, onFailure = onFailure)
            } else {
                enableSpeedAnalysis(onSuccess = onSuccess, onFailure = onFailure)
            }
        }
    }

    /**
     * onResultFailure defaults to onFailure. It fires only if polling for a processing result
     * fails, while onFailure covers the trigger request itself.
     */
    fun triggerHawkEye(
        onSuccess: () -> Unit,
        onFailure: (String?) -> Unit,
        onResultFailure: (String?) -> Unit = onFailure,
        onCompleted: (CameraHawkEyeRecord) -> Unit = {}
    ) {
        // Only one hawk-eye request at a time: hawkEyeBusy stays true until a terminal result, a
        // poll failure or a trigger failure clears it.
        if (_uiState.value.actionBusy || _uiState.value.hawkEyeBusy) return
        if (_uiState.value.phase != CameraPagePhase.RECORDING) return
        val cameraId = _uiState.value.cameraId
        if (cameraId.isBlank()) return

        viewModelScope.launch {
            _uiState.update { it.copy(hawkEyeBusy = true) }
            // A local placeholder is shown immediately and later swapped for the server result by
            // its placeholder id.
            val pendingRecord = makePendingHawkEyeRecord(cameraId)
            upsertHawkEyeRecord(pendingRecord)
            spaceDataSource.triggerHawkEye(cameraId)
                .onSuccess { result ->
                    replaceHawkEyeRecord(pendingRecord.id, result)
                    // The balance is read at this moment. For example, a balance of 10 with
                    // pointsPerHawkEye 3 becomes 7; a null balance stays null.
                    val pointsLeft = _uiState.value.currentBalance?.minus(_uiState.value.pointsPerHawkEye)?.coerceAtLeast(0)
                    _uiState.update {
                        it.copy(currentBalance = pointsLeft).rebuildTimeline()
                    }
                    // onSuccess fires once the request is accepted, not when the result is final;
                    // onCompleted carries the final record, either now or from polling.
                    if (result.isProcessing) {
                        startHawkEyePolling(result.id, onResultFailure, onCompleted)
                    } else {
                        _uiState.update { it.copy(hawkEyeBusy = false) }
                        onCompleted(result)
                    }
                    onSuccess()
                }
                .onFailure {
                    // The placeholder is dropped so a failed request leaves no pending row.
                    removeHawkEyeRecord(pendingRecord.id)
                    _uiState.update { it.copy(hawkEyeBusy = false) }
                    onFailure(it.message)
                }
        }
    }

    private suspend fun enableSpeedAnalysis(
        onSuccess: () -> Unit,
        onFailure: (String?) -> Unit
    ) {
        val cameraId = _uiState.value.cameraId
        if (cameraId.isBlank()) return

        _uiState.update { it.copy(speedBusy = true) }
        // onSuccess is invoked before the state update below, so a callback reading uiState still
        // sees speedEnabled false.
        spaceDataSource.startSpeedAnalysis(StartSpeedAnalysisReq(cameraId))
            .onSuccess { result ->
                onSuccess()
                _uiState.update {
                    it.copy(
                        speedEnabled = true,
                        speedCameraVideoId = result.cameraVideoId,
                        pointsPerHit = result.pointsPerHit,
                        currentBalance = result.currentBalance
                    )
                }
                // The socket connects before the history is loaded. Records loaded from the list
                // are then added after any hits that arrive in the meantime.
                SpeedSocketManager.connect(cameraId)
                loadedSpeedVideoId = result.cameraVideoId
                loadSpeedRecords(result.cameraVideoId)
            }
            .onFailure { onFailure(it.message) }
        // Cleared after either outcome. On success this happens only after loadSpeedRecords
        // returns, because it is suspending.
        _uiState.update { it.copy(speedBusy = false) }
    }

    private suspend fun loadSpeedRecords(cameraVideoId: String) {
        if (cameraVideoId.isBlank()) return
        // Only the first page of 20 records is fetched. A failure is just logged, and records
        // already shown are kept.
        spaceDataSource.querySpeedRecordList(cameraVideoId = cameraVideoId, pageNum = 1, pageSize = 20)
            .onSuccess { list ->
                _uiState.update { state ->
                    val existingIds = state.speedRecords.mapTo(mutableSetOf()) { it.id }
                    // Records already present, for example from the socket, keep their place; only
                    // new ids are appended after them.
                    val merged = state.speedRecords + list.list.filter { it.id !in existingIds }
                    state.copy(speedRecords = merged).rebuildTimeline()
                }
            }
            .onFailure { Log.d("CameraViewModel", "loadSpeedRecords failed: $it") }
    }

    /**
     * With updateSwitchImmediately true, the socket and switch go off before the server answers
     * and stay off even if the stop request fails. With false, they change only on success.
     */
    private suspend fun disableSpeedAnalysis(
        updateSwitchImmediately: Boolean = true,
        onSuccess: () -> Unit = {},
        onFailure: (String?) -> Unit = {}
    ) {
        val cameraId = _uiState.value.cameraId
        // Returns at once when analysis is already off, so the repeated calls made on phase
        // changes and on stopRecording send no extra request.
        if (!_uiState.value.speedEnabled || cameraId.isBlank()) return

        _uiState.update { it.copy(speedBusy = true) }
        if (updateSwitchImmediately) {
            SpeedSocketManager.disconnect()
            _uiState.update { it.copy(speedEnabled = false) }
        }
        spaceDataSource.stopSpeedAnalysis(StopSpeedAnalysisReq(cameraId))
            .onSuccess {
                if (!updateSwitchImmediately) {
                    SpeedSocketManager.disconnect()
                }
                _uiState.update { it.copy(speedEnabled = false) }
                onSuccess()
            }
            .onFailure { onFailure(it.message) }
        _uiState.update { it.copy(speedBusy = false) }
    }

    /**
     * The first refresh is immediate, then one every 2 s while the phase is RECORDING or
     * PROCESSING. The loop ends when the phase leaves both or the tracked id is cleared.
     */
    private fun startPolling() {
        pollJob?.cancel()
        pollJob = viewModelScope.launch {
            if (trackingVideoId.isBlank()) return@launch
            refreshState()
            while (_uiState.value.phase == CameraPagePhase.RECORDING ||
                _uiState.value.phase == CameraPagePhase.PROCESSING
            ) {
                delay(2000)
                if (trackingVideoId.isBlank()) break
                refreshState()
            }
        }
    }

    /**
     * Uses the id lookup when a tracked id exists, and the list lookup otherwise.
     */
    private suspend fun refreshState() {
        val cameraId = _uiState.value.cameraId
        if (cameraId.isBlank()) return

        if (trackingVideoId.isBlank()) {
            refreshFromList(cameraId)
            return
        }

        spaceDataSource.queryCameraVideoById(trackingVideoId)
            .onSuccess { video ->
                if (!video.isValid() || video.cameraId != cameraId) {
                    trackingVideoId = ""
                    SystemUtil.clearLastCameraVideoId()
                    refreshFromList(cameraId)
                    return
                }
                // fromLocalId true lets applyVideo re-save the id when the video belongs to the
                // current user.
                applyVideo(video, fromLocalId = true)
            }
            .onFailure {
                // 404 means the remembered video no longer exists, so the phase drops to NO_VIDEO
                // before the list is consulted.
                if (it is ResponseServerError && it.code.toInt() == 404) {
                    SystemUtil.clearLastCameraVideoIdIfMatched(trackingVideoId)
                    trackingVideoId = ""
                    _uiState.update {
                        it.copy(
                            phase = CameraPagePhase.NO_VIDEO,
                            latestVideo = null,
                        )
                    }
                    refreshFromList(cameraId)
                } else {
                    Log.d("CameraViewModel", "refreshState. 获取本地缓存视频详情失败")
                    // 非 404 失败时保留已知状态
                    _uiState.update {
                        // On any other failure the phase is kept only if a video is already shown;
                        // otherwise it falls back to NO_VIDEO.
                        val nextPhase = if (it.latestVideo == null) CameraPagePhase.NO_VIDEO else it.phase
                        it.copy(
                            phase = nextPhase,
                        )
                    }
                }
            }
    }

    /**
     * Picks which video the normal screen shows, using the list of this camera's videos that are
     * not analyzed, published or deleted.
     */
    private suspend fun refreshFromList(cameraId: String) {
        spaceDataSource.queryCameraVideoList(cameraId)
            .onSuccess { rawList ->
                val list = rawList.filter {
                    !it.isAnalyzedOrPublished() && it.status != CameraVideoStatus.DELETED.status
                }
                val currentUserId = AccountUtil.user.id
                // The first in-progress video from any user. Its presence alone sets
                // hasActiveCameraVideo.
                val inProgress = list.firstOrNull {
                    it.isInProgress()
                }
                val blockingOtherVideo = inProgress != null
                _uiState.update {
                    it.copy(hasActiveCameraVideo = blockingOtherVideo)
                }
                // The tracked video counts only if it is still in the filtered list.
                val trackedVideo = trackingVideoId.takeIf { it.isNotBlank() }
                    ?.let { trackingId -> list.firstOrNull { it.id == trackingId } }
                // 他人录制中时直接展示该录制
                val nextVideo = if (inProgress == null || inProgress.userId == currentUserId) {
                    // When nobody else is recording, the order is: the tracked video, then the
                    // shown video if an id is tracked, then any in-progress video, then the user's
                    // first video. Example: the tracked id is missing from the list, a video is
                    // shown and none is in progress, so the shown video stays.
                    trackedVideo
                        ?: if (trackingVideoId.isNotBlank() && _uiState.value.latestVideo != null) _uiState.value.latestVideo
                        else inProgress ?: list.firstOrNull { it.userId == currentUserId }
                } else {
                    inProgress
                }
                // fromLocalId false, so a video chosen from the list never becomes the tracked id
                // here.
                applyVideo(nextVideo, fromLocalId = false)
            }
            .onFailure {
                _uiState.update {
                    // A failed list call keeps a shown video's phase but always clears
                    // hasActiveCameraVideo.
                    val nextPhase = if (it.latestVideo == null) CameraPagePhase.NO_VIDEO else it.phase
                    it.copy(
                        phase = nextPhase,
                        hasActiveCameraVideo = false,
                    )
                }
                Log.d("CameraViewModel", "refreshFromList. 获取当前摄像头的最新录制视频失败, phase: ${_uiState.value.phase}")
            }
    }

    /**
     * 录制详情页：刷新当前摄像头的录制状态。
     */
    private suspend fun refreshDetailRecordingState(cameraId: String) {
        spaceDataSource.queryCameraVideoList(cameraId)
            .onSuccess { rawList ->
                val list = rawList.filter {
                    !it.isAnalyzedOrPublished() && it.status != CameraVideoStatus.DELETED.status
                }
                // 优先录制中 → 处理中 → 列表第一条
                val current = list.firstOrNull { it.isRecording() }
                    ?: list.firstOrNull { it.isProcessing() }
                    ?: list.firstOrNull()
                applyDetailVideo(current)
            }
            .onFailure {
                _uiState.update {
                    val nextPhase = if (it.latestVideo == null) CameraPagePhase.NO_VIDEO else it.phase
                    it.copy(phase = nextPhase)
                }
            }
    }

    /**
     * Unlike computePhase, there is no NOT_SELF_RECORDING here; another user's recording shows as
     * RECORDING.
     */
    private fun applyDetailVideo(video: CameraVideo?) {
        val nextPhase = when {
            video != null && video.isRecording() -> CameraPagePhase.RECORDING
            video != null && video.isProcessing() -> CameraPagePhase.PROCESSING
            video != null && video.status == CameraVideoStatus.COMPLETED.status -> CameraPagePhase.COMPLETED
            video != null && video.isFailed() -> CameraPagePhase.FAILED
            else -> CameraPagePhase.NO_VIDEO
        }
        // Captured before the update so the leave-RECORDING and enter-RECORDING transitions below
        // can be detected.
        val oldPhase = _uiState.value.phase
        // The live URL survives only while recording; every other phase clears it.
        _uiState.update { state ->
            state.copy(
                phase = nextPhase,
                latestVideo = video,
                liveHlsUrl = if (nextPhase == CameraPagePhase.RECORDING) state.liveHlsUrl else null
            )
        }
        // On leaving RECORDING, a valid video's id is remembered and speed analysis is turned off.
        if (oldPhase == CameraPagePhase.RECORDING && nextPhase != CameraPagePhase.RECORDING) {
            if (video != null && video.isValid()) {
                SystemUtil.saveLastCameraVideoId(video.id, _uiState.value.cameraId)
            }
            viewModelScope.launch { disableSpeedAnalysis() }
        }
        if (nextPhase == CameraPagePhase.RECORDING && oldPhase != CameraPagePhase.RECORDING) {
            refreshLivePlayUrl()
        }
    }

    /**
     * Runs only in detail mode and only when the phase is RECORDING.
     */
    private fun startDetailRecordingPollIfNeeded() {
        if (!detailMode || _uiState.value.phase != CameraPagePhase.RECORDING) return
        val cameraId = _uiState.value.cameraId
        if (cameraId.isBlank()) return
        pollJob?.cancel()
        // The phase is re-checked after each 5 s refresh, so the loop ends on the first refresh
        // that leaves RECORDING.
        pollJob = viewModelScope.launch {
            // 录制中每 5s 刷新一次录制状态
            while (isActive && _uiState.value.phase == CameraPagePhase.RECORDING) {
                delay(5_000)
                refreshDetailRecordingState(cameraId)
            }
        }
    }

    private fun refreshLivePlayUrl() {
    }

    /**
     * Applies a chosen video to the normal screen: updates the tracked id, the phase and the shown
     * video, then reacts to entering or leaving RECORDING.
     */
    private fun applyVideo(video: CameraVideo?, fromLocalId: Boolean = false) {
        val oldPhase = _uiState.value.phase
        if (video != null && video.isValid()) {
            val currentUserId = AccountUtil.user.id
            // Only the current user's videos fetched by id are tracked and saved; list results and
            // other users' videos are not.
            if (video.userId == currentUserId && fromLocalId) {
                trackingVideoId = video.id
                SystemUtil.saveLastCameraVideoId(video.id, _uiState.value.cameraId)
            }
        }
        // Analyzed, published or deleted videos count as finished and are shown as no video.
        val isFinishedVideo = video != null && (video.isAnalyzedOrPublished() || video.status == CameraVideoStatus.DELETED.status)
        val nextVideo = if (isFinishedVideo) null else video
        val nextPhase = computePhase(nextVideo)
        // A failed or finished video is forgotten both in storage (when its id matches) and as the
        // tracked id, so polling stops chasing it.
        if (nextPhase == CameraPagePhase.FAILED || isFinishedVideo) {
            if (video != null) {
                SystemUtil.clearLastCameraVideoIdIfMatched(video.id)
                if (trackingVideoId == video.id) trackingVideoId = ""
            }
        }
        _uiState.update {
            it.copy(
                phase = nextPhase,
                latestVideo = nextVideo,
            )
        }
        // Leaving RECORDING also turns speed analysis off and clears the live URL.
        if (oldPhase == CameraPagePhase.RECORDING && nextPhase != CameraPagePhase.RECORDING) {
            viewModelScope.launch { disableSpeedAnalysis() }
            _uiState.update { it.copy(liveHlsUrl = null) }
        }
        if (nextPhase == CameraPagePhase.RECORDING && oldPhase != CameraPagePhase.RECORDING) {
            refreshLivePlayUrl()
        }
    }

    /**
     * Order matters: another user's in-progress video yields NOT_SELF_RECORDING before the
     * recording and processing checks. For example, someone else's recording video gives
     * NOT_SELF_RECORDING, not RECORDING.
     */
    private fun computePhase(video: CameraVideo?): CameraPagePhase {
        if (video == null) return CameraPagePhase.NO_VIDEO
        val currentUserId = AccountUtil.user.id
        if (video.userId != currentUserId && video.isInProgress()) {
            return CameraPagePhase.NOT_SELF_RECORDING
        }
        if (video.isRecording()) return CameraPagePhase.RECORDING
        if (video.isProcessing()) return CameraPagePhase.PROCESSING
        if (video.status == CameraVideoStatus.COMPLETED.status) return CameraPagePhase.COMPLETED
        if (video.isAnalyzedOrPublished()) return CameraPagePhase.NO_VIDEO
        if (video.isFailed()) return CameraPagePhase.FAILED
        return CameraPagePhase.NO_VIDEO
    }

    fun startRecording(
        consumeSource: CameraRecordingConsumeSource,
        durationMinutes: Int = 30,
        onSuccess: () -> Unit,
        onFailure: (String?) -> Unit,
        onInsufficientPoints: () -> Unit = {}
    ) {
        if (_uiState.value.actionBusy) return
        val cameraId = _uiState.value.cameraId
        if (cameraId.isBlank()) return

        viewModelScope.launch {
            _uiState.update { it.copy(actionBusy = true) }
            spaceDataSource.startCameraRecording(
                cameraId,
                consumeSource,
                durationMinutes
            ).onSuccess { video ->
                cancelAllHawkEyePolling()
                loadedHawkEyeVideoId = ""
                loadedSpeedVideoId = ""
                _uiState.update {
                    it.copy(
                        hawkEyeBusy = false,
                        hawkEyeRecords = emptyList(),
                        speedRecords = emptyList()
                    ).rebuildTimeline()
                }
                // Each mode applies the new video its own way; detail mode also starts its 5 s
                // poll if the phase is now RECORDING.
                if (detailMode) {
                    applyDetailVideo(video)
                    startDetailRecordingPollIfNeeded()
                } else {
                    applyVideo(video)
                }
                onSuccess()
                if (consumeSource == CameraRecordingConsumeSource.PURCHASE) {
                    // A local estimate until the next user refresh: a 60-minute purchase deducts
                    // 40 points, any other duration 20, with a floor of 0.
                    val consumedPoints = if (durationMinutes == 60) 40 else 20
                    _uiState.update {
                        it.copy(currentPoints = (it.currentPoints - consumedPoints).coerceAtLeast(0))
                    }
                }
                // In normal mode, a full refresh follows, which may start the 2 s poll.
                if (!detailMode) refreshStatus()
            }.onFailure {
                Log.d("CameraViewModel", "startRecording.开始录制失败")
                // Insufficient points are recognised only by a fixed message text inside the
                // exception message.
                if (isInsufficientPointsError(it)) {
                    onInsufficientPoints()
                } else {
                    onFailure(it.message)
                }
            }
            // Cleared after success or failure, once every step above has run.
            _uiState.update { it.copy(actionBusy = false) }
        }
    }

    private fun isInsufficientPointsError(throwable: Throwable): Boolean {
        return throwable.message?.contains("点数不足，无法开始录制") == true
    }

    fun stopRecording(
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        if (_uiState.value.actionBusy) return
        val cameraId = _uiState.value.cameraId
        if (cameraId.isBlank()) return

        // In detail mode, when the phase is neither RECORDING nor LOADING, nothing is sent to the
        // server; the stopped video's id is only stored locally.
        if (detailMode && _uiState.value.phase != CameraPagePhase.RECORDING &&
            _uiState.value.phase != CameraPagePhase.LOADING
        ) {
            persistStoppedDetailVideo(cameraId, _uiState.value.latestVideo, onSuccess)
            return
        }

        viewModelScope.launch {
            _uiState.update { it.copy(actionBusy = true) }
            // Speed analysis is turned off before the stop request, whether or not the stop then
            // succeeds.
            disableSpeedAnalysis()
            spaceDataSource.stopCameraRecording(cameraId)
                .onSuccess { result ->
                    if (detailMode) {
                        // An invalid response falls back to the shown video. The phase moves to
                        // PROCESSING and the live URL is cleared.
                        persistStoppedDetailVideo(cameraId, result.takeIf { it.isValid() } ?: _uiState.value.latestVideo, onSuccess)
                        _uiState.update { state ->
                            state.copy(
                                phase = CameraPagePhase.PROCESSING,
                                latestVideo = result.takeIf { it.isValid() } ?: state.latestVideo,
                                liveHlsUrl = null
                            )
                        }
                    } else {
                        // fromLocalId true so the user's stopped video becomes the tracked id;
                        // polling then follows it through processing.
                        applyVideo(result, fromLocalId = true)
                        onSuccess()
                        startPolling()
                    }
                }
                .onFailure {
                    Log.d("CameraViewModel", "stopRecording.停止录制失败")
                    onFailure()
                }
            _uiState.update { it.copy(actionBusy = false) }
        }
    }

    /**
     * 本地保存结束录制的 cameraVideoId；视频无效时从列表接口重试查询本人的录制。
     */
    private fun persistStoppedDetailVideo(
        cameraId: String,
        video: CameraVideo?,
        onSuccess: () -> Unit
    ) {
        // Any earlier id is cleared first, so a failed lookup leaves nothing stale stored.
        SystemUtil.clearLastCameraVideoId()
        if (video != null && video.isValid()) {
            SystemUtil.saveLastCameraVideoId(video.id, cameraId)
            onSuccess()
            return
        }
        viewModelScope.launch {
            saveLatestStoppedCameraVideoId(cameraId, retriesRemaining = 2, onComplete = onSuccess)
        }
    }

    /**
     * With retriesRemaining 2, this makes up to 3 list queries, each after a 500 ms wait.
     * onComplete is called exactly once, whether or not an id was found.
     */
    private suspend fun saveLatestStoppedCameraVideoId(
        cameraId: String,
        retriesRemaining: Int,
        onComplete: () -> Unit
    ) {
        delay(500)
        // Takes the current user's first video from the unfiltered list. A failed query gives
        // null, which counts as not found and is retried.
        val stopped = spaceDataSource.queryCameraVideoList(cameraId).getOrNull()
            ?.firstOrNull {
                it.userId == AccountUtil.user.id
            }
        // A video still recording is not yet stopped, so it is not saved and another attempt
        // follows.
        if (stopped != null && !stopped.isRecording()) {
            SystemUtil.saveLastCameraVideoId(stopped.id, cameraId)
            onComplete()
            return
        }
        if (retriesRemaining <= 0) {
            onComplete()
            return
        }
        saveLatestStoppedCameraVideoId(cameraId, retriesRemaining - 1, onComplete)
    }

    /**
     * The record goes to the front, replacing any record with the same id.
     */
    private fun upsertHawkEyeRecord(record: CameraHawkEyeRecord) {
        _uiState.update {
            val list = listOf(record) + it.hawkEyeRecords.filterNot { old -> old.id == record.id }
            it.copy(hawkEyeRecords = list).rebuildTimeline()
        }
    }

    /**
     * Keeps the placeholder's position. If the placeholder was already removed, the list is
     * unchanged.
     */
    private fun replaceHawkEyeRecord(oldId: String, record: CameraHawkEyeRecord) {
        _uiState.update {
            val list = it.hawkEyeRecords.map { old -> if (old.id == oldId) record else old }
            it.copy(hawkEyeRecords = list).rebuildTimeline()
        }
    }

    private fun removeHawkEyeRecord(id: String) {
        _uiState.update {
            val list = it.hawkEyeRecords.filterNot { old -> old.id == id }
            it.copy(hawkEyeRecords = list).rebuildTimeline()
        }
    }

    /**
     * The prefix plus a random UUID gives each placeholder a distinct id. Both times are the
     * current local time as HH:mm.
     */
    private fun makePendingHawkEyeRecord(cameraId: String): CameraHawkEyeRecord {
        val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
        return CameraHawkEyeRecord(
            id = "local_hawk_eye_${UUID.randomUUID()}",
            cameraVideoId = "",
            cameraId = cameraId,
            userId = "",
            status = HawkEyeStatus.UPLOADING.status,
            decision = "Pending",
            hawkEyeResult = HawkEyeResult(),
            updatedAt = time,
            createdAt = time
        )
    }

    private fun startHawkEyePolling(
        resultId: String,
        onFailure: (String?) -> Unit,
        onCompleted: (CameraHawkEyeRecord) -> Unit
    ) {
        if (resultId.isBlank()) return
        // Cancels any poll already running for the same result id.
        hawkEyePollJobs.remove(resultId)?.cancel()
        hawkEyePollJobs[resultId] = viewModelScope.launch {
            while (isActive) {
                // Waits first, so the first query happens 2 s after the trigger.
                delay(2000)
                spaceDataSource.queryHawkEyeResult(resultId)
                    .onSuccess { record ->
                        upsertHawkEyeRecord(record)
                        // A terminal record ends polling, frees the busy flag and is passed to
                        // onCompleted.
                        if (record.isTerminal) {
                            hawkEyePollJobs.remove(resultId)
                            _uiState.update { it.copy(hawkEyeBusy = false) }
                            onCompleted(record)
                            return@launch
                        }
                    }
                    .onFailure {
                        // Any query failure ends polling at once, without a retry.
                        hawkEyePollJobs.remove(resultId)
                        _uiState.update { it.copy(hawkEyeBusy = false) }
                        onFailure(it.message)
                        return@launch
                    }
            }
        }
    }

    private fun cancelAllHawkEyePolling() {
        hawkEyePollJobs.values.forEach { it.cancel() }
        hawkEyePollJobs.clear()
    }

    /**
     * Recomputes the merged timeline from the current speed records, hawk-eye records and tab; it
     * must follow every change to those fields.
     */
    private fun CameraUiState.rebuildTimeline(): CameraUiState {
        return copy(
            analysisTimeline = mergeAnalysisTimeline(
                speedRecords = speedRecords,
                hawkEyeRecords = hawkEyeRecords,
                tab = analysisTab
            )
        )
    }

    /**
     * Stops every loop and collector, and disconnects the socket when the screen's ViewModel is
     * destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        pollJob?.cancel()
        speedEventJob?.cancel()
        cancelAllHawkEyePolling()
        SpeedSocketManager.disconnect()
    }
}
