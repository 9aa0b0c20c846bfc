/*
 * Adds video sending to ChatDetailViewModel. It first shows a placeholder message built from the
 * local URI, then uploads the video and its cover, then sends the returned URLs under the same
 * temporary id. Any failure, including a null upload result, ends in a toast, a log line and
 * marking that id as failed. isLoading is cleared on both paths.
 */
package com.tordenix.netcasttennis.activities.chat

import android.net.Uri
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.chat.MessageType
import com.tordenix.netcasttennis.core.model.chat.VideoMessageContent
import com.tordenix.netcasttennis.utils.VideoUploadManager
import java.util.UUID
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 发送视频消息 - OSS 直传
 * 先用本地 URI 创建临时消息，视频上传成功后用返回的真实 URL 发送到服务端
 */
internal fun ChatDetailViewModel.sendVideoMessage(videoUri: Uri) {
    viewModelScope.launch {
        // The placeholder, the later sendMessage call and the failure mark all use this one random
        // id, so they must keep sharing it.
        val tempMessageId = UUID.randomUUID().toString()
        // Until the upload returns, both the video and the cover point at the local URI, and the
        // duration is 0.
        val tempContent = VideoMessageContent(videoUrl = videoUri.toString(), coverUrl = videoUri.toString(), duration = 0)
        try {
            // 先创建一个带本地 URI 的临时消息显示 loading 状态
            createTempMessage(tempContent, tempMessageId, MessageType.VIDEO)

            // 使用 OSS 上传视频和封面
            val uploadResult = VideoUploadManager.uploadVideoWithCover(
                context = context,
                videoUri = videoUri,
                onProgress = { progress ->
                    // 进度回调，可选
                }
            )

            // A null result becomes an exception so that it takes the same catch path as a thrown
            // upload error.
            if (uploadResult != null) {
                // 上传成功，用真实 URL 发送消息到服务端
                val uploadedContent = VideoMessageContent(
                    videoUrl = uploadResult.videoUrl,
                    coverUrl = uploadResult.coverUrl,
                    duration = uploadResult.duration
                )
                // Passing tempMessageId lets the send refer to the placeholder created above
                // instead of a new message.
                sendMessage(MessageType.VIDEO, uploadedContent, tempMessageId)
            } else {
                // 上传失败，交由下方统一处理
                throw Exception()
            }
        } catch (e: Exception) {
            // The user sees the toast, while the log keeps the exception message, which is null
            // for the bare exception thrown on a null result.
            showToast(context, context.getString(R.string.chat_video_upload_failed))
            Log.e("ChatDetailViewModel", "视频上传OSS失败：${e.message}")
            // 标记为发送失败
            localChatDataSource.markMessageSendFailed(tempMessageId)
            // This function resets isSending only on failure; the success path does not touch it
            // here.
            _uiState.update { it.copy(isSending = false) }
        } finally {
            // finally runs after both success and failure, so isLoading always ends false once
            // this coroutine finishes.
            _uiState.update { it.copy(isLoading = false) }
        }
    }
}
