/*
 * Builds the app's text styles for four font families. Each function is a composable that returns
 * a remembered TextStyle, so the same object is reused across recompositions until one of its
 * inputs changes. Every style turns off platform font padding and uses the font size as line
 * height when no line height is set. Each one also keys its cache on ScreenAdapter.scale as well
 * as its own parameters.
 */
package com.tordenix.netcasttennis.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

import com.tordenix.netcasttennis.components.utils.ScreenAdapter
import com.tordenix.netcasttennis.components.utils.getFsp

@Composable
fun sansCNStyle(
    fontSize: TextUnit = getFsp(15),
    lineHeight: TextUnit? = null,
    fontWeight: FontWeight = FontWeight.Normal,
    color: Color = Color(0xFF494949),
): TextStyle {

    // This value is read only to serve as a remember key. The style never uses it, but any change
    // in scale throws away the cached TextStyle and builds a new one.
    val scale = ScreenAdapter.scale

    return remember(scale, fontSize, lineHeight, fontWeight, color) {
        // With no lineHeight given, line height equals the font size, so a 15sp font gets a 15sp line
        // height. Font padding is off so that line height alone sets the vertical space.
        TextStyle(
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            fontFamily = sourceHanSansCN,
            lineHeight = lineHeight ?: fontSize,
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        )
    }
}


/**
 * Built the same way as sansCNStyle, but with the urbanist family, a Medium default weight and a
 * getFsp(20) default size.
 */
@Composable
fun urbanistStyle(
    fontSize: TextUnit = getFsp(20),
    lineHeight: TextUnit? = null,
    fontWeight: FontWeight = FontWeight.Medium,
    color: Color = Color(0xFF5F5F5F),
): TextStyle {

    val scale = ScreenAdapter.scale

    return remember(scale, fontSize, lineHeight, fontWeight, color) {
        TextStyle(
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            fontFamily = urbanist,
            lineHeight = lineHeight ?: fontSize,
            platformStyle = PlatformTextStyle(includeFontPadding = false)

        )
    }
}

/**
 * Weight is fixed at Normal and line height always equals the font size. Callers can change only
 * size and color, so those two and scale are the only cache keys.
 */
@Composable
fun decorativeEnStyle(
    fontSize: TextUnit = getFsp(20),
    color: Color = Color(0xFFB88DFF),
): TextStyle {

    val scale = ScreenAdapter.scale

    return remember(scale, fontSize, color) {
        TextStyle(
            color = color,
            fontSize = fontSize,
            fontWeight = FontWeight.Normal,
            fontFamily = pingFang,
            lineHeight = fontSize,
            platformStyle = PlatformTextStyle(includeFontPadding = false)

        )
    }
}

/**
 * (Regular/400) 字体特效统一定义，支持自定义颜色，字号，字重，行高
 *
 */
@Composable
fun pingFangStyle(
    fontSize: TextUnit = getFsp(16),
    lineHeight: TextUnit? = null,
    fontWeight: FontWeight = FontWeight.Normal,
    color: Color = Color.Black,
): TextStyle {

    // As in the other styles, scale only keys the cache below.
    val scale = ScreenAdapter.scale

    return remember(scale, fontSize, lineHeight, fontWeight, color) {
        TextStyle(
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            fontFamily = pingFang,
            lineHeight = lineHeight ?: fontSize,
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        )
    }
}
