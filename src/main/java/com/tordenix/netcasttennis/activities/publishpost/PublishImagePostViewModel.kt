/*
 * Backs a screen that composes and publishes an image post. The draft lives in a StateFlow and is
 * mirrored key by key into SavedStateHandle, so a recreated ViewModel rebuilds the same draft.
 * Edits all pass through edit, which stops applying once the page is closed or the state forbids
 * editing. triggerSubmit uploads the cover and then the extra photos, caching each uploaded URL,
 * and builds a request. It stores that request so a retry resubmits it unchanged, then publishes
 * it. closePage cancels the running submission, and canFinishPublication reports when leaving the
 * page is allowed.
 */
package com.tordenix.netcasttennis.activities.publishpost

import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.space.PostImageResult
import com.tordenix.netcasttennis.core.model.space.PostType
import com.tordenix.netcasttennis.core.model.space.PostVideoResult
import com.tordenix.netcasttennis.core.model.system.GeoAddress
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource
import com.tordenix.netcasttennis.core.net.req.space.PublishPostReq
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.OssUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json

@HiltViewModel
class PublishImagePostViewModel @Inject constructor(
    private val spaceDataSource: SpaceDataSource,
    private val savedState: SavedStateHandle,
    @ApplicationContext private val context: Context,
) : ViewModel() {
    /**
     * The `.also` binds to the current user id, so the id is saved only on first creation; every
     * submit step compares it with the live user, and a changed login stops the work.
     */
    private val account = savedState.get<String>("publicationAccount") ?: AccountUtil.user.id
        .also { savedState["publicationAccount"] = it }
    /**
     * A stored publicationRequest means uploads already finished, so the draft restores locked
     * with retry text; a stored published flag restores directly to finished.
     */
    private val _uiState = MutableStateFlow(
        PublishImagePostUiState(
            coverUri = savedState.get<String>("coverUri")?.let { Uri.parse(it) },
            morePhotoUris = savedState.get<ArrayList<String>>("photoUris")?.map { Uri.parse(it) }.orEmpty(),
            content = savedState["content"] ?: "", address = savedState["address"] ?: GeoAddress.empty,
            onlySelfAvailable = savedState["onlySelf"] ?: false,
            editLocked = savedState.contains("publicationRequest"),
            submitStatus = if (savedState.get<Boolean>("published") == true) "finished" else "waiting",
            buttonText = context.getString(if (savedState.contains("publicationRequest"))
                R.string.ai_report_publish_retry else R.string.publish_confirm)
        )
    )
    val uiState: StateFlow<PublishImagePostUiState> = _uiState.asStateFlow()
    private var submitJob: Job? = null
    private var closed = false

    /**
     * Every field is written to savedState before the new state is emitted, so a restore never
     * sees a state newer than what was saved.
     */
    private fun edit(change: (PublishImagePostUiState) -> PublishImagePostUiState) {
        if (!closed && _uiState.value.canEdit) {
            val next = change(_uiState.value)
            savedState["coverUri"] = next.coverUri?.toString()
            savedState["photoUris"] = ArrayList(next.morePhotoUris.map(Uri::toString))
            savedState["content"] = next.content
            savedState["address"] = next.address
            savedState["onlySelf"] = next.onlySelfAvailable
            _uiState.value = next
        }
    }

    fun setCoverUri(uri: Uri?) = edit { it.copy(coverUri = uri) }
    /**
     * At most 8 extra photos are kept; any beyond that are dropped.
     */
    fun setMorePhotoUris(uris: List<Uri>) = edit { it.copy(morePhotoUris = uris.take(8)) }
    /**
     * Appending past the cap drops the newest picks; 6 existing plus 4 new keeps only the first 2
     * new.
     */
    fun addMorePhotos(newUris: List<Uri>) = edit {
        it.copy(morePhotoUris = (it.morePhotoUris + newUris).take(8))
    }
    /**
     * An index outside the list matches nothing and leaves the list unchanged.
     */
    fun removeMorePhotoAt(index: Int) = edit {
        it.copy(morePhotoUris = it.morePhotoUris.filterIndexed { i, _ -> i != index })
    }
    fun setMorePhotoAt(index: Int, uri: Uri) = edit {
        // Indices outside the 8 slots are ignored and return the state unchanged.
        if (index !in 0..7) return@edit it
        val list = it.morePhotoUris.toMutableList()
        // Gaps are filled with the same uri; [a, b] with index 4 becomes [a, b, u, u, u].
        while (list.size <= index) list.add(uri)
        list[index] = uri
        it.copy(morePhotoUris = list)
    }

    fun updateContent(content: String) = edit { it.copy(content = content) }
    fun updateAddress(address: GeoAddress) = edit { it.copy(address = address) }
    fun toggleOnlySelfAvailable() = edit { it.copy(onlySelfAvailable = !it.onlySelfAvailable) }

    fun triggerSubmit() {
        if (closed) return
        // showToast's result is returned, so each failed check ends the call after the toast.
        if (account != AccountUtil.user.id) return showToast(context, context.getString(R.string.ai_report_list_login))
        if (_uiState.value.coverUri == null) {
            return showToast(context, context.getString(R.string.publish_select_cover_required))
        }
        // The state before the switch decides whether a new submission starts
        val input = _uiState.getAndUpdate {
            if (it.submitStatus == "waiting") {
                it.copy(submitStatus = "submitting", buttonText = context.getString(R.string.publish_submitting))
            } else it
        }
        // Only the call that saw "waiting" goes on, so a second tap during a submission starts
        // nothing.
        if (input.submitStatus != "waiting") return
        submitJob = viewModelScope.launch {
            try {
                // A saved request skips all uploads and keeps its UUID, so a retry resends the
                // same post.
                val request = savedState.get<String>("publicationRequest")?.let {
                    Json.decodeFromString(PublishPostReq.serializer(), it)
                } ?: run {
                    // The cover is always first, so uploadedUrls.first() below is the cover URL.
                    val uris = listOf(requireNotNull(input.coverUri)) + input.morePhotoUris
                    val uploadedUrls = ArrayList<String>()
                    for (uri in uris) {
                        // Checked both before and after each upload, because the upload suspends
                        // and the page may close or the user may change meanwhile.
                        ensureActive(); if (closed || account != AccountUtil.user.id) return@launch
                        // Uploaded URLs are cached by URI string, so a retry after a mid-list
                        // failure re-uploads only the missing images.
                        val uploaded = savedState.get<HashMap<String, String>>("uploadedImages") ?: hashMapOf()
                        val url = uploaded[uri.toString()] ?: withContext(Dispatchers.IO) {
                            OssUtil.uploadImageFromUri(context, uri)
                        }
                        ensureActive(); if (closed || account != AccountUtil.user.id) return@launch
                        // A blank URL aborts the loop; the finally block then returns the button
                        // to its waiting text.
                        if (url.isBlank()) return@launch showToast(
                            context,
                            context.getString(R.string.publish_upload_failed)
                        )
                        savedState["uploadedImages"] = HashMap(uploaded).also { it[uri.toString()] = url }
                        uploadedUrls.add(url)
                        // Progress is whole percent by integer division: 2 of 3 images gives 200 /
                        // 3 = 66.
                        _uiState.update {
                            it.copy(
                                buttonText = context.getString(
                                    R.string.publish_progress,
                                    uploadedUrls.size * 100 / uris.size
                                )
                            )
                        }
                    }
                    PublishPostReq(
                        UUID.randomUUID().toString(), content = input.content,
                        postType = PostType.IMAGE.value,
                        postImageResult = PostImageResult(uploadedUrls.first(), uploadedUrls.drop(1)),
                        originalVideoUrl = "", postVideoResult = PostVideoResult.empty,
                        addressValid = input.address.detailAddress.isNotEmpty(),
                        address = input.address, syncToCommunity = !input.onlySelfAvailable, syncReportDetail = true
                    ).also {
                        // Saving the request before publishing makes it the retry payload, and
                        // editLocked freezes the draft so the request and the screen cannot
                        // diverge.
                        savedState["publicationRequest"] = Json.encodeToString(PublishPostReq.serializer(), it)
                        _uiState.update { state -> state.copy(editLocked = true) }
                    }
                }
                ensureActive(); if (closed || account != AccountUtil.user.id) return@launch
                // On success status goes to "success" and, after 1200 ms, to "finished", which
                // canFinishPublication waits for.
                spaceDataSource.publishPost(request).onSuccess {
                    savedState["published"] = true
                    val text = context.getString(R.string.publish_success)
                    showToast(context, text)
                    _uiState.update { it.copy(submitStatus = "success", buttonText = text) }
                    delay(1200)
                    _uiState.update { it.copy(submitStatus = "finished") }
                }.onFailure {
                    showToast(
                        context,
                        (it as? ResponseServerError)?.message?.ifBlank { null }
                            ?: context.getString(R.string.ai_report_list_network)
                    )
                }
            } catch (error: CancellationException) {
                // Cancellation is rethrown so closePage's cancel actually ends the coroutine
                // instead of being reported as an error.
                throw error
            } catch (_: Exception) {
                // No toast is shown for a closed page or after the user has switched accounts.
                if (!closed && account == AccountUtil.user.id) {
                    showToast(context, context.getString(R.string.ai_report_list_network))
                }
            } finally {
                // Only a still-"submitting" state is reset, so success or finished states are left
                // alone; the button reads retry once a request has been saved.
                if (!closed && _uiState.value.submitStatus == "submitting") {
                    _uiState.update {
                        it.copy(
                            submitStatus = "waiting",
                            buttonText = context.getString(
                                if (it.editLocked) R.string.ai_report_publish_retry else R.string.publish_confirm
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * True only for the account that started the draft and only after the post is finished.
     */
    fun canFinishPublication() =
        !closed && account == AccountUtil.user.id && _uiState.value.submitStatus == "finished"

    /**
     * closed is set before cancelling so that the checks inside the running job stop any further
     * work even before cancellation takes effect.
     */
    fun closePage() { closed = true; submitJob?.cancel() }
}
