/*
 * Defines Compose FontFamily values that bind bundled font resources to weights and styles, so
 * text can pick a face by FontWeight and FontStyle alone.
 */
package com.tordenix.netcasttennis.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.R

/**
 * Each weight has its own file; the italic entry takes the default Normal weight, so only
 * normal-weight italic text gets a dedicated italic face.
 */
val urbanist = FontFamily(
    Font(R.font.urbanist, FontWeight.Normal),
    Font(R.font.urbanist_bold, FontWeight.Bold),
    Font(R.font.urbanist_medium, FontWeight.Medium),
    Font(R.font.urbanist_light, FontWeight.Light),
    Font(R.font.urbanist_thin, FontWeight.Thin),
    Font(R.font.urbanist_semi_bold, FontWeight.SemiBold),
    Font(R.font.urbanist_extra_bold, FontWeight.ExtraBold),
    Font(R.font.urbanist_extra_light, FontWeight.ExtraLight),
    Font(R.font.urbanist_italic, style = FontStyle.Italic)
)


/**
 * With only three weights listed, Compose picks the nearest one for other requests, for example
 * Bold when SemiBold is asked for.
 */
val sourceHanSansCN = FontFamily(
    Font(R.font.source_han_sans_cn_vf, FontWeight.Normal),
    Font(R.font.source_han_sans_cn_medium, FontWeight.Medium),
    Font(R.font.source_han_sans_cn_bold, FontWeight.Bold)
)


/**
 * Single-face families, so every weight and style draws from one file, with bold or slant
 * synthesized by Compose where needed.
 */
val YShiNewPen = FontFamily(
    Font(R.font.yshi_new_pen_shuti, FontWeight.Normal)
)
val FZShengShi = FontFamily(
    Font(R.font.fz_sheng_shi_kaishus_eb_gb, FontWeight.Normal)
)

val pingFang = FontFamily(
    Font(R.font.pingfang_sc_regular,FontWeight.Normal),
    Font(R.font.pingfang_sc_semibold,FontWeight.SemiBold),
    Font(R.font.pingfang_sc_medium,FontWeight.Medium),
    Font(R.font.pingfang_sc_bold,FontWeight.Bold),
    Font(R.font.pingfang_sc_thin,FontWeight.Thin)
)
