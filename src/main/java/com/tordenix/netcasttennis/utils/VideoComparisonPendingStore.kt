/*
 * Remembers one in-progress video comparison task id per user and per comparison mode in MMKV.
 * Before each read, an older single-slot entry, one task id plus its mode per user, is moved into
 * the per-mode key. resolvePendingTask checks the stored id against the server and keeps it only
 * while the task is processing or succeeded, clearing it otherwise. Modes outside the accepted
 * list and blank or "0" user ids read as empty and are never written.
 */
package com.tordenix.netcasttennis.utils

import com.tordenix.netcasttennis.core.model.space.PostStatus
import com.tordenix.netcasttennis.core.model.space.videocomparison.VideoComparisonTask
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource

private const val MODE_KEY_PREFIX = "VIDEO_COMPARISON_PENDING_MODE_"

private const val TASK_ID_KEY_PREFIX = "VIDEO_COMPARISON_PENDING_TASK_ID_"

private val comparisonModes = listOf(
    "self_timeline",
    "self_vs_other",
    "multi_custom",
)

object VideoComparisonPendingStore {
    /** 视频对比进行中任务缓存：按登录用户与对比模式分别保存，避免不同模式的任务互相覆盖。 */

    suspend fun resolvePendingTask(
        spaceDataSource: SpaceDataSource,
        comparisonMode: String,
        userId: String = AccountUtil.getUser().id,
    ): Result<VideoComparisonTask?> {
        val taskId = getTaskId(comparisonMode, userId)
        // When no id is stored, this returns without a network call.
        if (taskId.isBlank()) return Result.success(null)

        // A failed request is passed on as a failure and leaves the cache unchanged.
        return spaceDataSource.getVideoComparisonDetail(taskId).map { detail ->
            when (detail.taskStatus) {
                PostStatus.ANALYZE_PROCESSING,
                PostStatus.ANALYZE_SUCCESS -> {
                    // Re-saving uses the mode the server reports and also removes any leftover
                    // legacy entry for the user.
                    save(detail.id, detail.comparisonMode, userId)
                    detail
                }

                else -> {
                    clearMode(comparisonMode, userId)
                    null
                }
            }
        }
    }

    fun getTaskId(
        comparisonMode: String,
        userId: String = AccountUtil.getUser().id,
    ): String {
        if (!isValidUserId(userId) || comparisonMode !in comparisonModes) return ""
        migrateLegacyCache(comparisonMode, userId)
        return MMKVUtil.getString(taskKey(userId, comparisonMode))
    }

    fun save(
        taskId: String,
        comparisonMode: String,
        userId: String = AccountUtil.getUser().id,
    ) {
        // A task id of "0" is rejected just like a blank one.
        if (
            isValidUserId(userId) &&
            taskId.isNotBlank() &&
            taskId != "0" &&
            comparisonMode in comparisonModes
        ) {
            clearLegacyCache(userId)
            MMKVUtil.put(taskKey(userId, comparisonMode), taskId)
        }
    }

    fun clearMode(
        comparisonMode: String,
        userId: String = AccountUtil.getUser().id,
    ) {
        if (isValidUserId(userId) && comparisonMode in comparisonModes) {
            MMKVUtil.removeKey(taskKey(userId, comparisonMode))
        }
    }

    fun clear(userId: String = AccountUtil.getUser().id) {
        if (!isValidUserId(userId)) return
        comparisonModes.forEach { mode -> clearMode(mode, userId) }
        clearLegacyCache(userId)
    }

    fun clearIfMatches(
        taskId: String,
        comparisonMode: String,
        userId: String = AccountUtil.getUser().id,
    ) {
        if (taskId.isNotBlank() && getTaskId(comparisonMode, userId) == taskId) {
            clearMode(comparisonMode, userId)
        }
    }

    // For example, user "42" with mode "multi_custom" gives
    // VIDEO_COMPARISON_PENDING_TASK_ID_42_multi_custom. The legacy key is the same prefix followed
    // by the user id alone.
    private fun taskKey(userId: String, comparisonMode: String) =
        "${TASK_ID_KEY_PREFIX}${userId}_$comparisonMode"


    private fun migrateLegacyCache(comparisonMode: String, userId: String) {
        val legacyMode = MMKVUtil.getString("${MODE_KEY_PREFIX}$userId")
        val legacyTaskId = MMKVUtil.getString("${TASK_ID_KEY_PREFIX}$userId")
        // Migration runs only when the legacy mode matches the mode being read. An entry for
        // another mode stays until that mode is read or any save clears it.
        if (legacyMode == comparisonMode && legacyTaskId.isNotBlank()) {
            MMKVUtil.put(taskKey(userId, comparisonMode), legacyTaskId)
            clearLegacyCache(userId)
        }
    }

    private fun clearLegacyCache(userId: String) {
        MMKVUtil.removeKey("${TASK_ID_KEY_PREFIX}$userId")
        MMKVUtil.removeKey("${MODE_KEY_PREFIX}$userId")
    }

    private fun isValidUserId(userId: String) = userId.isNotBlank() && userId != "0"
}
