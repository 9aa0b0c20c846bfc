/*
 * Wraps the app's content in MaterialTheme. First it provides screen-size data, turns off ripples
 * and pins font scaling, so every composable inside sees these values.
 */
package com.tordenix.netcasttennis.ui.theme

import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

import com.tordenix.netcasttennis.components.utils.LocalScreenSize
import com.tordenix.netcasttennis.components.utils.ScreenAdapter
import com.tordenix.netcasttennis.components.utils.ScreenSize

@Composable
fun NetcastTennisTheme(
    content: @Composable () -> Unit
) {
    // Reading LocalConfiguration.current makes this recompose on configuration changes such as
    // rotation, so ScreenSize is recomputed from the new width and height.
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.toFloat()
    val screenHeight = configuration.screenHeightDp.toFloat()
    // A null ripple configuration removes material3 ripples. The new Density keeps the device
    // density but fixes fontScale at 1, so the system font-size setting does not enlarge sp text.
    CompositionLocalProvider(
        // Scale is relative to a 393dp design width
        LocalScreenSize provides ScreenSize(
            screenWidth / ScreenAdapter.STANDARD_WIDTH,
            screenWidth,
            screenHeight
        ),
        LocalRippleConfiguration provides null,
        LocalDensity provides Density(LocalDensity.current.density, fontScale = 1f),

        ) {

        MaterialTheme(
            content = content
        )
    }

}
