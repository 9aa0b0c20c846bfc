/*
 * Lists Hawk-Eye ruling outcomes, each paired with a string that from maps back to the enum value.
 */
package com.tordenix.netcasttennis.core.model.space

import kotlinx.serialization.Serializable

/**
 * 鹰眼系统判决
 */
@Serializable
enum class HawkEyeDecision(val decision: String) {
    PENDING("Pending"), // 待判决
    IN("In"),           // 界内
    OUT("Out")          // 界外

    ;

    companion object {
        fun from(decision: String): HawkEyeDecision? {
            // The match is exact and case-sensitive, so "in" or an unknown string yields null.
            return entries.find { it.decision == decision }
        }
    }
}
