/*
 * Sends an image chat message in three stages that share one random client id: a placeholder
 * showing the local image URI, an upload on the IO dispatcher, and a send of the uploaded URL. Any
 * failure shows a toast, logs the error and marks that local message as failed.
 */
package com.tordenix.netcasttennis.activities.chat

import android.net.Uri
import android.util.Log
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.chat.ImageMessageContent
import com.tordenix.netcasttennis.core.model.chat.MessageType
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun ChatDetailViewModel.sendImageMessageSuspend(imageUri: Uri) {
    val localId = UUID.randomUUID().toString()
    val mediaUrl = imageUri.toString()
    val imageContent = ImageMessageContent(mediaUrl, mediaUrl)
    try {
        createTempMessage(imageContent, localId, MessageType.IMAGE)

        val uploadedUrl = withContext(Dispatchers.IO) {
            uploadImageUrl(imageUri)
        }

        // An empty upload result counts as a failure and goes to the catch block.
        if (uploadedUrl.isEmpty()) {
            throw Exception()
        }

        val finalImageContent = ImageMessageContent(uploadedUrl, uploadedUrl)

        sendMessage(MessageType.IMAGE, finalImageContent, localId)
    } catch (e: Exception) {
        showToast(context, context.getString(R.string.chat_image_upload_failed))
        Log.e("ChatDetailViewModel", "图片上传OSS失败：${e.message}")
        localChatDataSource.markMessageSendFailed(localId)
    } finally {
        // This runs on both success and failure, so the sending flag is always cleared.
        _uiState.update {
            it.copy(isSending = false)
        }
    }
}
