/*
 * Maps raw clip status strings to enum values.
 */
package com.tordenix.netcasttennis.core.model.space

enum class SpeedClipStatus(
    val status: String
) {
    WAIT_CLIP("WaitClip"),
    COMPLETE("Complete"),
    FAIL("Fail")
    ;
    companion object {
        /**
         * Unknown or differently cased strings yield null.
         */
        fun from(status: String) = entries.firstOrNull { it.status == status }
    }
}
