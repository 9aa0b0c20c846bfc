/*
 * A sealed marker type whose implementations must sit in this same package and module.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

sealed interface VideoComparisonAiReport
