/*
 * Holds one video entry's editable fields as Compose snapshot state, so any composable reading a
 * field recomposes when that field changes. The constructor parameters only seed the state. The
 * key is fixed at creation and defaults to a random UUID, which gives each entry a stable identity
 * across edits.
 */
package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.util.UUID

/** 单个视频条目的可变编辑态（名称 / 文件 / OSS URL / 上传进度） */
class EditableVideo(
    val key: String = UUID.randomUUID().toString(),
    name: String,
    localUri: Uri? = null,
    fileName: String? = null,
    ossUrl: String = "",
    progress: Int = 0,
    uploading: Boolean = false,
    durationSeconds: Int = 0
) {
    var name by mutableStateOf(name)
    var localUri by mutableStateOf(localUri)
    var fileName by mutableStateOf(fileName)
    var ossUrl by mutableStateOf(ossUrl)
    var progress by mutableIntStateOf(progress)
    var uploading by mutableStateOf(uploading)
    /** 视频时长（秒） */
    var durationSeconds by mutableIntStateOf(durationSeconds)
}
