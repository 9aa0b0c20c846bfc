package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import com.tordenix.netcasttennis.core.model.space.videocomparison.VideoComparisonTask

/**
 * 结果页状态：对比任务、加载中标记与错误信息。
 */
internal data class ResultUiState(
    val task: VideoComparisonTask? = null,
    val loading: Boolean = true,
    val error: String? = null
)
