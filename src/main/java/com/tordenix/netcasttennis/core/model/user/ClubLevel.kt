/*
 * Defines the club tiers, each with a display label resource, a point value and gradient brushes
 * for the label fill and border, and turns server strings into a tier. fromApiValue does the
 * parsing: it checks English names first, then the Chinese level text, and falls back to the
 * lowest tier.
 */
package com.tordenix.netcasttennis.core.model.user

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.tordenix.netcasttennis.R

/**
 * 俱乐部等级
 */
enum class ClubLevel(
    val level: String,
    val labelRes: Int,
    val point: Int,
    val labelColor: Brush,
    val labelBorderColor: Brush
) {
    // 起航级 20分
    EMERGING(
        level = "起航级",
        labelRes = R.string.club_level_emerging,
        point = 20,
        labelColor = Brush.horizontalGradient(colors = listOf(Color(0xFF6DF3A9), Color(0xFF8FFF53))),
        labelBorderColor = Brush.horizontalGradient(colors = listOf(Color(0xFF8148DE), Color(0xFF87F46C))),
    ),
    // 挑战级 50分
    CHALLENGER(
        level = "挑战级",
        labelRes = R.string.club_level_challenger,
        point = 50,
        labelColor = Brush.horizontalGradient(colors = listOf(Color(0xFF6DCFF3), Color(0xFF8BA4FF))),
        labelBorderColor = Brush.horizontalGradient(colors = listOf(Color(0xFF8148DE), Color(0xFF8B9CFF))),
    ),
    // 精英级 100分
    ELITE(
        level = "精英级",
        labelRes = R.string.club_level_elite,
        point = 100,
        labelColor = Brush.horizontalGradient(colors = listOf(Color(0xFFB273FF), Color(0xFFD27FFF))),
        labelBorderColor = Brush.horizontalGradient(colors = listOf(Color(0xFF8148DE), Color(0xFFD17EFF))),
    ),
    /**
     * The semicolon ends the entry list so the companion object can follow.
     */
    ;

    companion object {
        /**
         * Matching is exact and case-sensitive; for example "elite" or an empty string matches
         * neither step and returns EMERGING, so unknown values never throw.
         */
        fun fromApiValue(value: String): ClubLevel {
            // 先尝试匹配英文等级名
            when (value) {
                "Emerging" -> return EMERGING
                "Challenger" -> return CHALLENGER
                "Elite" -> return ELITE
            }
            // 再尝试匹配中文等级名
            return entries.firstOrNull { it.level == value }
                ?: EMERGING
        }
    }
}
