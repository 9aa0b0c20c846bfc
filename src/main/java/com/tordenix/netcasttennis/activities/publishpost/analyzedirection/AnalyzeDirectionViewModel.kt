/*
 * Lets the user pick one of a few suggested analysis directions or type a short custom
 * instruction, then submits a video analysis request through ReportSubmissionRepository. Every
 * user choice is written to SavedStateHandle as well as to the uiState flow, so init can rebuild
 * the screen after process recreation. triggerAnalyze reuses an in-memory submission, restores one
 * from the saved "analysisKey", or creates a new one. It stores that key and locks input before
 * calling submit, so a retry targets the same request instead of creating another.
 */
package com.tordenix.netcasttennis.activities.publishpost.analyzedirection

import android.content.Context
import android.content.res.Configuration
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.aireport.PendingReportSubmission
import com.tordenix.netcasttennis.core.model.aireport.ReportSubmissionResult
import com.tordenix.netcasttennis.core.net.req.aireport.CreateVideoAnalysisReq
import com.tordenix.netcasttennis.core.repository.aireport.ReportSubmission
import com.tordenix.netcasttennis.core.repository.aireport.ReportSubmissionRepository
import com.tordenix.netcasttennis.utils.AppLocaleUtil
import com.tordenix.netcasttennis.utils.SystemUtil
import com.tordenix.netcasttennis.utils.VideoUploadManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AnalyzeDirectionViewModel @Inject constructor(
    private val submissions: ReportSubmissionRepository,
    private val savedState: SavedStateHandle,
    @ApplicationContext private val context: Context
) : ViewModel() {

    private val _uiState = MutableStateFlow(AnalyzeDirectionUiState())
    val uiState: StateFlow<AnalyzeDirectionUiState> = _uiState.asStateFlow()
    /**
     * Held only in memory; after recreation it is null and the submission is recovered from
     * "analysisKey" instead.
     */
    private var operation: ReportSubmission? = null
    /**
     * Pinned to the account active when the screen was first created and saved so it survives
     * recreation; canOpenReports compares against it.
     */
    private val account = savedState.get<String>("analysisAccount") ?: run {
        val currentAccount = submissions.currentAccount()
        savedState["analysisAccount"] = currentAccount
        currentAccount
    }

    init {
        // Recommendations are set before the saved selection index is restored, so that index
        // refers to the same list.
        refreshRecommendations()
        _uiState.update {
            val direction = savedState.get<Int>("direction")
            // A negative stored direction stands for the custom instruction
            val selection = direction?.let {
                if (it < 0) AnalyzeDirectionSelection.Custom
                else AnalyzeDirectionSelection.Recommendation(it)
            }
            val instruction = savedState.get<String>("instruction").orEmpty()
            it.copy(
                selectedDirection = selection,
                customInstruction = instruction,
                inputLocked = savedState.contains("analysisKey"),
                submitted = savedState.get<Boolean>("submitted") == true
            )
        }
    }

    /**
     * Builds a configuration context so the fallback strings follow the app's chosen language
     * rather than the device locale.
     */
    private fun loadFallbackRecommendations(): List<String> {
        val appLanguage = AppLocaleUtil.getCurrentLanguageIdentifierForUi()
        val locale = AppLocaleUtil.localeFromIdentifier(appLanguage)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        val resources = context.createConfigurationContext(config).resources
        return resources.getStringArray(R.array.analyze_direction_fallback_instructions).toList()
    }

    fun refreshRecommendations() {
        val fallback = loadFallbackRecommendations()
        val configured = SystemUtil.getAppConfig().analyzeConfig?.singleInstructions.orEmpty()
        // The configured list is used only for non-English output and only when it has entries.
        val pool = if (AppLocaleUtil.isEnglishOutput() || configured.isEmpty()) fallback else configured
        // A saved list wins, so once a list exists later calls keep the same entries and stored
        // indices stay valid.
        val refreshed = (savedState.get<ArrayList<String>>("recommendations")
            ?.toMutableList() ?: pool.shuffled().take(RECOMMENDATION_COUNT).toMutableList())
        // Tops up a short list from the fallback, e.g. one configured entry gives 1 + 1 = 2 items.
        if (refreshed.size < RECOMMENDATION_COUNT) {
            refreshed += fallback.shuffled().take(RECOMMENDATION_COUNT - refreshed.size)
        }
        savedState["recommendations"] = ArrayList(refreshed)
        _uiState.update { it.copy(recommendations = refreshed) }
    }

    fun selectDirection(selection: AnalyzeDirectionSelection) {
        // Input is locked once an analysisKey exists, so the chosen direction cannot change after
        // a request is created.
        if (!_uiState.value.inputLocked) {
            savedState["direction"] = when (selection) {
                is AnalyzeDirectionSelection.Recommendation -> selection.index
                // -1 matches the negative-means-custom decoding in init.
                AnalyzeDirectionSelection.Custom -> -1
            }
            _uiState.update { it.copy(selectedDirection = selection) }
        }
    }

    fun updateCustomInstruction(text: String) {
        if (!_uiState.value.inputLocked) {
            // Cut to 20 characters here; trimming happens only later in currentInstruction.
            val bounded = text.take(CUSTOM_MAX_LENGTH)
            savedState["instruction"] = bounded
            _uiState.update { it.copy(customInstruction = bounded) }
        }
    }

    val submittedReportId: String
        get() = savedState.get<String>("submittedReportId").orEmpty()

    /**
     * A failing currentAccount call counts as a mismatch, so the reports cannot be opened.
     */
    fun canOpenReports(): Boolean = _uiState.value.submitted && runCatching { submissions.currentAccount() }.getOrNull() == account

    fun triggerAnalyze(videoOssUrl: String, cameraVideoId: String? = null, instructionOverride: String? = null) {
        val state = _uiState.value
        // Blocks double taps while a request is running and any resubmission after success.
        if (state.isSubmitting || state.submitted) return
        val instruction = instructionOverride ?: currentInstruction()
        // Validation is skipped for an override or a locked form, where a saved request supplies
        // the instruction. A custom text needs at least 6 characters after trimming, so "  abc "
        // leaves "abc" (3) and shows the too-short message.
        if (!state.inputLocked && instructionOverride == null) {
            if (state.selectedDirection is AnalyzeDirectionSelection.Custom && instruction.length < CUSTOM_MIN_LENGTH) {
                showToast(context, context.getString(if (instruction.isEmpty()) R.string.analyze_direction_custom_empty else R.string.analyze_direction_custom_too_short))
                return
            }
            // With no selection, or an index outside the list, the call returns without feedback.
            if (instruction.isEmpty()) return
        }
        _uiState.update { it.copy(isSubmitting = true) }
        viewModelScope.launch {
            try {
                // Order: cached operation, then a restore by saved key, where check throws if the
                // restored request is not a video, then a new request.
                val value = operation ?: savedState.get<String>("analysisKey")
                    ?.let { key ->
                        submissions.restore(account, key).also {
                            check(
                                it.request is PendingReportSubmission.Video
                            )
                        }
                    } ?: submissions.newVideo(
                    account,
                    CreateVideoAnalysisReq(
                        "",
                        videoOssUrl,
                        AppLocaleUtil.outputLanguage(),
                        instruction,
                        cameraVideoId
                    )
                )
                operation = value
                // Saved before submit so a failed or interrupted submit is retried against the
                // same request.
                savedState["analysisKey"] = value.requestId
                _uiState.update { it.copy(inputLocked = true) }
                // A non-Video result fails the cast and is handled by the generic catch below.
                val result = submissions.submit(value).getOrThrow() as ReportSubmissionResult.Video
                savedState["submittedReportId"] = result.task.reportId
                savedState["submitted"] = true
                _uiState.update { it.copy(submitted = true) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "createVideoAnalysis failed: ${e.message}")
                showToast(
                    context,
                    VideoUploadManager.resolveAnalyzeFailureMessage(
                        e.message,
                        context.getString(R.string.analyze_direction_submit_failed)
                    )
                )
            } finally {
                // Clears the flag on success, failure and cancellation alike.
                _uiState.update { it.copy(isSubmitting = false) }
            }
        }
    }

    private fun currentInstruction(): String {
        val state = _uiState.value
        // No selection yields an empty instruction.
        return when (val selection = state.selectedDirection ?: return "") {
            is AnalyzeDirectionSelection.Recommendation -> state.recommendations.getOrNull(selection.index).orEmpty()
            AnalyzeDirectionSelection.Custom -> state.customInstruction.trim()
        }
    }

    companion object {
        private const val TAG = "AnalyzeDirection"
        private const val CUSTOM_MIN_LENGTH = 6
        private const val CUSTOM_MAX_LENGTH = 20
        private const val RECOMMENDATION_COUNT = 2
    }
}
