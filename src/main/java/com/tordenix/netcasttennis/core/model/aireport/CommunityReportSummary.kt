package com.tordenix.netcasttennis.core.model.aireport

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 社区中心报告列表项数据传输对象
 *
 * @property reportId 报告唯一标识
 * @property reportType 报告类型代码
 * @property comparisonMode 对比模式
 * @property createdAt 创建时间
 * @property durationMs 时长（毫秒）
 * @property ntrpScore NTRP 评分
 */
@Parcelize
@Serializable
data class CommunityReportSummary(
    @SerialName("report_id") val reportId: String,
    @SerialName("report_type") val reportType: String,
    @SerialName("comparison_mode") val comparisonMode: String? = null,
    @SerialName("created_at") val createdAt: String,
    @SerialName("duration_ms") val durationMs: Long? = null,
    @SerialName("ntrp_score") val ntrpScore: Double? = null,
) : Parcelable
