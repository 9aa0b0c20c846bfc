package com.tordenix.netcasttennis.components.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object ScreenAdapter {
    /**
     * 设计稿参考宽度
     *
     * 通常使用设计稿的宽度作为参考宽度，比如 dp 表示设备独立像素（density-independent
     * pixels, dp / dip），如果屏幕的 densityDpi 刚好是 160（dpi 是每英寸（inch）的像素数量（分辨率），
     * dpi160 就是每英寸有 160 个像素），那么 dp = px dp 单位在不同密度的屏幕中都能提供相同的实际布局大小。
     *
     * 使用固定大小比例而非使用百分比会更方便统一设置 UI 元素大小而不改变图标大小
     *
     * UI 设计也有一个参考宽度（比如当前常用设计稿 393*852 pt），1dp 对应设计稿上的 1pt
     */
    const val STANDARD_WIDTH = 393f

    /**
     * See [LocalScreenSize]
     */
    val sw: Dp
        /**
         * Width and height are returned as dp exactly as provided; without a provider they are 393
         * by 852.
         */
        @Composable get() = LocalScreenSize.current.sw.dp

    /**
     * See [LocalScreenSize]
     */
    val sh: Dp
        @Composable get() = LocalScreenSize.current.sh.dp

    /**
     * See [LocalScreenSize]
     */
    val scale: Float
        /**
         * Defaults to 1, so design sizes pass through unchanged.
         */
        @Composable get() = LocalScreenSize.current.scale
}
