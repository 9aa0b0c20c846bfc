/*
 * Maps NTRP ratings from 1.0 to 7.0 in half steps to display resources: a text label, fill and
 * border colours, and a hint background. Each entry serializes as its value string. fromScore
 * turns a numeric score into an entry, which callers then read for these resources.
 */
package com.tordenix.netcasttennis.core.model.sport

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.utils.toPrecision
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class NtrpScoreLevel(val value: String) {
    /**
     * Serial names equal the value strings, so JSON carries "3.5" rather than the constant name
     * S35.
     */
    @SerialName("1.0")
    S10("1.0"),

    @SerialName("1.5")
    S15("1.5"),

    @SerialName("2.0")
    S20("2.0"),

    @SerialName("2.5")
    S25("2.5"),

    @SerialName("3.0")
    S30("3.0"),

    @SerialName("3.5")
    S35("3.5"),

    @SerialName("4.0")
    S40("4.0"),

    @SerialName("4.5")
    S45("4.5"),

    @SerialName("5.0")
    S50("5.0"),

    @SerialName("5.5")
    S55("5.5"),

    @SerialName("6.0")
    S60("6.0"),

    @SerialName("6.5")
    S65("6.5"),

    @SerialName("7.0")
    S70("7.0");

    /**
     * Labels group levels unevenly, e.g. 5.5 through 7.0 share one. This when has no else branch,
     * so each new entry needs a branch here.
     */
    val levelTextRes: Int
        get() = when (this) {
            S10, S15 -> R.string.ntrp_level_beginner
            S20 -> R.string.ntrp_level_entry
            S25 -> R.string.ntrp_level_elementary
            S30, S35 -> R.string.ntrp_level_intermediate
            S40 -> R.string.ntrp_level_upper_intermediate
            S45, S50 -> R.string.ntrp_level_advanced
            S55, S60, S65, S70 -> R.string.ntrp_level_professional
        }

    /**
     * Six-digit hex strings without a leading '#'. These five bands differ from the label groups:
     * 4.0 shares 3.0's colour but has its own label.
     */
    val levelColor: String
        get() = when (this) {
            S10, S15 -> "B8E62D"
            S20, S25 -> "2ECBFF"
            S30, S35, S40 -> "2E69FF"
            S45, S50 -> "8148DE"
            S55, S60, S65, S70 -> "F060DC"
        }

    /**
     * Uses the same five bands as levelColor, so the two must change together.
     */
    val levelBorderColor: String
        get() = when (this) {
            S10, S15 -> "AADB19"
            S20, S25 -> "11BCF5"
            S30, S35, S40 -> "1154FF"
            S45, S50 -> "7333DC"
            S55, S60, S65, S70 -> "E44AD0"
        }

    /**
     * Unlike the grouped properties, every entry has its own drawable.
     */
    fun getLevelBlockHintBg(): Int {
        return when (this) {
            S10 -> R.drawable.ntrp_hint_bg_s10
            S15 -> R.drawable.ntrp_hint_bg_s15
            S20 -> R.drawable.ntrp_hint_bg_s20
            S25 -> R.drawable.ntrp_hint_bg_s25
            S30 -> R.drawable.ntrp_hint_bg_s30
            S35 -> R.drawable.ntrp_hint_bg_s35
            S40 -> R.drawable.ntrp_hint_bg_s40
            S45 -> R.drawable.ntrp_hint_bg_s45
            S50 -> R.drawable.ntrp_hint_bg_s50
            S55 -> R.drawable.ntrp_hint_bg_s55
            S60 -> R.drawable.ntrp_hint_bg_s60
            S65 -> R.drawable.ntrp_hint_bg_s65
            S70 -> R.drawable.ntrp_hint_bg_s70
        }
    }

    companion object {
        /**
         * 根据评分查找对应的 NTRP 等级
         * 会先将 score 截取到半分：score*2 取整 /2
         * @param score 评分，如 3.5, 4.0 等
         * @return 对应的 NtrpScoreLevel，找不到则返回 S10
         */
        fun fromScore(score: Double): NtrpScoreLevel {
            // 截取到半分：score*2 取整 /2
            val halfStepScore = (score * 2).toInt() / 2.0
            // Truncates rather than rounds, e.g. 3.9 → 7.8 → 7 → 3.5. If no entry's value equals
            // the toPrecision output, the result is S10.
            return entries.firstOrNull { it.value == halfStepScore.toPrecision() } ?: S10
        }
    }
}
