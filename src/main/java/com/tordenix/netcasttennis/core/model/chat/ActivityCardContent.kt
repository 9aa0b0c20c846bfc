/*
 * Serializable payload wrapping one Activity, decoded from activity-card message content.
 */
package com.tordenix.netcasttennis.core.model.chat

import com.tordenix.netcasttennis.core.model.schedule.Activity
import kotlinx.serialization.Serializable

@Serializable
data class ActivityCardContent(
    val activity: Activity,
)
