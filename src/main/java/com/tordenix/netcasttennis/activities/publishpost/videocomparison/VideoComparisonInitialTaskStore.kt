package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import com.tordenix.netcasttennis.core.model.space.videocomparison.VideoComparisonTask

import java.util.concurrent.ConcurrentHashMap

// Temporary handoff for the just-created task. Authoritative data still comes from the detail endpoint.
internal object VideoComparisonInitialTaskStore {
    private val tasks = ConcurrentHashMap<String, VideoComparisonTask>()

    fun put(task: VideoComparisonTask) {
        tasks[task.id] = task
    }

    /**
     * Removing on read makes the handoff single use. A second take for the same id returns null.
     */
    fun take(taskId: String): VideoComparisonTask? = tasks.remove(taskId)
}
