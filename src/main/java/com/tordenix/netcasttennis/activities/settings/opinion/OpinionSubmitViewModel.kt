/*
 * Submits user feedback: it checks that the text is not blank, uploads each chosen image, then
 * sends the text and the resulting image URLs through SystemDataSource. Progress is published
 * through submitStatus, which moves from Waiting to Submitting and then to Success, or back to
 * Waiting on any failure so the user can retry.
 */
package com.tordenix.netcasttennis.activities.settings.opinion

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.net.datasource.SystemDataSource
import com.tordenix.netcasttennis.utils.OssUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class OpinionSubmitViewModel @Inject constructor(
    private val systemDataSource: SystemDataSource,
    @param:ApplicationContext private val context: Context
) : ViewModel() {
    private val _submitStatus = MutableStateFlow(OpinionSubmitStatus.Waiting)
    val submitStatus: StateFlow<OpinionSubmitStatus> = _submitStatus.asStateFlow()

    fun submitOpinion(
        text: String,
        images: List<Uri>,
        onSuccess: () -> Unit
    ) {
        if (text.isBlank()) {
            showToast(context, context.getString(R.string.settings_feedback_required))
            return
        }
        // Blocks a second submission while one is in flight. Because nothing resets Success, it
        // also blocks resubmitting after a success. A blank text never reaches this check.
        if (_submitStatus.value != OpinionSubmitStatus.Waiting) return
        _submitStatus.value = OpinionSubmitStatus.Submitting
        viewModelScope.launch {
            try {
                // 批量上传图片
                val uploadedUrls = mutableListOf<String>()
                for (uri in images) {
                    val url = OssUtil.uploadImageFromUri(context, uri)
                    // A blank URL counts as a failed upload and aborts the whole submission, so
                    // the feedback is never sent with only some of its images.
                    if (url.isBlank()) {
                        throw Exception(context.getString(R.string.error_image_upload_failed))
                    } else {
                        uploadedUrls.add(url)
                    }
                }
                // Used only for logging, with zero-based indices: two URLs a and b appear as
                // ["第0张：a", "第1张：b"].
                val uploadedUrlList = uploadedUrls.mapIndexed { idx, url -> "第${idx}张：$url" }
                Log.d("Setting", "图片上传成功，共${uploadedUrls.size}张。$uploadedUrlList")
                // getOrThrow turns a failed result into an exception, which the generic catch
                // below handles like a failed upload.
                systemDataSource.submitOpinion(
                    content = text,
                    images = uploadedUrls,
                    contact = ""
                ).getOrThrow()
                _submitStatus.value = OpinionSubmitStatus.Success
                showToast(context, context.getString(R.string.settings_submit_success))
                // If the scope is cancelled during this pause, delay throws and onSuccess is
                // skipped.
                delay(1200L)
                onSuccess()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _submitStatus.value = OpinionSubmitStatus.Waiting
                showToast(context, context.getString(R.string.settings_submit_failure_retry))
                Log.e("Setting", "意见反馈异常: ${e.message}")
            }
        }
    }
}
