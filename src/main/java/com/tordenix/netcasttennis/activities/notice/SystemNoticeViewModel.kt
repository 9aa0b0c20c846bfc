/*
 * Turns system notices into paged list data and, when one is tapped, opens the linked AI report,
 * analysis post, video comparison or camera video, or shows a toast. openNotice checks the report
 * target first and then branches on noticeType. The three loaders fetch details in viewModelScope
 * and hand the result to callbacks supplied by the screen. Four shared "opening" fields act as one
 * busy flag, so only one open can be in progress at a time.
 */
package com.tordenix.netcasttennis.activities.notice

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.publishpost.uploadvideo.UploadVideoActivityParameter
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.notice.SystemNotice
import com.tordenix.netcasttennis.core.model.space.CameraVideoStatus
import com.tordenix.netcasttennis.core.model.space.Post
import com.tordenix.netcasttennis.core.model.space.videocomparison.VideoComparisonTask
import com.tordenix.netcasttennis.core.net.base.CommonPagingSource
import com.tordenix.netcasttennis.core.net.datasource.NoticeDataSource
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import com.tordenix.netcasttennis.utils.AnalyzePendingPostStore
import com.tordenix.netcasttennis.utils.SystemUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

private const val PAGE_SIZE = 10
private const val TAG = "SystemNoticeViewModel"

/**
 * Navigation is done through the callbacks passed to openNotice. Toasts use the application
 * context, so they do not depend on the screen still being shown.
 */
class SystemNoticeViewModel @Inject constructor(
    private val noticeDataSource: NoticeDataSource,
    private val spaceDataSource: SpaceDataSource,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * PAGE_SIZE is used three times. The config, the paging source and the request must
     * agree, or pages will overlap or skip items. Loading starts again when two items remain.
     */
    val systemNoticePagingData: Flow<PagingData<SystemNotice>> = Pager(
        config = PagingConfig(
            pageSize = PAGE_SIZE,
            prefetchDistance = 2
        ),
        pagingSourceFactory = {
            CommonPagingSource(
                pageSize = PAGE_SIZE,
                block = { page: Int ->
                    noticeDataSource.querySystemNoticeByPage(pageNum = page, pageSize = PAGE_SIZE)
                }
            )
        }
    ).flow.cachedIn(viewModelScope)

    /**
     * These three ids are set before a request starts and cleared when it ends. While any of them
     * is non-null, openNotice ignores every notice.
     */
    private var openingPostId: String? = null
    private var openingComparisonTaskId: String? = null
    private var openingCameraVideoId: String? = null
    /**
     * Unlike the ids, this flag is only cleared by onReportClosed or by a failing callback. It is
     * not cleared when a request finishes.
     */
    private var openingReport: Boolean = false

    /**
     * The screen must call this when the report view closes. Otherwise openingReport stays true
     * and every later openNotice call returns at once.
     */
    fun onReportClosed() {
        openingReport = false
    }

    fun openNotice(
        notice: SystemNotice,
        onOpenAnalyzeResult: (Post) -> Unit,
        onOpenVideoComparison: (VideoComparisonTask) -> Unit,
        onOpenCameraVideo: (UploadVideoActivityParameter) -> Unit,
        onOpenReport: (String) -> Unit
    ) {
        // Any open in progress blocks all notice types, not only the same kind. For example, a
        // pending post load also drops a tap on a comparison notice.
        if (openingReport || openingPostId != null || openingComparisonTaskId != null || openingCameraVideoId != null) return

        // A successful analysis with a report target takes precedence: such a notice never reaches
        // the noticeType branches below.
        if (notice.isAnalysisSuccess && notice.hasReportTarget) {
            // "Deleted" is checked before the id, so a deleted report shows its own message even
            // when reportTargetId is null.
            if (notice.reportStatus == "Deleted") {
                showToast(context, context.getString(R.string.ai_report_detail_deleted))
                return
            }

            val reportId = notice.reportTargetId
            // A null or blank status counts as openable, as does "Active". Any other status, such
            // as "Archived", shows the unavailable toast. A null id shows that toast whatever the
            // status.
            if (reportId == null || (!notice.reportStatus.isNullOrBlank() && notice.reportStatus != "Active")) {
                showToast(context, context.getString(R.string.ai_report_card_unavailable))
                return
            }

            // The flag is set before the callback runs, so repeated taps while navigation starts
            // are dropped. The catch clears it only when the callback throws synchronously.
            openingReport = true
            try {
                onOpenReport(reportId)
            } catch (e: Exception) {
                openingReport = false
                showToast(context, context.getString(R.string.ai_report_detail_load_failed))
            }
            return
        }

        // A noticeType not listed here, or a null one, does nothing and shows no toast.
        when (notice.noticeType) {
            "camera_video_record_failed" -> {
                showToast(context, context.getString(R.string.system_notice_camera_video_failed))
                return
            }

            "camera_video_record_success" -> {
                openCameraVideoNotice(
                    notice = notice,
                    onOpenCameraVideo = onOpenCameraVideo
                )
                return
            }

            "post_video_analyze_failed" -> {
                showToast(context, context.getString(R.string.system_notice_analyze_failed))
                return
            }

            "post_video_analyze_success" -> {
                openAnalyzeResultNotice(
                    notice = notice,
                    onOpenAnalyzeResult = onOpenAnalyzeResult
                )
                return
            }

            "video_comparison_analyze_failed" -> {
                showToast(
                    context,
                    context.getString(R.string.system_notice_comparison_analyze_failed)
                )
                return
            }

            "video_comparison_analyze_success" -> {
                openVideoComparisonNotice(
                    notice = notice,
                    onOpenVideoComparison = onOpenVideoComparison
                )
                return
            }
        }
    }

    private fun openVideoComparisonNotice(
        notice: SystemNotice,
        onOpenVideoComparison: (VideoComparisonTask) -> Unit
    ) {
        val taskId = notice.videoComparisonTaskId
        // A blank task id returns silently, without the toast the camera path shows.
        if (taskId.isNullOrBlank() || openingComparisonTaskId != null) return
        openingComparisonTaskId = taskId
        viewModelScope.launch {
            spaceDataSource
                .getVideoComparisonDetail(taskId = taskId)
                .onSuccess(onOpenVideoComparison)
                .onFailure { error ->
                    Log.e("SystemNoticeViewModel", "加载对比分析失败: ${error.message}")
                    showToast(
                        context,
                        error.message ?: context.getString(R.string.system_notice_analyze_result_load_failed)
                    )
                }
            // The id is cleared only after the success or failure handler has run. Taps made while
            // the request is in flight are therefore dropped.
            openingComparisonTaskId = null
        }
    }

    private fun openAnalyzeResultNotice(
        notice: SystemNotice,
        onOpenAnalyzeResult: (Post) -> Unit
    ) {
        val postId = notice.postVideoAnalyzePostId
        // The notice must allow opening the result and carry a non-blank post id. Otherwise the
        // call returns without feedback.
        if (!notice.canOpenPostVideoAnalyzeResult || postId.isNullOrBlank() || openingPostId != null) return
        openingPostId = postId
        viewModelScope.launch {
            spaceDataSource
                .getPostDetail(postId = postId)
                .onSuccess { post ->
                    AnalyzePendingPostStore.update(post)
                    onOpenAnalyzeResult(post)
                }
                .onFailure { error ->
                    Log.e("SystemNoticeViewModel", "加载分析结果失败: ${error.message}")
                    showToast(
                        context,
                        error.message?.takeIf { it.isNotBlank() } ?: context.getString(R.string.system_notice_analyze_result_load_failed)
                    )
                }
            openingPostId = null
        }
    }

    private fun openCameraVideoNotice(
        notice: SystemNotice,
        onOpenCameraVideo: (UploadVideoActivityParameter) -> Unit
    ) {
        val cameraVideoId = notice.cameraVideoRecordId
        // This check comes before the busy check, so a notice without an id shows a toast even
        // while another video is loading.
        if (cameraVideoId.isNullOrBlank()) {
            showToast(context, context.getString(R.string.system_notice_camera_video_load_failed))
            return
        }
        if (openingCameraVideoId != null) return
        openingCameraVideoId = cameraVideoId
        viewModelScope.launch {
            spaceDataSource
                .queryCameraVideoById(cameraVideoId = cameraVideoId)
                .onSuccess { cameraVideo ->
                    if (cameraVideo.isFailed()) {
                        showToast(context, context.getString(R.string.camera_material_processing_failed))
                        // The saved last camera video id is cleared only if it equals this
                        // record's id. Ids saved for other records are left alone.
                        SystemUtil.clearLastCameraVideoIdIfMatched(cameraVideoId)
                    } else if (cameraVideo.status == CameraVideoStatus.DELETED.status) {
                        showToast(context, context.getString(R.string.camera_material_deleted_notice))
                        SystemUtil.clearLastCameraVideoIdIfMatched(cameraVideoId)
                    } else if (cameraVideo.isValid() && cameraVideo.canUseMaterial() && cameraVideo.videoOssUrl.isNotBlank()) {
                        onOpenCameraVideo(
                            UploadVideoActivityParameter(
                                videoOssUrl = cameraVideo.videoOssUrl,
                                videoCoverOssUrl = cameraVideo.videoCoverOssUrl.takeIf { it.isNotBlank() },
                                cameraVideoId = cameraVideo.id
                            )
                        )
                    } else {
                        showToast(context, context.getString(R.string.system_notice_camera_video_load_failed))
                    }
                }
                .onFailure { error ->
                    if (error is ResponseServerError && error.code == 404) {
                        SystemUtil.clearLastCameraVideoIdIfMatched(cameraVideoId)
                    }
                    Log.e("SystemNoticeViewModel", "加载场地视频失败: ${error.message}")
                    showToast(
                        context,
                        error.message?.takeIf { it.isNotBlank() }
                            ?: context.getString(R.string.system_notice_camera_video_load_failed)
                    )
                }
            // Cleared in both the success and failure cases, which re-enables openNotice for the
            // next tap.
            openingCameraVideoId = null
        }
    }
}
