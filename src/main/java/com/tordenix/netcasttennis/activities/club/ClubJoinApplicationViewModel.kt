/*
 * Submits a request to join a club and exposes its progress as a StateFlow for the screen to
 * observe. submit first checks that the text is not blank, then uploads the picked images one at a
 * time and sends the request with the returned image URLs. Status goes Waiting, then Submitting,
 * then Success; any failure goes back to Waiting so the user can try again. The caller's onSuccess
 * runs only after a successful request and a short pause.
 */
package com.tordenix.netcasttennis.activities.club

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSource
import com.tordenix.netcasttennis.core.net.req.application.SubmitUserClubApplicationReq
import com.tordenix.netcasttennis.utils.OssUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

private const val TAG = "ClubJoinApplicationViewModel"

@HiltViewModel
class ClubJoinApplicationViewModel @Inject constructor(
    private val applicationDataSource: ApplicationDataSource,
    @param:ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Guards against double submission: only the Waiting state lets submit proceed, and nothing
     * here sets it back from Success.
     */
    private val _submitStatus = MutableStateFlow(ClubJoinApplicationSubmitStatus.Waiting)
    val submitStatus: StateFlow<ClubJoinApplicationSubmitStatus> = _submitStatus.asStateFlow()

    fun submit(clubServiceId: String, content: String, images: List<Uri>, onSuccess: () -> Unit) {
        // This check comes before the status check, so blank text shows its toast even while a
        // request is in flight.
        if (content.isBlank()) {
            showToast(context, context.getString(R.string.club_join_content_required))
            return
        }
        // Ignores repeat taps while Submitting, and every later call once Success has been
        // reached.
        if (_submitStatus.value != ClubJoinApplicationSubmitStatus.Waiting) return

        _submitStatus.value = ClubJoinApplicationSubmitStatus.Submitting
        viewModelScope.launch {
            // Only the upload and the request itself are guarded; handling of the result is not.
            val result = try {
                // Uploads run in list order. The first blank URL throws, which aborts the whole
                // submission, so no request is ever sent with only some of the photos. An empty
                // images list sends an empty photos list.
                val joinApplicantImages = images.map { uri ->
                    OssUtil.uploadImageFromUri(context, uri).takeIf { it.isNotBlank() }
                        ?: throw Exception(context.getString(R.string.error_image_upload_failed))
                }
                applicationDataSource.submitUserClubApplication(
                    SubmitUserClubApplicationReq(
                        clubServiceId = clubServiceId,
                        reason = content,
                        photos = joinApplicantImages
                    )
                )
            } catch (e: CancellationException) {
                // Rethrows cancellation, for example when the ViewModel is cleared, so it ends the
                // coroutine instead of showing a failure toast.
                throw e
            } catch (e: Exception) {
                _submitStatus.value = ClubJoinApplicationSubmitStatus.Waiting
                Log.e(TAG, "提交异常: ${e.message}")
                showToast(context, context.getString(R.string.settings_submit_failure_retry))
                return@launch
            }
            result.onSuccess {
                _submitStatus.value = ClubJoinApplicationSubmitStatus.Success
                showToast(context, context.getString(R.string.settings_submitted_waiting))
                // Waits 500 ms so the toast is visible before onSuccess runs. If the scope is
                // cancelled during the wait, onSuccess is never called.
                delay(500)
                onSuccess()
            }.onFailure { error ->
                if (error is CancellationException) throw error
                _submitStatus.value = ClubJoinApplicationSubmitStatus.Waiting
                Log.e(TAG, "提交失败: ${error.message}")
                // Shows the server's error message as is, and falls back to the generic retry text
                // only when the message is null.
                showToast(context, error.message ?: context.getString(R.string.settings_submit_failure_retry))
            }
        }
    }
}
