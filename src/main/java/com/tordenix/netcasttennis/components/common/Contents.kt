package com.tordenix.netcasttennis.components.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil3.compose.AsyncImage

/**
 * Images shipped in the app's assets folder, named by file.
 */
object Contents {
    @Composable
    fun AppImage(modifier: Modifier = Modifier, res: String, contentDescription: String?) {
        AsyncImage(
            model = "file:///android_asset/$res",
            contentDescription = contentDescription,
            modifier = modifier
        )
    }
}
