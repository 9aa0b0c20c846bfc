/*
 * Groups the string identifiers for analysis-point items in one object, so callers compare against
 * shared constants.
 */
package com.tordenix.netcasttennis.core.model.user

/**
 * 分析点数相关常量
 */
object AnalyzePointConstants {
    const val TWENTY_POINT = "TwentyAnalyzePoint"
    const val ONE_HUNDRED_POINT = "OneHundredAnalyzePoint"
    const val TWO_HUNDRED_POINT = "TwoHundredAnalyzePoint"
    /**
     * Names ending in 2 are separate strings, not aliases; TWO_HUNDRED_POINT and
     * TWO_HUNDRED_POINT2 differ.
     */
    const val TWO_HUNDRED_POINT2 = "TwoHundredAnalyzePoint2"
    const val FOUR_HUNDRED_POINT2 = "FourHundredAnalyzePoint2"
    const val SIX_HUNDRED_POINT2 = "SixHundredAnalyzePoint2"
    const val ONE_HUNDRED_POINT2 = "OneHundredAnalyzePoint2"
}
