/*
 * Pairs an option's value with the text shown for it.
 */
package com.tordenix.netcasttennis.components.club

data class TournamentSelectOption<T>(
    val value: T,
    val label: String
)
