/*
 * Three string constants naming the comparison modes; const vals are inlined wherever they are
 * used.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

object VideoComparisonModes {
  const val SELF_TIMELINE = "self_timeline"
  const val SELF_VS_OTHER = "self_vs_other"
  const val MULTI_CUSTOM = "multi_custom"
}
