package com.tordenix.netcasttennis.activities.publishpost.camera

import com.tordenix.netcasttennis.core.model.space.CameraHawkEyeRecord

// Takes the "HH:mm" part of a timestamp such as "2024-01-01T12:34:56" or "2024-01-01 12:34:56".
private fun displayEventTime(raw: String): String {
    if (raw.isBlank()) return "--:--"
    val timeText = if (raw.contains("T")) {
        raw.substringAfter("T")
    } else {
        // With no space the whole string stays, so "12:34:56" still gives "12:34".
        raw.substringAfterLast(" ")
    }.take(5)
    // A date-only value like "2024-01-01" gives "2024-", so it falls back.
    return if (timeText.contains(":")) timeText else "--:--"
}

// Prefers the hawk-eye result's decision, then the record's own decision.
private fun CameraHawkEyeRecord.displayDecision(): String {
    return when {
        hawkEyeResult.decision.isNotBlank() -> hawkEyeResult.decision
        decision.isNotBlank() -> decision
        else -> "Pending"
    }
}
