package com.tordenix.netcasttennis.activities.aireport

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.tordenix.netcasttennis.core.model.aireport.ReportItem
import com.tordenix.netcasttennis.core.model.aireport.ReportStatistics
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme

@Preview
@Composable
private fun ReportListPreview() {
    // Pinned three minutes after every item's createdTime so relative labels render identically on
    // each run; !! makes a bad literal fail the preview at once.
    val now = parseReportTime("2026-10-13T10:03:00+08:00")!!
    val item = ReportItem(
        id = "preview-video",
        reportType = "video",
        status = "Active",
        analyzeTaskStatus = "AnalyzeSuccess",
        videoStatus = true,
        title = "视频分析报告",
        createdTime = "2026-10-13T10:00:00+08:00",
        updatedTime = "2026-10-13T10:00:00+08:00",
        durationSeconds = 125_000L,
        overallScore = 4.6,
        viewCount = 0L,
        isRead = false
    )
    // The processing and overdue entries differ only in their estimated time relative to the clock
    val reports = listOf(
        item.copy(
            id = "preview-comparison",
            reportType = "comparison",
            compareMode = "self_timeline",
            title = "对比分析报告",
            overallScore = null
        ),
        item,
        item.copy(
            id = "preview-processing",
            reportType = "comparison",
            analyzeTaskStatus = "AnalyzeProcessing",
            videoStatus = false,
            usedTime = 300L
        ),
        item.copy(
            id = "preview-overdue",
            analyzeTaskStatus = "AnalyzeProcessing",
            videoStatus = false,
            usedTime = 120L
        )
    )
    // The fixed clock, not system time, keeps the processing and overdue entries from swapping as
    // real time passes.
    val state = ReportListState(
        reports = reports,
        clock = ReportClock(baseEpochMillis = now)
    )
    NetcastTennisTheme {
        val statistics = ReportStatistics(24L, 8L, 4.6)
        AiReportListScreen(statistics, {}, state, "超级会拉球")
    }
}

@Preview
@Composable
// 预览报告列表不可用时的状态
private fun ReportListUnavailablePreview() {
    NetcastTennisTheme {
        // Only the unavailable fields are set; statistics and reports fall back to their defaults.
        AiReportListScreen(
            uiState = ReportListState(
                unavailable = true,
                unavailableTitle = "成员入驻未开放",
                unavailableMessage = "当前账号暂不可创建 AI 报告。"
            ),
            onCreateReport = {}
        )
    }
}
