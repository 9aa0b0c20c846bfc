package com.tordenix.netcasttennis.activities.settings.report

/**
 *举报提交状态枚举
 *
 *
 *状态流转：
 *WAITING -> SUBMITTING -> SUCCESS
 *              ↓
 *           WAITING (失败时)
 */
enum class SubmitStatus {
    WAITING, // 等待用户输入
    SUBMITTING, // 提交中
    /**
     * Nothing here sets the status back from SUCCESS, so later submissions are ignored.
     */
    SUCCESS // 提交成功
}
