/*
 * Queues a video download with Android's DownloadManager and reports each outcome to the user by
 * toast. downloadVideo checks the URL and picks a file name, either supplied by the caller or
 * built by itself or by extractFileNameFromUrl. It then points the request at a public Movies or
 * Downloads subfolder and enqueues it. It returns the DownloadManager id on success and -1 on each
 * failure it catches.
 */
package com.tordenix.netcasttennis.utils

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast

import java.net.URL

/**
 * 视频下载管理工具类
 */
object VideoDownloadManager {

    private const val DOWNLOAD_SUBDIR = "NetcastTennis"
    private const val DEFAULT_FILENAME = "netcast_tennis_video"

    /**
     * 开始下载视频
     */
    fun downloadVideo(
        context: Context, 
        videoUrl: String,
        displayFileName: String? = null,
        saveToAlbum: Boolean = false,
        showStartedToast: Boolean = true
    ): Long {
        // A blank URL is rejected before any system service is looked up, with the same -1 result
        // as the other failures.
        if (videoUrl.isBlank()) {
            showToast(context, context.getString(R.string.video_download_invalid_url))
            return -1L
        }

        // 获取下载管理器
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
        if (downloadManager == null) {
            showToast(context, context.getString(R.string.video_download_cannot_start))
            return -1L
        }

        // 生成文件名
        val fileName = displayFileName ?: if (saveToAlbum) {
            "netcast_court_${System.currentTimeMillis()}.mp4"
        } else {
            // A caller-supplied name always wins; an album save without one gets
            // netcast_court_<millis>.mp4, and anything else gets a name parsed from the URL.
            extractFileNameFromUrl(videoUrl)
        }

        // 创建下载请求
        val request = DownloadManager.Request(Uri.parse(videoUrl)).apply {
            setTitle(context.getString(R.string.video_download_notification_title))
            setDescription(context.getString(R.string.video_download_notification_desc))
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

            // 设置下载路径
            val directory = if (saveToAlbum) {
                Environment.DIRECTORY_MOVIES
            } else {
                Environment.DIRECTORY_DOWNLOADS
            }

            // Example: saveToAlbum true with no name gives
            // Movies/NetcastTennis/netcast_court_<millis>.mp4 in shared storage.
            setDestinationInExternalPublicDir(directory, "$DOWNLOAD_SUBDIR/$fileName")

            // 允许媒体扫描
            if (saveToAlbum) {
                allowScanningByMediaScanner()
            }

            // 设置 MIME 类型
            setMimeType("video/mp4")

            // 允许在移动网络和漫游网络下下载
            setAllowedOverMetered(true)
            setAllowedOverRoaming(true)
        }

        // 开始下载
        return try {
            // Only enqueue is inside the try; a failure there becomes a toast with the exception
            // message, or a generic text when it has none, and -1.
            val downloadId = downloadManager.enqueue(request)
            if (showStartedToast) {
                showToast(context, context.getString(R.string.video_download_enqueued))
            }
            downloadId
        } catch (e: Exception) {
            showToast(
                context,
                context.getString(
                    R.string.video_download_failed_fmt,
                    e.message ?: context.getString(R.string.common_unknown)
                )
            )
            -1L
        }
    }

    /**
     * 从 URL 提取文件名
     */
    private fun extractFileNameFromUrl(url: String): String {
        // Keeps the last path segment only if it is non-blank and contains a dot. A path of
        // /a/b/clip.mp4 gives clip.mp4, and the query is not part of path. A path ending in /
        // gives an empty segment, and a string java.net.URL cannot parse throws; both fall back to
        // netcast_tennis_video_<millis>.mp4.
        return try {
            val urlPath = URL(url).path
            val fileName = urlPath.substringAfterLast('/')
            if (fileName.isNotBlank() && fileName.contains('.')) {
                fileName
            } else {
                // 如果无法从URL提取文件名，使用默认名称
                "netcast_tennis_video_${System.currentTimeMillis()}.mp4"
            }
        } catch (e: Exception) {
            "netcast_tennis_video_${System.currentTimeMillis()}.mp4"
        }
    }
}
