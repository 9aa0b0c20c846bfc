package com.tordenix.netcasttennis

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

/**
 * Stands in for the device's media store (MediaStore, the gallery), which Robolectric doesn't have: keeps each row the
 * app inserts with the bytes it then writes there. AppDriver registers it under MediaStore's authority.
 */
class Gallery : ContentProvider() {
    class Row(val uri: Uri, val values: ContentValues, val file: File)

    val rows = mutableListOf<Row>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = Row(Uri.withAppendedPath(uri, (rows.size + 1).toString()), ContentValues(values), File.createTempFile("gallery", null))
        rows += row
        return row.uri
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(rows.first { it.uri == uri }.file, ParcelFileDescriptor.parseMode(mode))

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        if (rows.removeIf { it.uri == uri }) 1 else 0

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun getType(uri: Uri): String? = rows.firstOrNull { it.uri == uri }?.values?.getAsString("mime_type")
}
