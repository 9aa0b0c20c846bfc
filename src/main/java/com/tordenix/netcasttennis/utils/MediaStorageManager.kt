/*
 * Inserts a MediaStore image row, streams the bitmap into it as PNG, and deletes the row again
 * when the write does not succeed.
 */
package com.tordenix.netcasttennis.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

object MediaStorageManager {
    /**
     * Saves [bitmap] as a PNG in the gallery (Pictures) and returns its content Uri, or null when
     * the store refuses it.
     */
    fun saveMediaToStorage(context: Context, bitmap: Bitmap): Uri? {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            // RELATIVE_PATH is a MediaStore column only from Android Q (API 29), so it is set only
            // on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        // A null stream and compress returning false both leave written false; use closes the
        // stream either way.
        val written = resolver.openOutputStream(uri)?.use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        } ?: false
        if (!written) {
            // Drops the row inserted above, so no empty image entry is left behind.
            resolver.delete(uri, null, null)
            return null
        }
        return uri
    }
}
