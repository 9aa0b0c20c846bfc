/*
 * Holds report totals decoded by kotlinx.serialization from snake_case JSON keys, with an optional
 * highest NTRP value.
 */
package com.tordenix.netcasttennis.core.model.aireport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When highest_ntrp is missing from the JSON, the default makes it decode as null.
 */
@Serializable
data class ReportStatistics(
    @SerialName("total_count")
    val totalCount: Long,
    @SerialName("month_new_count")
    val monthNewCount: Long,
    @SerialName("highest_ntrp")
    val highestNtrp: Double? = null,
)
