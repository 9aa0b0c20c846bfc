/*
 * Writes a bitmap to media storage and returns its Uri, or null when the bitmap is null or saving
 * throws.
 */
package com.tordenix.netcasttennis.activities.aireport

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import com.tordenix.netcasttennis.utils.MediaStorageManager

internal fun saveBitmap(bitmap: Bitmap?, context: Context): Uri? {
    return try {
        bitmap?.let {
            runCatching { MediaStorageManager.saveMediaToStorage(context, it) }.getOrNull()
        }
    } finally {
        // The bitmap is recycled on every outcome, including a failed save.
        bitmap?.recycle()
    }
}
