/*
 * Turns a server system notice into display text and a decision about what the user can do with
 * it. localizedNoticeText picks Chinese or English copy, and displayTitle and displayContent apply
 * it to the paired fields. Every SystemNotice field except id has a default, so sparse payloads
 * still decode. Result ids are taken from dedupeKey, which is built as "<notice type>:<id>".
 * canOpen and canHandle combine those ids with the report fields to decide interaction. canHandle
 * also accepts the failed types that canOpen rejects.
 */
package com.tordenix.netcasttennis.core.model.notice

import com.tordenix.netcasttennis.utils.AppLocaleUtil
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 无 strings 资源的文案：**zh** 用于中文环境，**en** 用于英文（或英文输出）环境；en 为空白时回退到 zh。
 */
fun localizedNoticeText(zh: String, en: String, preferEnglish: Boolean = AppLocaleUtil.isEnglishOutput()): String {
    // Chinese is the result unless English is preferred and has usable text.
    var result = zh
    // A blank en such as "  " falls back to zh, so English mode shows Chinese rather than empty
    // copy.
    if (preferEnglish) {
        result = if (en.isNotBlank()) en else zh
    }
    return result
}

/**
 * 系统通知，字段对应服务端 snake_case 名称
 */
@Serializable
data class SystemNotice(
    val id: String,
    @SerialName("to_user_id") val toUserId: String = "",
    @SerialName("notice_type") val noticeType: String = "",
    val title: String = "",
    val content: String = "",
    @SerialName("title_en") val titleEn: String = "",
    @SerialName("content_en") val contentEn: String = "",
    @SerialName("dedupe_key") val dedupeKey: String = "",
    @SerialName("is_read") val isRead: Int = 0,
    @SerialName("read_time") val readTime: String = "",
    @SerialName("created_at") val createdAt: String = "",
    @SerialName("updated_at") val updatedAt: String = "",
    @SerialName("target_type") val targetType: String? = null,
    @SerialName("report_id") val reportId: String? = null,
    @SerialName("report_status") val reportStatus: String? = null,
) {
    /**
     * The default argument is evaluated on every call, so the current output locale is read each
     * time and not fixed when the object is built.
     */
    fun displayTitle(preferEnglish: Boolean = AppLocaleUtil.isEnglishOutput()): String =
        localizedNoticeText(title, titleEn, preferEnglish)

    fun displayContent(preferEnglish: Boolean = AppLocaleUtil.isEnglishOutput()): String =
        localizedNoticeText(content, contentEn, preferEnglish)

    /**
     * Both the success and failed types yield an id. For example, type post_video_analyze_success
     * with dedupeKey "post_video_analyze_success:123" gives "123", while
     * "post_video_analyze_success:" gives null because the id is blank.
     */
    val postVideoAnalyzePostId: String?
        get() = when {
            noticeType == POST_VIDEO_ANALYZE_SUCCESS &&
                dedupeKey.startsWith("$POST_VIDEO_ANALYZE_SUCCESS:") ->
                dedupeKey.removePrefix("$POST_VIDEO_ANALYZE_SUCCESS:").takeIf { it.isNotBlank() }
            noticeType == POST_VIDEO_ANALYZE_FAILED &&
                dedupeKey.startsWith("$POST_VIDEO_ANALYZE_FAILED:") ->
                dedupeKey.removePrefix("$POST_VIDEO_ANALYZE_FAILED:").takeIf { it.isNotBlank() }
            else -> null
        }

    /**
     * Only the success type is parsed; a camera_video_record_failed notice always yields null
     * here.
     */
    val cameraVideoRecordId: String?
        get() = if (
            noticeType == CAMERA_VIDEO_RECORD_SUCCESS &&
            dedupeKey.startsWith("$CAMERA_VIDEO_RECORD_SUCCESS:")
        ) {
            dedupeKey.removePrefix("$CAMERA_VIDEO_RECORD_SUCCESS:").takeIf { it.isNotBlank() }
        } else {
            null
        }

    /**
     * As with the camera id, only the success type is parsed, so failed comparisons give null.
     */
    val videoComparisonTaskId: String?
        get() = if (
            noticeType == VIDEO_COMPARISON_ANALYZE_SUCCESS &&
            dedupeKey.startsWith("$VIDEO_COMPARISON_ANALYZE_SUCCESS:")
        ) {
            dedupeKey.removePrefix("$VIDEO_COMPARISON_ANALYZE_SUCCESS:").takeIf { it.isNotBlank() }
        } else {
            null
        }

    /**
     * The type check is needed because postVideoAnalyzePostId also returns ids for the failed
     * type, which must not open a result.
     */
    val canOpenPostVideoAnalyzeResult: Boolean
        get() = noticeType == POST_VIDEO_ANALYZE_SUCCESS && postVideoAnalyzePostId != null

    val canOpenCameraVideoResult: Boolean
        get() = noticeType == CAMERA_VIDEO_RECORD_SUCCESS && cameraVideoRecordId != null

    /** 任意视频分析成功类通知 */
    val isAnalysisSuccess: Boolean
        get() = noticeType == POST_VIDEO_ANALYZE_SUCCESS ||
            noticeType == VIDEO_COMPARISON_ANALYZE_SUCCESS

    /** target_type=ai_report 或服务端返回过 report_id/report_status。 */
    val hasReportTarget: Boolean
        get() = targetType == "ai_report" || !reportId.isNullOrBlank() || !reportStatus.isNullOrBlank()

    /** 仅 target_type=ai_report 时有效；空串/0/负数/非数字视为无跳转目标。 */
    val reportTargetId: String?
        get() = reportId?.takeIf { targetType == "ai_report" && (it.toLongOrNull() ?: 0L) > 0L }

    /**
     * 可交互态：
     * - 分析成功且有报告目标时，需 reportTargetId 有效；
     * - 若服务端显式返回 report_status，仅允许 Active 可点；
     * - 否则按各类结果 ID 是否存在判断。
     */
    val canOpen: Boolean
        get() {
            // For analysis successes that point at a report, the report fields alone decide the
            // answer and the id-based checks below are skipped.
            if (isAnalysisSuccess && hasReportTarget) {
                // For example, targetType "ai_report" with reportId "42" and no reportStatus is
                // true, reportStatus "Pending" is false, and reportId "0" is false.
                return reportTargetId != null && (reportStatus.isNullOrBlank() || reportStatus == "Active")
            }
            // Each of these checks requires a success type, so every failed type returns false
            // here.
            return canOpenPostVideoAnalyzeResult ||
                canOpenCameraVideoResult ||
                videoComparisonTaskId != null
        }

    /**
     * The dedupeKey prefixes are also built from these constants, so renaming one changes both the
     * type match and the id parsing.
     */
    companion object {
        const val POST_VIDEO_ANALYZE_SUCCESS = "post_video_analyze_success"
        const val POST_VIDEO_ANALYZE_FAILED = "post_video_analyze_failed"
        const val CAMERA_VIDEO_RECORD_SUCCESS = "camera_video_record_success"
        const val CAMERA_VIDEO_RECORD_FAILED = "camera_video_record_failed"
        const val VIDEO_COMPARISON_ANALYZE_SUCCESS = "video_comparison_analyze_success"
        const val VIDEO_COMPARISON_ANALYZE_FAILED = "video_comparison_analyze_failed"
    }

    /**
     * 是否存在默认交互。
     */
    val canHandle: Boolean
        get() = isAnalysisSuccess && hasReportTarget ||
            canOpenPostVideoAnalyzeResult ||
            noticeType == POST_VIDEO_ANALYZE_FAILED ||
            noticeType == CAMERA_VIDEO_RECORD_SUCCESS ||
            noticeType == CAMERA_VIDEO_RECORD_FAILED ||
            noticeType == VIDEO_COMPARISON_ANALYZE_SUCCESS ||
            noticeType == VIDEO_COMPARISON_ANALYZE_FAILED
}
