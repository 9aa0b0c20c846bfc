package com.tordenix.netcasttennis.core.model.space

/**
 * Filter for mergeAnalysisTimeline; only ALL merges both record kinds before sorting.
 */
enum class AnalysisTab {
    ALL,        // 全部（测速 + 鹰眼）
    SPEED,      // 仅测速
    HAWK_EYE    // 仅鹰眼
}
