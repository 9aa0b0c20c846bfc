/*
 * The user's direction choice: a recommendation by list position, or the custom instruction.
 */
package com.tordenix.netcasttennis.activities.publishpost.analyzedirection

sealed interface AnalyzeDirectionSelection {
    data class Recommendation(val index: Int) : AnalyzeDirectionSelection

    data object Custom : AnalyzeDirectionSelection
}
