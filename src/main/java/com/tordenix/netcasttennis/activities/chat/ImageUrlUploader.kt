/*
 * Uploads the image at imageUri using the view model's context and returns OssUtil's result, which
 * may be null.
 */
package com.tordenix.netcasttennis.activities.chat

import android.net.Uri
import com.tordenix.netcasttennis.utils.OssUtil

class ImageUrlUploader(
    private val model: ChatDetailViewModel,
    private val imageUri: Uri
) {
    suspend fun run(): String?{
        return OssUtil.uploadImageFromUri(model.context, imageUri)
    }
}
