/*
 * Lists the series formats with their serialized names and maps each one to a title and a subtitle
 * string resource. Both `when` blocks cover every constant with no else branch, so a new constant
 * needs a branch in each.
 */
package com.tordenix.netcasttennis.core.model.schedule

import com.tordenix.netcasttennis.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 系列赛制，序列化字符串为 `RoundRobin` / `Elimination`。
 */
@Serializable
enum class TournamentFormat(val value: String) {
    @SerialName("RoundRobin")
    ROUND_ROBIN("RoundRobin"),

    @SerialName("Elimination")
    ELIMINATION("Elimination");

    fun titleStringRes(): Int =
        when (this) {
            ROUND_ROBIN -> R.string.activity_format_round_robin_title
            // The elimination format shows the knockout strings.
            ELIMINATION -> R.string.activity_format_knockout_title
        }

    fun subtitleStringRes(): Int =
        when (this) {
            ROUND_ROBIN -> R.string.activity_format_round_robin_subtitle
            ELIMINATION -> R.string.activity_format_knockout_subtitle
        }
}
