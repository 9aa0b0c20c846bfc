/*
 * Drives the publish-video screen: the draft (text, address, visibility) lives in a StateFlow and
 * is mirrored into SavedStateHandle so it survives recreation. Submission takes one of three
 * paths: an AI report publication through ReportSubmissionRepository, confirming an analyze
 * pending post, or a direct PublishPostReq. initWithParam must run first, because cover rendering,
 * submission and canFinishPublication return early without a parameter. Request keys and bodies
 * are stored so that a recreated screen retries the same publication instead of creating another,
 * and editLocked freezes the draft once such a key exists. closePage sets a permanent closed flag
 * that turns most later calls into no-ops.
 */
package com.tordenix.netcasttennis.activities.publishpost

import android.content.Context
import android.util.Log

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.aireport.PendingReportSubmission
import com.tordenix.netcasttennis.core.model.aireport.ReportSubmissionResult
import com.tordenix.netcasttennis.core.model.space.PostImageResult
import com.tordenix.netcasttennis.core.model.space.PostType
import com.tordenix.netcasttennis.core.model.space.PostVideoResult
import com.tordenix.netcasttennis.core.model.system.GeoAddress
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource
import com.tordenix.netcasttennis.core.net.req.aireport.PublishReportReq
import com.tordenix.netcasttennis.core.net.req.space.ConfirmPublishReq
import com.tordenix.netcasttennis.core.net.req.space.PublishPostReq
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import com.tordenix.netcasttennis.core.repository.aireport.ReportSubmission
import com.tordenix.netcasttennis.core.repository.aireport.ReportSubmissionRepository
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.AnalyzePendingPostStore
import com.tordenix.netcasttennis.utils.NicknameValidation
import com.tordenix.netcasttennis.utils.OssUtil
import com.tordenix.netcasttennis.utils.SystemUtil
import com.tordenix.netcasttennis.utils.takeIfNotBlank

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.UUID
import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

@HiltViewModel
class PublishVideoPostViewModel @Inject constructor(
    private val spaceDataSource: SpaceDataSource,
    private val userDataSource: UserDataSource,
    private val submissions: ReportSubmissionRepository,
    private val savedState: SavedStateHandle,
    @param:ApplicationContext private val context: Context
) : ViewModel() {
    /**
     * Single source of screen state, seeded in init from the saved-state values so a recreated
     * ViewModel shows the same draft.
     */
    private val _uiState: MutableStateFlow<PublishVideoPostUiState>
    val uiState: StateFlow<PublishVideoPostUiState>
    /**
     * Stays null until initWithParam; set once and never replaced.
     */
    private var param: PublishVideoPostActivityParameter? = null
    private var coverJob: Job? = null
    private var submitJob: Job? = null
    /**
     * In-memory report publication. After recreation only its request id survives, under
     * KEY_PUBLICATION_KEY, and it is rebuilt with submissions.restore.
     */
    private var publication: ReportSubmission? = null
    /**
     * Set only by closePage and never reset; every later mutation, result handler and render
     * checks it.
     */
    private var closed = false

    init {
        val saved = savedState.get<String>(KEY_CONTENT).orEmpty()
        val address = savedState.get<GeoAddress>(KEY_ADDRESS) ?: GeoAddress.empty
        val onlySelf = savedState.get<Boolean>(KEY_ONLY_SELF) ?: false
        // Locks editing when any publication key exists or a report publication has started.
        // Retries reuse the saved key or request, so later edits could not change what is sent.
        val editLocked = savedState.contains(KEY_DIRECT_PUBLICATION_KEY) ||
            savedState.contains(KEY_PUBLICATION_KEY) ||
            savedState.get<Boolean>(KEY_PUBLICATION_STARTED) == true
        val uploadedCoverUrl = savedState.get<String>(KEY_UPLOADED_COVER_URL)
        // Only "finished" is restored; an interrupted "submitting" or "success" comes back as
        // "waiting", so the user can submit again with the saved key.
        val status = if (savedState.get<Boolean>(KEY_PUBLISHED) == true) "finished" else "waiting"
        _uiState = MutableStateFlow(
            PublishVideoPostUiState(
                content = saved,
                address = address,
                onlySelfAvailable = onlySelf,
                submitStatus = status,
                editLocked = editLocked,
                uploadedCoverUrl = uploadedCoverUrl
            )
        )
        uiState = _uiState.asStateFlow()
        // A locked draft means a publication was already attempted, so the button offers retry
        // instead of the first-time confirm text.
        _uiState.update {
            it.copy(
                buttonText = context.getString(
                    if (it.editLocked) R.string.ai_report_publish_retry
                    else R.string.publish_confirm
                )
            )
        }
    }

    /**
     * 功能：按启动参数初始化一次 VM 作用域，写入动态重建后需要保留的占位参数。
     */
    fun initWithParam(parameter: PublishVideoPostActivityParameter) {
        // Repeated calls, e.g. from a recreated Activity, are ignored; the first parameter wins.
        if (param != null) return
        param = parameter
        // For non-report posts, records the account that opened the page. Submission and finishing
        // compare against it to detect an account switch. It is written only when absent, so
        // recreation keeps the original account.
        if (parameter.reportId == null && !savedState.contains(KEY_PUBLICATION_ACCOUNT)) {
            savedState.set(KEY_PUBLICATION_ACCOUNT, AccountUtil.user.id)
        }
        prepareComparisonCover()
    }

    /**
     * 功能：在截图封面缺失时触发一次异步渲染，并把结果回灌到 Screen 状态。
     */
    fun prepareComparisonCover() {
        // Renders only when a comparison cover is requested, the page is open, no render is
        // running, and neither a bitmap nor an uploaded URL exists yet; submitReport reuses an
        // uploaded URL.
        val parameter = param ?: return
        val comparisonCover = parameter.comparisonCover ?: return
        if (closed) return
        if (coverJob?.isActive == true) return
        if (_uiState.value.comparisonCoverBitmap != null) return
        if (!_uiState.value.uploadedCoverUrl.isNullOrBlank()) return
        // Clears a previous failure so the screen leaves its error state while this attempt runs.
        _uiState.update { it.copy(coverFailed = false) }
        coverJob = viewModelScope.launch {
            try {
                val bitmap = ComparisonCoverRenderer.render(context, comparisonCover)
                // Stops here if the job was cancelled during rendering, so a closed page never
                // receives the bitmap.
                ensureActive()
                if (!closed) {
                    _uiState.update { it.copy(comparisonCoverBitmap = bitmap) }
                }
            } catch (exception: CancellationException) {
                throw exception
            } catch (_: Exception) {
                _uiState.update { it.copy(coverFailed = true) }
            }
        }
    }

    /**
     * 功能：更新输入框内容。
     */
    fun updateContent(content: String) {
        // Edits are dropped after close or once locked; the text also goes to savedState so it
        // survives process death.
        if (closed || _uiState.value.editLocked) return
        savedState.set(KEY_CONTENT, content)
        _uiState.update { it.copy(content = content) }
    }

    /**
     * 功能：更新当前选择的地点参数。
     */
    fun updateAddress(address: GeoAddress) {
        if (closed || _uiState.value.editLocked) return
        savedState.set(KEY_ADDRESS, address)
        _uiState.update { it.copy(address = address) }
    }

    /**
     * 功能：切回公开模式。
     */
    fun enablePublic() {
        if (closed || _uiState.value.editLocked) return
        savedState.set(KEY_ONLY_SELF, false)
        _uiState.update { it.copy(onlySelfAvailable = false) }
    }

    /**
     * 功能：更新昵称，并同步刷新页面状态和缓存中的用户信息。
     */
    fun updateNickname(nickname: String) {
        // Invalid nicknames are ignored without feedback.
        if (closed || !NicknameValidation.isValid(nickname)) return
        val reportAccountId = param?.reportAccountId
        // On the report path the nickname is changed only while the repository's current account
        // is the report's account; runCatching turns a failing lookup into null, which never
        // matches.
        if (
            reportAccountId != null &&
            reportAccountId != runCatching { submissions.currentAccount() }.getOrNull()
        ) {
            return
        }
        // The failure toast is shown even if the page closed during the request, while the success
        // branch re-checks closed and the account before saving the user.
        viewModelScope.launch {
            val request = AccountUtil.user.toUpdateUserInfoReq().copy(
                nickname = NicknameValidation.normalized(nickname)
            )
            userDataSource.updateUserInfo(request).fold(
                onSuccess = { user ->
                    if (
                        !closed &&
                        (
                            reportAccountId == null ||
                                reportAccountId == runCatching { submissions.currentAccount() }.getOrNull()
                            )
                    ) {
                        AccountUtil.saveUser(user)
                        _uiState.update {
                            it.copy(
                                nickname = user.nickname,
                                serialIndex = user.serialIndex
                            )
                        }
                    }
                },
                onFailure = {
                    showToast(
                        context,
                        context.getString(R.string.new_user_nickname_update_failed)
                    )
                }
            )
        }
    }

    /**
     * 功能：在“公开/仅自己”之间切换。
     */
    fun toggleOnlySelfAvailable() {
        if (closed || _uiState.value.editLocked) return
        // The saved value and the state update both negate the current flag, so savedState and
        // uiState stay equal.
        savedState.set(KEY_ONLY_SELF, !_uiState.value.onlySelfAvailable)
        _uiState.update { it.copy(onlySelfAvailable = !it.onlySelfAvailable) }
    }

    /**
     * 功能：发起发布请求，并在主线程处理结果和页面状态。
     */
    fun triggerSubmit() {
        val parameter = param ?: return
        if (closed) {
            return
        }
        // A direct or pending-post publication is refused once the logged-in account differs from
        // the one recorded in initWithParam.
        if (parameter.reportId == null &&
            savedState.get<String>(KEY_PUBLICATION_ACCOUNT) != AccountUtil.user.id
        ) {
            showToast(context, context.getString(R.string.ai_report_list_login))
            return
        }
        // When a comparison cover is required, submission waits until either the rendered bitmap
        // or an uploaded URL exists, because submitReport needs one of them.
        if (
            parameter.comparisonCover != null &&
            _uiState.value.comparisonCoverBitmap == null &&
            _uiState.value.uploadedCoverUrl.isNullOrBlank()
        ) {
            return
        }
        // True for the direct publish branch. Example: reportId null, useAnalyzePendingPost true
        // but analyzePendingPost null gives true, and the else branch below builds a
        // PublishPostReq.
        val analyzeDraftPublication =
            parameter.reportId == null &&
                (!parameter.useAnalyzePendingPost || parameter.analyzePendingPost == null)
        var snapshot: PublishVideoPostUiState? = null
        // The waiting-to-submitting change happens inside update, and snapshot keeps the state
        // that was examined. A second tap sees "submitting", leaves the state unchanged and
        // returns below, so only one job starts. Only a pending-post confirmation without a
        // cameraVideoId stays editable.
        _uiState.update { state ->
            snapshot = state
            if (state.submitStatus != "waiting") state
            else state.copy(
                submitStatus = "submitting",
                buttonText = context.getString(R.string.publish_submitting),
                editLocked = state.editLocked ||
                    parameter.reportId != null ||
                    !parameter.cameraVideoId.isNullOrBlank() ||
                    analyzeDraftPublication
            )
        }

        if (snapshot?.submitStatus != "waiting") return
        if (parameter.reportId != null) {
            // Marks a report publication as started so that a recreated ViewModel locks editing
            // even before a publication key has been saved.
            savedState.set(KEY_PUBLICATION_STARTED, true)
        }

        submitJob = viewModelScope.launch {
            // The confirm and direct branches read the draft at launch time, while the report
            // branch uses the snapshot taken during the state change.
            val content = uiState.value.content
            val address = uiState.value.address
            val syncToCommunity = !uiState.value.onlySelfAvailable
            val pendingPost = parameter.analyzePendingPost
            val request: Result<Any?> = when {
                // snapshot is non-null here because the update lambda always runs before this
                // point.
                parameter.reportId != null -> submitReport(parameter, snapshot!!)
                parameter.useAnalyzePendingPost && pendingPost != null ->
                    spaceDataSource.confirmPublish(
                        ConfirmPublishReq(
                            postId = pendingPost.id,
                            cameraVideoId = parameter.cameraVideoId.takeIfNotBlank(),
                            content = content,
                            addressValid = address.detailAddress.isNotEmpty(),
                            address = address,
                            syncToCommunity = syncToCommunity,
                            syncReportDetail = true
                        )
                    )

                else -> {
                    // 复用已保存的请求和发布键，避免页面重建后重复发布。
                    val req = savedState.get<String>(KEY_DIRECT_PUBLICATION_REQUEST)
                        ?.let { Json.decodeFromString<PublishPostReq>(it) }
                        ?: PublishPostReq(
                            requestId = savedState.get<String>(KEY_DIRECT_PUBLICATION_KEY)
                                ?: UUID.randomUUID().toString().also {
                                    // The new id is saved before the request is built, so a
                                    // recreated ViewModel resends under the same requestId.
                                    savedState.set(KEY_DIRECT_PUBLICATION_KEY, it)
                                },
                            cameraVideoId = parameter.cameraVideoId.takeIfNotBlank(),
                            content = content,
                            postType = PostType.VIDEO.value,
                            postImageResult = PostImageResult.empty,
                            originalVideoUrl = parameter.videoOssUrl,
                            postVideoResult = PostVideoResult.fromOriginalVideoUrl(
                                    parameter.videoOssUrl,
                                    parameter.videoCoverOssUrl
                                ),
                            addressValid = address.detailAddress.isNotEmpty(),
                            address = address,
                            syncToCommunity = syncToCommunity,
                            syncReportDetail = true
                        ).also {
                            // The full request is stored, so a retry after recreation sends an
                            // identical body and ignores later draft changes.
                            savedState.set(
                                KEY_DIRECT_PUBLICATION_REQUEST,
                                Json.encodeToString(PublishPostReq.serializer(), it)
                            )
                        }
                    spaceDataSource.publishPost(req)
                }
            }
            // 切回主线程后先确认协程仍处于活动状态。
            withContext(Dispatchers.Main) {
                coroutineContext.ensureActive()
                // A closed page drops the result without touching state.
                if (closed) return@withContext
                // If the account changed during a non-report publication, the result is discarded
                // and the state is left as it is.
                if (
                    parameter.reportId == null &&
                    savedState.get<String>(KEY_PUBLICATION_ACCOUNT) != AccountUtil.user.id
                ) {
                    return@withContext
                }
                // On the report path an account switch resets the button to retry instead of
                // applying the result.
                if (
                    parameter.reportId != null &&
                    parameter.reportAccountId != runCatching { submissions.currentAccount() }.getOrNull()
                ) {
                    showToast(context, context.getString(R.string.ai_report_list_login))
                    _uiState.update {
                        it.copy(
                            submitStatus = "waiting",
                            buttonText = context.getString(R.string.ai_report_publish_retry)
                        )
                    }
                    return@withContext
                }
                // Non-report posts without a direct key (the pending-post confirmation) get a
                // generic failure text and the confirm button. Otherwise the server's message or a
                // network text is shown with a retry button.
                request.onFailure { exception ->
                    val errorMessage = if (parameter.reportId == null && !savedState.contains(
                            KEY_DIRECT_PUBLICATION_KEY
                        )) {
                        context.getString(R.string.publish_failed)
                    } else {
                        (exception as? ResponseServerError)?.message
                            ?.takeIf { it.isNotBlank() }
                            ?: context.getString(R.string.ai_report_list_network)
                    }
                    showToast(
                        context,
                        errorMessage
                    )
                    _uiState.update {
                        it.copy(
                            submitStatus = "waiting",
                            buttonText = context.getString(
                                if (parameter.reportId == null &&
                                    !savedState.contains(KEY_DIRECT_PUBLICATION_KEY)
                                ) {
                                    R.string.publish_confirm
                                } else {
                                    R.string.ai_report_publish_retry
                                }
                            )
                        )
                    }
                }.onSuccess {
                    // Persisted so a recreated ViewModel starts as "finished" and the Activity can
                    // close.
                    savedState.set(KEY_PUBLISHED, true)
                    if (parameter.reportId == null && parameter.useAnalyzePendingPost) {
                        // Clears the pending-post store whenever a non-report post ran with
                        // useAnalyzePendingPost set.
                        AnalyzePendingPostStore.clear()
                        Log.d("PublishVideoPostViewModel", "发布成功，清空pending post")
                    }
                    if (parameter.reportId == null && !parameter.cameraVideoId.isNullOrBlank()) {
                        SystemUtil.clearLastCameraVideoIdIfMatched(parameter.cameraVideoId)
                    }
                    showToast(context, context.getString(R.string.publish_success))
                    _uiState.update {
                        it.copy(
                            submitStatus = "success",
                            buttonText = context.getString(R.string.publish_success)
                        )
                    }
                    // Success stays visible for 1200 ms; only the later "finished" state lets
                    // canFinishPublication return true.
                    delay(1200)
                    _uiState.update { it.copy(submitStatus = "finished") }
                }
            }
        }
    }

    /**
     * 功能：提交 AI 报告发布；对比封面尚未上传时先上传截图。
     */
    private suspend fun submitReport(
        parameter: PublishVideoPostActivityParameter,
        input: PublishVideoPostUiState
    ): Result<ReportSubmissionResult> = try {
        // A failed check throws IllegalStateException, which the catch below turns into a failed
        // Result.
        check(parameter.reportAccountId == submissions.currentAccount()) { "Report account changed" }
        // Uses the in-memory publication first, then restores one by its saved key, and only
        // otherwise creates a new one.
        val submission = publication ?: run {
            val key = savedState.get<String>(KEY_PUBLICATION_KEY)
            val account = requireNotNull(parameter.reportAccountId)
            if (key != null) {
                submissions.restore(account, key)
            } else {
                // A saved cover URL is reused. Otherwise the rendered bitmap is uploaded;
                // triggerSubmit only gets here when a bitmap or URL exists.
                val coverUrl = parameter.comparisonCover?.let { _ ->
                    savedState.get<String>(KEY_UPLOADED_COVER_URL)
                        ?: OssUtil.uploadPngBitmap(requireNotNull(input.comparisonCoverBitmap))
                            .also {
                                // After the upload, cancellation, closing and the account are
                                // checked again before the URL is stored.
                                coroutineContext.ensureActive()
                                check(!closed && parameter.reportAccountId == submissions.currentAccount()) {
                                    "Report account changed"
                                }
                                check(it.isNotBlank()) { "Cover upload failed" }
                                // Saving the URL lets retries and recreation skip the upload and
                                // stops prepareComparisonCover from rendering again.
                                savedState.set(KEY_UPLOADED_COVER_URL, it)
                                _uiState.update { state -> state.copy(uploadedCoverUrl = it) }
                            }
                }
                submissions.newPublication(
                    account = account,
                    input = PublishReportReq(
                        reportId = requireNotNull(parameter.reportId),
                        requestId = "",
                        content = input.content,
                        addressValid = input.address.detailAddress.isNotEmpty(),
                        address = input.address,
                        syncToCommunity = !input.onlySelfAvailable,
                        syncReportDetail = true,
                        coverUrl = coverUrl
                    )
                )
            }
        }
        // Guards against a restored submission that belongs to another report; a non-publication
        // request fails the cast and is returned as a failure.
        check((submission.request as PendingReportSubmission.Publication).request.reportId == parameter.reportId)
        publication = submission
        // The key is saved before submitting, so a recreated ViewModel restores this publication
        // instead of creating a duplicate.
        savedState.set(KEY_PUBLICATION_KEY, submission.requestId)
        _uiState.update { it.copy(editLocked = true) }
        submissions.submit(submission)
    } catch (exception: CancellationException) {
        // 协程已取消时继续抛出，否则把取消作为失败结果返回。
        coroutineContext.ensureActive()
        Result.failure(exception)
    } catch (exception: Exception) {
        Result.failure(exception)
    }

    /**
     * 功能：仅在 VM 初始化、入口合法且发布请求成功后允许 Activity 真正关闭。
     */
    fun canFinishPublication(): Boolean {
        // Also requires the same account that started the publication: the recorded one for
        // non-report posts, the repository's current one for reports.
        if (param == null || closed || _uiState.value.submitStatus != "finished") return false
        return if (param?.reportId == null) {
            savedState.get<String>(KEY_PUBLICATION_ACCOUNT) == AccountUtil.user.id
        } else {
            param?.reportAccountId == runCatching { submissions.currentAccount() }.getOrNull()
        }
    }

    /**
     * 功能：关闭发布页时取消当前任务，并在不可取消的上下文中关闭当前发布事务。
     */
    fun closePage() {
        // Idempotent; the first call sets closed, cancels both jobs and reads the data needed to
        // close the report publication.
        if (closed) return
        closed = true
        submitJob?.cancel()
        coverJob?.cancel()
        val submission = publication
        val requestId = savedState.get<String>(KEY_PUBLICATION_KEY)
        val accountId = param?.reportAccountId
        // Only report publications are closed, and only when one exists in memory or under a saved
        // key.
        if (accountId == null || (submission == null && requestId == null)) return
        // UNDISPATCHED starts the coroutine at once, and NonCancellable lets the close finish even
        // when the scope is being cleared; runCatching discards any failure.
        viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            withContext(NonCancellable) {
                runCatching {
                    val target = submission
                        ?: submissions.restore(accountId, requireNotNull(requestId))
                    submissions.closePublication(target)
                }
            }
        }
    }

    /**
     * Saved-state keys; each must stay unique, since values from earlier instances are read back
     * under them.
     */
    private companion object {
        const val KEY_CONTENT = "content"
        const val KEY_UPLOADED_COVER_URL = "uploadedCoverUrl"
        const val KEY_ADDRESS = "address"
        const val KEY_ONLY_SELF = "onlySelf"
        const val KEY_PUBLICATION_ACCOUNT = "publicationAccount"
        const val KEY_DIRECT_PUBLICATION_KEY = "directPublicationKey"
        const val KEY_DIRECT_PUBLICATION_REQUEST = "directPublicationRequest"
        const val KEY_PUBLICATION_KEY = "publicationKey"
        const val KEY_PUBLICATION_STARTED = "publicationStarted"
        const val KEY_PUBLISHED = "published"
    }
}
