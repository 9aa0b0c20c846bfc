package com.tordenix.netcasttennis.activities.main.screens

import com.tordenix.netcasttennis.core.model.schedule.Activity

/**
 * Pairs an activity with whether a session already exists for it.
 */
data class ActivityItem(
    val activity: Activity,
    val sessionExists: Boolean
)
