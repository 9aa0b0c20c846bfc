/*
 * Lists rating levels from 1.0 to 7.0 in half-point steps, each with a zero-based index; lookups
 * match a score within 0.01, or else fall back to the nearest level.
 */
package com.tordenix.netcasttennis.components.club

private enum class Ntrp(val index: Int,val score: Double) {
    ONE(0, 1.0),
    TWO(1, 1.5),
    THREE(2, 2.0),
    FOUR(3, 2.5),
    FIVE(4, 3.0),
    SIX(5, 3.5),
    SEVEN(6, 4.0),
    EIGHT(7, 4.5),
    NINE(8, 5.0),
    TEN(9, 5.5),
    ELEVEN(10, 6.0),
    TWELVE(11, 6.5),
    THIRTEEN(12, 7.0);

    companion object {
        fun fromScore(score: Double): Ntrp? {
            return entries.firstOrNull { kotlin.math.abs(it.score - score) < 0.01 }
        }

        fun indexOfScore(score: Double): Int {
            // For example, 3.2 matches nothing, so the nearest level, 3.0, gives index 4.
            return fromScore(score)?.index ?: entries.minBy { kotlin.math.abs(it.score - score) }.index
        }
    }
}
