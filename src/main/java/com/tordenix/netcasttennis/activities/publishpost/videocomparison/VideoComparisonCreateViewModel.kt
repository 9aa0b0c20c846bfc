/*
 * Collects two or three videos for one comparison, uploads each, and sends a single comparison
 * report request through ReportSubmissionRepository. Each slot is an EditableVideo in a Compose
 * state list. A pick goes from pickVideoFor through the picker to onVideoPicked, and upload fills
 * in the slot's ossUrl and duration. Submitting saves an analysisKey in SavedStateHandle, which
 * locks input. After the process is recreated, init uses that key to restore the pending
 * submission and rebuild the slots. The saved submitted flag and report id end the flow and
 * control canOpenReports.
 */
package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.aireport.PendingReportSubmission
import com.tordenix.netcasttennis.core.model.aireport.ReportSubmissionResult
import com.tordenix.netcasttennis.core.net.req.space.CreateVideoComparisonParticipantReq
import com.tordenix.netcasttennis.core.net.req.space.CreateVideoComparisonReq
import com.tordenix.netcasttennis.core.repository.aireport.ReportSubmission
import com.tordenix.netcasttennis.core.repository.aireport.ReportSubmissionRepository
import com.tordenix.netcasttennis.utils.AppLocaleUtil
import com.tordenix.netcasttennis.utils.VideoSelectError
import com.tordenix.netcasttennis.utils.VideoUploadManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Owns multi-video uploads and one ReportSubmission for the whole comparison. */
@HiltViewModel
class VideoComparisonCreateViewModel @Inject constructor(
    private val submissions: ReportSubmissionRepository,
    private val savedState: SavedStateHandle,
) : ViewModel() {
    internal val videos = mutableStateListOf<EditableVideo>()
    var note by mutableStateOf("")
        private set
    /**
     * Starts true whenever a key was saved, so a recreated screen stays read-only even before the
     * restore finishes.
     */
    var inputLocked by mutableStateOf(savedState.contains("analysisKey")); private set
    var submitting by mutableStateOf(false); private set
    /**
     * True only when a key exists but the submission has not finished; init clears it in finally,
     * and submit refuses to run while it is set.
     */
    var restoring by mutableStateOf(inputLocked && savedState.get<Boolean>("submitted") != true); private set
    val submittedReportId: String get() = savedState["submittedReportId"] ?: ""
    var submitted by mutableStateOf(savedState.get<Boolean>("submitted") == true); private set
    /**
     * The account is fixed on first creation and saved, so restore and submit keep using it even
     * if the current account changes later.
     */
    private val account = savedState.get<String>("analysisAccount") ?: submissions.currentAccount().also { savedState["analysisAccount"] = it }
    /**
     * Returns false if the current account differs from the saved one or if looking it up throws.
     */
    fun canOpenReports(): Boolean = submitted && runCatching { submissions.currentAccount() }.getOrNull() == account
    private var operation: ReportSubmission? = null
    /**
     * Starts as inputLocked so that initializeVideos adds no placeholders over slots that init
     * restores.
     */
    private var videosInitialized = inputLocked

    init {
        // Restores the pending submission and its videos after the process was recreated.
        savedState.get<String>("analysisKey")?.takeIf { !submitted }?.let { key ->
            viewModelScope.launch {
                try {
                    operation = submissions.restore(account, key)
                    // A request that is not a Comparison throws here; the generic catch absorbs it
                    // and leaves the form unchanged.
                    val req = (requireNotNull(operation).request as PendingReportSubmission.Comparison).request
                    videos.clear()
                    val uris = savedState.get<ArrayList<String>>("videoUris")
                    val names = savedState.get<ArrayList<String>>("videoFileNames")
                    val durations = savedState.get<IntArray>("videoDurations")
                    // Participants are matched by position to the lists saved in submit. Missing
                    // or blank entries become null, and a missing duration becomes 0.
                    videos.addAll(req.participants.mapIndexed { i, p ->
                        EditableVideo(
                            name = p.displayName,
                            localUri = uris?.getOrNull(i)?.takeIf { it.isNotBlank() }?.let { Uri.parse(it) },
                            fileName = names?.getOrNull(i)?.takeIf { it.isNotBlank() },
                            ossUrl = p.originalVideoUrl,
                            durationSeconds = durations?.getOrNull(i) ?: 0,
                        )
                    })
                    note = req.customAnalysisNote.orEmpty()
                } catch (e: CancellationException) { throw e } catch (e: Exception) {
                    // A failed restore leaves the form as it is.
                }
                finally { restoring = false }
            }
        }
    }

    /** Adds one placeholder per name, only once. */
    internal fun initializeVideos(names: List<String>) {
        // One-shot guard, so recomposition calling this again does not add duplicate slots.
        if (videosInitialized) return; videosInitialized = true
        videos.addAll(names.map { EditableVideo(name = it) })
    }

    fun updateNote(value: String) { if (!inputLocked) note = value }

    /** The slot that the next picked video fills. */
    private var pickTarget: EditableVideo? = null

    internal fun onReplaceVideoGroup(video: EditableVideo, picker: ActivityResultLauncher<String>, pendingUri: Uri?) =
        pickVideoFor(video, picker)

    internal fun onReplaceVideoSelf(video: EditableVideo, picker: ActivityResultLauncher<String>, pendingUri: Uri?) =
        pickVideoFor(video, picker)

    /** Remembers the slot, then opens the picker; nothing happens while input is locked or the slot uploads. */
    private fun pickVideoFor(video: EditableVideo, picker: ActivityResultLauncher<String>) {
        if (inputLocked || video.uploading) return
        // The target stays set after launch; onVideoPicked reads it when the picker result
        // arrives.
        pickTarget = video
        picker.launch("video/*")
    }

    /** A cancelled pick (null uri) does nothing; an invalid file is reported through onError. */
    internal fun onVideoPicked(
        scope: CoroutineScope,
        uri: Uri?,
        context: Context,
        uploadFailedMessage: String,
        onError: (VideoSelectError) -> Unit,
    ) {
        // With no remembered slot, a result has nowhere to go and is ignored.
        val item = pickTarget ?: return
        if (uri == null) return
        scope.launch {
            // The holder is read only after pickVideoComparisonVideo returns, so onError runs at
            // most once per pick.
            val error = mutableStateOf<VideoSelectError?>(null)
            pickVideoComparisonVideo(context, uri, this@VideoComparisonCreateViewModel, item, uploadFailedMessage, error)
            error.value?.let(onError)
        }
    }

    /** Blank input keeps a group name and gives the other player's card its default name. */
    internal fun confirmVideoName(videos: List<EditableVideo>, groupMode: Boolean, otherDefaultName: String, key: String, name: String) {
        if (inputLocked) return
        val video = videos.firstOrNull { it.key == key } ?: return
        // For example, "  Ann " becomes "Ann". Blank input in group mode keeps the current name;
        // outside group mode it becomes otherDefaultName.
        video.name = name.trim().ifEmpty { if (groupMode) video.name else otherDefaultName }
    }
    internal fun upload(context: Context, item: EditableVideo, uploadFailedMessage: String) {
        if (inputLocked) return
        val uri = item.localUri ?: return
        viewModelScope.launch {
            item.fileName = videoDisplayName(context, uri)
            // Clearing ossUrl and setting uploading makes submit treat the slot as not ready until
            // this upload succeeds.
            item.uploading = true; item.ossUrl = ""; item.progress = 0
            item.durationSeconds = runCatching {
                MediaMetadataRetriever().run {
                    try {
                        setDataSource(context, uri)
                        // Milliseconds are truncated to whole seconds, so 12,345 ms gives 12.
                        // Missing or unparsable metadata, or any exception, gives 0, and the
                        // retriever is always released.
                        extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()?.let { (it / 1000).toInt() } ?: 0
                    } finally { release() }
                }
            }.getOrDefault(0)
            // The progress callback writes straight into the slot, so the UI sees progress as it
            // arrives.
            val result = VideoUploadManager.uploadVideoWithCover(context, uri) { item.progress = it }
            // A null result leaves ossUrl blank, which keeps submit blocked for this slot.
            item.uploading = false; item.ossUrl = result?.videoUrl ?: ""
            if (result == null) showToast(context, uploadFailedMessage)
        }
    }

    internal fun submit(context: Context, mode: String, submitFailedMessage: String) {
        // A fresh submit needs 2 to 3 slots, all uploaded and none still uploading. Once locked,
        // those checks are skipped because the restored operation already carries its request.
        if (submitting || restoring || submitted || !inputLocked && videos.size !in 2..3 ||
            !inputLocked && videos.any { it.ossUrl.isBlank() || it.uploading }
        ) return
        submitting = true
        // Roles are paired with slots by index in the participant list; any other mode uses a, b
        // and c.
        val roles = when (mode) {
            "self_timeline" -> listOf("past", "present")
            "self_vs_other" -> listOf("self", "opponent")
            else -> listOf("a", "b", "c")
        }
        viewModelScope.launch {
            try {
                // Reuses the in-memory operation first, then restores one from the saved key, and
                // only then builds a new request. A failed check throws into the catch below and
                // shows a toast.
                val operation = (operation ?: savedState.get<String>("analysisKey")?.let {
                    submissions.restore(account, it).also { check(it.request is PendingReportSubmission.Comparison) }
                } ?: run {
                    // Total duration is sent only when every slot has a positive duration; for
                    // example, 12 and 30 give 42.0, while any 0 gives null.
                    val total = videos.takeIf { item -> item.all { it.durationSeconds > 0 } }
                        ?.sumOf { it.durationSeconds.toDouble() }
                    submissions.newComparison(account, CreateVideoComparisonReq(
                        "",
                        mode,
                        note.trim().takeIf { it.isNotEmpty() },
                        AppLocaleUtil.outputLanguage(),
                        videos.mapIndexed { i, item ->
                            CreateVideoComparisonParticipantReq(roles[i], item.name, item.ossUrl)
                        },
                        total,
                    ))
                }).also { this@VideoComparisonCreateViewModel.operation = it }
                // Slot details are saved only before the first key exists, so a retry keeps the
                // originals that init will restore from.
                if (!savedState.contains("analysisKey")) {
                    savedState["videoUris"] = ArrayList(videos.map { it.localUri?.toString() ?: "" })
                    savedState["videoFileNames"] = ArrayList(videos.map { it.fileName ?: "" })
                    savedState["videoDurations"] = videos.map { it.durationSeconds }.toIntArray()
                }
                // The key is saved before the network call, so a retry or a recreated process
                // reuses the same requestId. Input stays locked from here on, even if this submit
                // fails.
                savedState["analysisKey"] = operation.requestId; inputLocked = true
                // getOrThrow rethrows a failed result into the catch below, where its message
                // becomes the toast.
                val task = submissions.submit(operation).getOrThrow().let { (it as ReportSubmissionResult.Comparison).task }
                // A task without a report id counts as a failure, and its message comes from the
                // string resource.
                if (task.reportId.isNullOrBlank()) throw IllegalStateException(context.getString(R.string.ai_report_list_unavailable))
                savedState["submittedReportId"] = task.reportId
                // Persisting submitted stops init from restoring again and enables canOpenReports.
                savedState["submitted"] = true; submitted = true
            } catch (e: CancellationException) { throw e }
            catch (e: Exception) { showToast(context, e.message ?: submitFailedMessage) }
            finally { submitting = false }
        }
    }
}
