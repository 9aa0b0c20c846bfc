/*
 * Drives the screen where a user either uploads a local video or continues with one already stored
 * remotely, then picks what to do with it. All screen data lives in one immutable
 * UploadVideoUiState held in a StateFlow, and every change is a copy through update. Videos arrive
 * either from launch parameters or from a validated local pick followed by an upload. Camera
 * material loaded by id can be downloaded or deleted, but only while it is ready, not being
 * deleted and still owned by the account captured at start. Coroutine jobs are kept to block
 * duplicate loads or analysis checks and to cancel uploads.
 */
package com.tordenix.netcasttennis.activities.publishpost.uploadvideo

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.SystemUtil
import com.tordenix.netcasttennis.utils.VideoDownloadManager
import com.tordenix.netcasttennis.utils.VideoUploadManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class UploadVideoViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val spaceDataSource: SpaceDataSource
) : ViewModel() {
    /**
     * Screen state is changed only through update with copy, so coroutines that finish at
     * different times change only the fields they set.
     */
    private val _uiState = MutableStateFlow(UploadVideoUiState())
    val uiState: StateFlow<UploadVideoUiState> = _uiState.asStateFlow()

    /**
     * Kept only so cancelUpload can stop a running upload.
     */
    private var uploadJob: Job? = null
    /**
     * Lets refreshCameraMaterial skip a call while an earlier load is still active.
     */
    private var materialLoadJob: Job? = null
    /**
     * Blocks a second analysis check while one runs; deleteCameraMaterial cancels it so navigation
     * does not start for a video being deleted.
     */
    private var analyzeCheckJob: Job? = null
    /**
     * Account id bound to the loaded material and compared with the current user to drop stale
     * results; while it is null, download and delete refuse for any non-null current user id.
     */
    private var materialAccount: String? = null

    init {
        // Starting texts for the pick-a-video mode before any parameters arrive.
        _uiState.update { current ->
            current.copy(
                pageTitle = context.getString(R.string.upload_video_page_select_video),
                buttonText = context.getString(R.string.upload_video_button_upload)
            )
        }
    }

    fun initFromParameter(
        videoUrl: String?,
        videoCoverOssUrl: String? = null,
        cameraVideoId: String? = null
    ) {
        // A null or blank URL leaves the state untouched, so the screen stays in pick-a-video
        // mode.
        if (videoUrl.isNullOrBlank()) return
        // Set only once, so later calls keep the first account.
        if (materialAccount == null) {
            materialAccount = AccountUtil.user.id
        }
        _uiState.update {
            // A blank camera id is stored as null, which makes refreshCameraMaterial return at
            // once and skips the size check in triggerAnalyzeVideo.
            it.copy(
                videoOssUrl = videoUrl,
                videoCoverOssUrl = videoCoverOssUrl ?: "",
                currentCameraVideoId = cameraVideoId?.takeIf { id -> id.isNotBlank() },
                showUploadButton = false,
                showActionButtons = true,
                pageTitle = context.getString(R.string.upload_video_page_select_action)
            )
        }
    }

    fun refreshCameraMaterial() {
        val cameraVideoId = _uiState.value.currentCameraVideoId ?: return
        if (materialLoadJob?.isActive == true) return
        // Once a delete is running or done, reloading would show the removed material again.
        if (_uiState.value.deletingMaterial || _uiState.value.materialDeleted) return

        // Actions stay hidden until the server confirms the material can be used.
        _uiState.update { it.copy(materialReady = false, showActionButtons = false) }
        materialLoadJob = viewModelScope.launch {
            val result = spaceDataSource.queryCameraVideoById(cameraVideoId)
            // Throws CancellationException when the ViewModel's scope was cancelled during the
            // query, so no state or toast is touched afterwards.
            currentCoroutineContext().ensureActive()
            // Ignore the result if the account or the selected material changed meanwhile
            if (materialAccount != AccountUtil.user.id || cameraVideoId != _uiState.value.currentCameraVideoId) {
                return@launch
            }
            // Ready needs the owner to match the bound account, canUseMaterial to pass and a
            // non-blank URL; an owned video with a blank URL still updates the URLs but keeps
            // actions hidden and shows the unavailable toast.
            result.onSuccess { video ->
                val ready = video.userId == materialAccount &&
                    video.canUseMaterial() && video.videoOssUrl.isNotBlank()
                _uiState.update {
                    it.copy(
                        videoOssUrl = video.videoOssUrl,
                        videoCoverOssUrl = video.videoCoverOssUrl,
                        materialReady = ready,
                        showActionButtons = ready,
                    )
                }
                if (!ready) {
                    showToast(context, context.getString(R.string.camera_material_unavailable))
                }
            }.onFailure { throwable ->
                if (throwable is ResponseServerError && throwable.code == 404) {
                    SystemUtil.clearLastCameraVideoIdIfMatched(cameraVideoId)
                }
                // A non-blank server message wins; any other failure uses the generic load-failed
                // text.
                showToast(
                    context,
                    (throwable as? ResponseServerError)?.message?.takeIf { it.isNotBlank() }
                        ?: context.getString(R.string.camera_material_load_failed)
                )
            }
        }
    }

    /**
     * Returns true only when the download manager hands back a non-negative id, and false for any
     * guard failure.
     */
    fun downloadCameraMaterial(): Boolean {
        val state = _uiState.value
        if (!state.materialReady || state.deletingMaterial || materialAccount != AccountUtil.user.id) {
            return false
        }
        val downloadId = VideoDownloadManager.downloadVideo(
            context = context,
            videoUrl = state.videoOssUrl,
            showStartedToast = true,
            saveToAlbum = false
        )
        return downloadId >= 0L
    }

    fun deleteCameraMaterial() {
        val state = _uiState.value
        val cameraVideoId = state.currentCameraVideoId ?: return
        if (!state.materialReady || state.deletingMaterial || materialAccount != AccountUtil.user.id) {
            return
        }
        // Cancelled before the flag is set so a pending analysis cannot navigate with material
        // that is being removed.
        analyzeCheckJob?.cancel()
        // While true this blocks refresh, download and a second delete.
        _uiState.update { it.copy(deletingMaterial = true) }
        viewModelScope.launch {
            val result = spaceDataSource.deleteCameraVideo(cameraVideoId)
            currentCoroutineContext().ensureActive()
            // The user switched while the request ran, so the result is ignored and the material
            // is shown as unusable.
            if (materialAccount != AccountUtil.user.id) {
                _uiState.update {
                    it.copy(deletingMaterial = false, materialReady = false, showActionButtons = false)
                }
                return@launch
            }
            result.onSuccess {
                SystemUtil.clearLastCameraVideoIdIfMatched(cameraVideoId)
                showToast(context, context.getString(R.string.camera_material_deleted))
                // materialDeleted stays true, which keeps refreshCameraMaterial from ever loading
                // this id again.
                _uiState.update {
                    it.copy(
                        deletingMaterial = false,
                        materialDeleted = true,
                        materialReady = false,
                        showActionButtons = false
                    )
                }
            }.onFailure { throwable ->
                _uiState.update { it.copy(deletingMaterial = false) }
                // Order of messages: non-blank server text, then a network message for
                // IOException, else the generic delete failure.
                showToast(
                    context,
                    (throwable as? ResponseServerError)?.message?.takeIf { it.isNotBlank() }
                        ?: context.getString(
                            if (throwable is IOException) {
                                R.string.camera_material_network_error
                            } else {
                                R.string.camera_material_delete_failed
                            }
                        )
                )
            }
        }
    }

    fun setShowExitConfirm(show:Boolean){
        _uiState.update { it.copy(showExitConfirm = show) }
    }

    fun setShowVideoTooLargeDialog(show:Boolean){
        _uiState.update { it.copy(showVideoTooLargeDialog = show) }
    }

    fun updateUploadProgress(progress: Int) {
        // The percentage is formatted into the button label, e.g. 42 gives the uploading text with
        // 42 filled in.
        _uiState.update { current ->
            current.copy(
                uploadProgress = progress,
                buttonText = context.getString(R.string.upload_video_uploading_progress, progress)
            )
        }
    }

    fun updateSelectedVideoUri(uri:Uri?){
        // Clearing the pick does not touch remote URLs or the mode shown.
        if (uri == null) {
            _uiState.update {
                it.copy(selectedVideoUri = null)
            }
            return
        }

        viewModelScope.launch {
            // Validation runs in a coroutine; a non-null error clears the pick without a toast
            // here.
            val error = VideoUploadManager.validateLocalVideo(context, uri)
            if (error != null) {
                _uiState.update {
                    it.copy(selectedVideoUri = null)
                }
                return@launch
            }

            // A new local pick drops any remote URL and camera id, so camera actions and the size
            // check no longer apply.
            _uiState.update { current ->
                current.copy(
                    selectedVideoUri = uri,
                    videoOssUrl = "",
                    videoCoverOssUrl = "",
                    currentCameraVideoId = null,
                    materialReady = false,
                    pageTitle = context.getString(R.string.upload_video_page_select_video),
                    showUploadButton = true,
                    showActionButtons = false
                )
            }
        }
    }

    fun triggerUploadVideo() {
        val localUri = uiState.value.selectedVideoUri
        if (localUri == null) {
            showToast(context, context.getString(R.string.upload_video_select_first))
            return
        }

        // A second tap while uploading is ignored; the flag is set only inside the coroutine
        // below.
        if (uiState.value.startUploading) {
            return
        }

        uploadJob = viewModelScope.launch {
            _uiState.update { current ->
                current.copy(startUploading = true)
            }
            // Each progress report flows into updateUploadProgress, which rewrites the button
            // text.
            val result = VideoUploadManager.uploadVideoWithCover(context, localUri) { progress ->
                updateUploadProgress(progress)
            }
            // Null means the upload failed; clearing the flag lets the user tap again.
            if (result == null) {
                showToast(context, context.getString(R.string.upload_video_upload_failed))
                _uiState.update { current ->
                    current.copy(startUploading = false)
                }
                return@launch
            }

            _uiState.update { current ->
                current.copy(
                    videoOssUrl = result.videoUrl,
                    videoCoverOssUrl = result.coverUrl,
                    showUploadButton = false
                )
            }
            // Brief pause after hiding the upload button before the action buttons appear;
            // startUploading stays true until then.
            delay(300.milliseconds)
            _uiState.update { current ->
                current.copy(
                    showActionButtons = true,
                    startUploading = false,
                )
            }
        }
    }

    fun triggerAnalyzeVideo(launchToAnalyzeDirection: (String) -> Unit, launchToMembership: () -> Unit){
        // Snapshot taken before launch, so the URL and camera id checked are those at the moment
        // of the tap.
        val state = _uiState.value
        val videoOssUrl = state.videoOssUrl
        if (analyzeCheckJob?.isActive == true) return
        analyzeCheckJob = viewModelScope.launch {
            // The remote size limit is checked only for camera material; a too-large result opens
            // the dialog and stops.
            if (!state.currentCameraVideoId.isNullOrBlank()) {
                val tooLarge = VideoUploadManager.remoteVideoExceedsAnalyzeLimit(videoOssUrl)
                if (tooLarge) {
                    _uiState.update { it.copy(showVideoTooLargeDialog = true) }
                    return@launch
                }
            }
            // The user is read on the IO dispatcher before the points check.
            val userState = withContext(Dispatchers.IO) {
                AccountUtil.user
            }
            // An analysis needs at least 20 points
            if(userState.membershipInfo.currentAnalyzePoint >= 20) {
                launchToAnalyzeDirection(videoOssUrl)
            }else{
                showToast(context,context.getString(R.string.upload_video_insufficient_points))
                delay(1000.milliseconds)
                launchToMembership()
            }
        }
    }
    fun cancelUpload() {
        // Cancelling stops uploadVideoWithCover; the stored progress value and any URLs already
        // set stay as they are.
        uploadJob?.cancel()
        _uiState.update { current ->
            current.copy(startUploading = false)
        }
    }
}
