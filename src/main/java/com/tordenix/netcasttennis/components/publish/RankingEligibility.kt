/*
 * Holds three pass/fail checks for whether a published match counts toward the ranking, and counts
 * how many of them failed. evaluate builds the checks from raw inputs.
 */
package com.tordenix.netcasttennis.components.publish

data class RankingEligibility(
    val nameValid: Boolean,
    val isPublic: Boolean,
    val durationValid: Boolean
) {
    /**
     * Each false flag adds one. A public match with a blank name and a duration of 30.0 gives 2.
     */
    val failedCount: Int
        get() = listOf(nameValid, isPublic, durationValid).count { !it }

    companion object {
        /**
         * The name passes only if it is non-blank and isDefaultRankingAuthorName rejects it for
         * serialIndex. A duration of exactly 40.0 passes.
         */
        fun evaluate(
            userName: String,
            serialIndex: String,
            isPublic: Boolean,
            duration: Double
        ) = RankingEligibility(
            nameValid = userName.isNotBlank() && !isDefaultRankingAuthorName(userName, serialIndex),
            isPublic = isPublic,
            durationValid = duration >= 40.0
        )
    }
}
