/*
 * Supplies layout sizes for the UI: two helpers read window insets through an Activity and convert
 * them from pixels to dp, while Composable getters pass fixed sizes through s or read status and
 * navigation bar insets from Compose WindowInsets.
 */
package com.tordenix.netcasttennis.ui.theme

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.tordenix.netcasttennis.components.utils.s

/**
 * Divides by screen density, for example 126 px at density 3.0 gives 42.0 dp.
 */
fun pxToDp(context: Context, px: Double): Double {
    return px / context.resources.displayMetrics.density
}

fun getBottomNavBarHeight(context: Context): Dp {
    // The cast throws ClassCastException when context is not an Activity; rootWindowInsets is null
    // before the view is attached, which gives 0 dp.
    val rootWindowInsets = (context as Activity).window.decorView.rootWindowInsets
    return Dp(pxToDp(context, (rootWindowInsets?.systemWindowInsetBottom?: 0).toDouble()).toFloat())
}

fun getTopBarHeight (context: Context): Dp {
    val rootWindowInsets = (context as Activity).window.decorView.rootWindowInsets
    return Dp(pxToDp(context, (rootWindowInsets?.systemWindowInsetTop ?: 0).toDouble()).toFloat())
}

@get:Composable
val sectionWidth: Dp
    get() = 361.s

@get:Composable
val sectionMargin: Dp
    get() = 16.s

@get:Composable
val appTextBarHeight: Dp
    get() = 52.s

val personSectionBarHeight: Dp
    @Composable
    get() = 48.s

/**
 * Adds the current status bar inset, so this getter can only be read during composition.
 */
@get:Composable
val personInfoLayerHeight: Dp
    get() = 290.s + topBarHeight

@get:Composable
val bottomTabBarHeight: Dp
    get() = 70.s

@get:Composable
val bottomTabBarWidth: Dp
    get() = 373.s

@get:Composable
val bottomButtonHeight: Dp
    get() = 56.s

@get:Composable
val borderWidth: Dp
    get() = 1.s

/**
 * Reads insets through Compose, so unlike getBottomNavBarHeight it needs no Activity or Context.
 */
val bottomNavBarHeight: Dp
    @Composable
    get() = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

val topBarHeight: Dp
    @Composable
    get()  = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
