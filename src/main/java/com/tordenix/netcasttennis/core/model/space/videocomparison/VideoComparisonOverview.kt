/*
 * A sealed marker type whose implementers must share this package and module.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

sealed interface VideoComparisonOverview
