/*
 * Carries a multi-participant video comparison decoded from snake_case JSON keys: the ranking, a
 * coach summary, an ability quadrant and per-participant snapshots.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Implements VideoComparisonOverview, so callers can hold this result as that type.
 */
@Serializable
data class MultiCustomOverview(
    @SerialName("overall_ranking")
    val overallRanking: List<OverallRankingItem>,
    @SerialName("coach_summary")
    val coachSummary: CoachSummary,
    @SerialName("ability_quadrant")
    val abilityQuadrant: AbilityQuadrant,
    @SerialName("participant_snapshots")
    val participantSnapshots: List<ParticipantSnapshot>
) : VideoComparisonOverview
