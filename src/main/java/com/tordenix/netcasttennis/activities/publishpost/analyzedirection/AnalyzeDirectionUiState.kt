/*
 * Immutable state holding recommendation strings, the optional selected direction, custom
 * instruction text and submission flags, changed by copying.
 */
package com.tordenix.netcasttennis.activities.publishpost.analyzedirection

data class AnalyzeDirectionUiState(
    val recommendations: List<String> = emptyList(),
    val selectedDirection: AnalyzeDirectionSelection? = null,
    val customInstruction: String = "",
    val isSubmitting: Boolean = false,
    val inputLocked: Boolean = false,
    val submitted: Boolean = false
) {
    /**
     * Computed on every read rather than stored, so copies always agree with selectedDirection; it
     * is false while nothing is selected.
     */
    val buttonVisible: Boolean
        get() = selectedDirection != null
}
