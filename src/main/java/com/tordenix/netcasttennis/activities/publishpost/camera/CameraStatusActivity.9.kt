package com.tordenix.netcasttennis.activities.publishpost.camera

// A 60-minute recording costs twice the base points.
private fun recordingPoints(durationMinutes: Int, basePoints: Int): Int {
    return when (durationMinutes) {
        // Only exactly 60 doubles; 90 minutes still returns base points.
        60 -> basePoints * 2
        else -> basePoints
    }
}
