/*
 * Immutable screen state whose defaults are all null or false, so ActivityDetailUiState() means
 * nothing is loaded and manage mode is off.
 */
package com.tordenix.netcasttennis.activities.activity

import com.tordenix.netcasttennis.core.model.schedule.Activity

data class ActivityDetailUiState(
    val activity: Activity? = null,
    val isLoading: Boolean = false,
    val manageAttenders: Boolean = false,
    val sessionExists: Boolean = false,
)
