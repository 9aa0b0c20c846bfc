/*
 * Checks a picked or remote video against a format whitelist and a size cap of MAX_VIDEO_SIZE_GB,
 * then uploads a local video with its duration and a first-frame cover. Local checks test the
 * format first, using the display name's extension or the MIME type, and then the size, using the
 * file descriptor's stat size. Remote checks send a HEAD request and read Content-Length, and any
 * failure counts as not over the limit. uploadVideoWithCover copies the URI to a file through
 * OssUtil, uploads it, reads its metadata, and deletes the copy on each later exit.
 */
package com.tordenix.netcasttennis.utils

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

object VideoUploadManager {

    private const val TAG = "VideoUploadManager"
    /**
     * 1 GB is 1,073,741,824 bytes, and the size limit is limitGb times this value.
     */
    private const val BYTES_PER_GB: Long = 1024L * 1024L * 1024L
    private const val REMOTE_HEAD_TIMEOUT_SECONDS = 8L

    /**
     * Built once, on the first HEAD check. The call timeout caps the whole request, redirects
     * included, at 8 seconds.
     */
    private val remoteHeadClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(REMOTE_HEAD_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(REMOTE_HEAD_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .callTimeout(REMOTE_HEAD_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .build()
    }

    const val MAX_VIDEO_SIZE_GB = 1L

    /** 支持的视频扩展名与 MIME 类型 */
    val SUPPORTED_VIDEO_EXTS = setOf("mp4", "mov")
    val SUPPORTED_VIDEO_MIMES = setOf("video/mp4", "video/quicktime")

    /**
     * A known extension always wins, and a non-empty unknown one rejects the file even if the MIME
     * type matches. Only an empty extension falls back to the MIME type. For example, "clip.MOV"
     * passes, "clip.mkv" with video/mp4 fails, and "clip" with video/quicktime passes.
     */
    fun isSupportedVideoFormat(extension: String, mimeType: String?): Boolean {
        val ext = extension.lowercase(Locale.US)
        if (ext in SUPPORTED_VIDEO_EXTS) return true
        if (ext.isNotEmpty()) return false
        return mimeType?.lowercase(Locale.US) in SUPPORTED_VIDEO_MIMES
    }

    fun isSupportedVideoFormat(context: Context, uri: Uri): Boolean {
        val displayName = videoFileDisplayName(context, uri)
        // A name with no dot yields "", so the MIME type decides.
        val ext = displayName?.substringAfterLast('.', "") ?: ""
        val mimeType = context.contentResolver.getType(uri)
        return isSupportedVideoFormat(ext, mimeType)
    }

    /** 取文件名，用于 UI 展示 */
    fun videoFileDisplayName(context: Context, uri: Uri): String? {
        // If the query throws, returns no cursor, has no rows or lacks the column, the result
        // falls back to the URI's last path segment.
        return runCatching {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                    } else {
                        null
                    }
                }
        }.getOrNull() ?: uri.lastPathSegment
    }

    /** 选取/分析前本地校验：格式优先，其次大小；返回 null 表示通过 */
    suspend fun validateLocalVideo(context: Context, uri: Uri): VideoSelectError? {
        // Format is checked before size, so an unsupported 2 GB file reports UNSUPPORTED_FORMAT
        // rather than TOO_LARGE.
        if (!isSupportedVideoFormat(context, uri)) {
            return VideoSelectError.UNSUPPORTED_FORMAT
        }
        val withinLimit = checkVideoSize(context, uri, MAX_VIDEO_SIZE_GB)
        if (!withinLimit) {
            return VideoSelectError.TOO_LARGE
        }
        return null
    }

    /** 判断 Content-Length 是否超过分析上限 */
    fun remoteContentLengthExceedsLimit(
        contentLengthHeader: String?,
        limitGb: Long = MAX_VIDEO_SIZE_GB
    ): Boolean {
        // A missing, non-numeric or non-positive header means the size is unknown and returns
        // false. With a 1 GB limit, "1073741825" returns true.
        val length = contentLengthHeader?.trim()?.toLongOrNull() ?: return false
        if (length <= 0L) return false
        return !isWithinVideoSizeLimit(length, limitGb)
    }

    /** HEAD 预检远程视频是否超过分析大小上限；无法判断时返回 false */
    suspend fun remoteVideoExceedsAnalyzeLimit(fileUrl: String): Boolean {
        val url = fileUrl.trim()
        if (url.isEmpty()) return false
        // The blocking OkHttp execute runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url(url)
                    .head()
                    .header("Accept", "*/*")
                    .header(
                        "User-Agent",
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 " +
                            "(KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
                    )
                    .build()
                remoteHeadClient.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) return@withContext false
                    remoteContentLengthExceedsLimit(response.header("Content-Length"))
                }
            } catch (e: Exception) {
                // Network or URL errors are logged and never block the caller.
                Log.w(TAG, "HEAD 预检视频大小失败: ${e.message}")
                false
            }
        }
    }

    /** 后端返回的视频过大提示文案 */
    private val videoTooLargeBackendMessages = setOf(
        "视频文件过大，请压缩或裁剪后再分析",
        "Video is oversized. Please compress or trim it before analyzing."
    )

    /** 分析接口失败文案：超大视频优先展示后端提示，否则用本地化 fallback */
    fun resolveAnalyzeFailureMessage(backendMsg: String?, fallback: String): String {
        // Only an exact match after trimming passes the backend text through. A null message
        // becomes "", which never matches, so the fallback is used.
        val msg = backendMsg?.trim().orEmpty()
        return if (msg in videoTooLargeBackendMessages) msg else fallback
    }

    /** 检查本地视频是否在分析上限内 */
    suspend fun checkVideoSize(context: Context, uri: Uri, limitGb: Long = MAX_VIDEO_SIZE_GB): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // statSize is -1 when the size is unknown, and that value is rejected below. Any
                // exception also rejects the file.
                val bytes = context.contentResolver.openFileDescriptor(uri, "r")?.use { it.statSize } ?: 0L
                isWithinVideoSizeLimit(bytes, limitGb)
            } catch (e: Exception) {
                false
            }
        }
    }

    /** 文件大小未知(-1)或超限返回 false */
    fun isWithinVideoSizeLimit(sizeBytes: Long, limitGb: Long = MAX_VIDEO_SIZE_GB): Boolean {
        // The comparison is inclusive: exactly 1,073,741,824 bytes with limitGb 1 passes.
        if (sizeBytes < 0L) return false
        return sizeBytes <= limitGb * BYTES_PER_GB
    }

    /**
     * 上传视频及提取封面
     * @param videoUri 视频文件的 URI
     * @param onProgress 视频上传进度回调
     * @return VideoUploadResult 包含URL和时长，失败返回null
     */
    suspend fun uploadVideoWithCover(
        context: Context,
        videoUri: Uri,
        onProgress: (Int) -> Unit
    ): VideoUploadResult? = withContext(Dispatchers.IO) {
        // Declared outside the try so the catch block can delete the copy.
        var videoFile: File? = null
        try {
            // 1. 将 URI 转换为临时文件
            videoFile = OssUtil.uriToFile(context, videoUri)
            // Nothing has been uploaded yet, so there is nothing to clean up.
            if (videoFile == null || !videoFile.exists()) {
                return@withContext null
            }

            // 2. 生成文件名并上传视频至 OSS
            val objectKey = OssUtil.generateOSSVideoFileName(videoFile.name)
            // The progress percent is truncated, so 512 of 2048 bytes reports 25.
            val videoUrl = OssUtil.uploadFile(
                fileName = objectKey,
                file = videoFile,
                onProgress = { current, total ->
                    val percent = ((current.toDouble() / total) * 100).toInt()
                    onProgress(percent)
                }
            )

            // A blank URL is treated as a failed upload.
            if (videoUrl.isBlank()) {
                videoFile.delete()
                return@withContext null
            }

            // 3. 提取封面和时长
            var coverUrl = ""
            var durationSeconds = 0
            // Metadata failures below are only logged, so the uploaded video is still returned
            // with an empty cover URL or a duration of 0.
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(videoFile.absolutePath)
                
                // 获取时长(毫秒转为秒)
                val durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // Milliseconds are truncated to whole seconds, so "95800" gives 95, and a missing
                // value gives 0.
                durationSeconds = ((durationStr?.toLongOrNull() ?: 0L) / 1000).toInt()
                
                // 获取第一帧作为封面 (time=0)
                val coverBitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                // The bitmap is recycled only after its upload has returned.
                if (coverBitmap != null) {
                    coverUrl = OssUtil.uploadBitmap(coverBitmap)
                    coverBitmap.recycle()
                }
            } catch (e: Exception) {
                Log.e(TAG, "解析视频元数据失败: ${e.message}")
            } finally {
                // Runs whether or not extraction succeeded, freeing the retriever's native
                // resources.
                retriever.release()
            }

            // 4. 清理临时文件
            videoFile.delete()

            return@withContext VideoUploadResult(
                videoUrl = videoUrl,
                coverUrl = coverUrl,
                duration = durationSeconds
            )

        } catch (e: Exception) {
            Log.e(TAG, "上传流程异常: ${e.message}")
            // May be null if the copy itself threw.
            videoFile?.delete()
            null
        }
    }
}
