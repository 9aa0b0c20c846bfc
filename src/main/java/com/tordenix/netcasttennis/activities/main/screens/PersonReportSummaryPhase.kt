/*
 * Load stages: LOADING while fetching, READY on success, UNAVAILABLE or ERROR on failure.
 */
package com.tordenix.netcasttennis.activities.main.screens

enum class PersonReportSummaryPhase {
    LOADING,
    READY,
    UNAVAILABLE,
    ERROR,
}
