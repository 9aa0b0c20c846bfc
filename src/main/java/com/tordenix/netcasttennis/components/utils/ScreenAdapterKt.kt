@file:JvmName("ScreenAdapterKt")

package com.tordenix.netcasttennis.components.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Ambient local for providing corresponding screen-size-related parameters.
 */
val LocalScreenSize = staticCompositionLocalOf { ScreenSize(1f, ScreenAdapter.STANDARD_WIDTH, 852f) }

/**
 * Int size e.g. `20.s`
 */
val Int.s: Dp
    /**
     * Example: with scale 1.1, 20.s gives 22.dp; with the default scale of 1 it gives 20.dp.
     */
    @Composable get() = (this * ScreenAdapter.scale).dp

/**
 * Float size e.g. `20f.s`
 */
val Float.s: Dp
    @Composable get() = (this * ScreenAdapter.scale).dp

/**
 * 传进来的值是以设计稿为准的，在不同屏幕上会根据屏幕 dp 和设计稿 dp 的比值进行放缩，并确保和 UI 图标尺寸等比例
 */
val Double.s: Dp
    @Composable get() = (this * ScreenAdapter.scale).toFloat().dp

/**
 * Int size e.g. `20.fsp`
 */
val Int.fsp: TextUnit
    /**
     * Scaled the same way as .s; sp then still applies the system font scale when text is drawn.
     */
    @Composable get() = (this * ScreenAdapter.scale).sp

/**
 * Float size e.g. `20f.fsp`
 */
val Float.fsp: TextUnit
    @Composable get() = (this * ScreenAdapter.scale).sp

/**
 * 传进来的值是以设计稿为准的，按屏幕比例放缩后转换为 sp
 */
val Double.fsp: TextUnit
    @Composable get() = (this * ScreenAdapter.scale).sp

/**
 * Call forms of [s] and [fsp] that the screens use: `getS(20)`, `20.getS()`, `getFsp(14)`, `14.getFsp()`.
 */
@Composable
fun getS(value: Number): Dp = (value.toFloat() * ScreenAdapter.scale).dp

@Composable
@JvmName("getSOf")
fun Number.getS(): Dp = getS(this)

@Composable
fun getFsp(value: Number): TextUnit = (value.toFloat() * ScreenAdapter.scale).sp

@Composable
@JvmName("getFspOf")
fun Number.getFsp(): TextUnit = getFsp(this)
