/*
 * Typed form of the integer hit codes in pushes.
 */
package com.tordenix.netcasttennis.core.model.space

enum class SpeedHitType(val value: Int) {
    SERVE(1),
    STROKE(2);

    companion object {
        /**
         * from(3) returns null.
         */
        fun from(value: Int): SpeedHitType? = entries.find { it.value == value }
    }
}
