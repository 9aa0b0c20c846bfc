/*
 * Keeps one reusable row-scoped composable lambda that renders the localized confirm label as
 * white, medium-weight 16 fsp text in the sourceHanSansCN font, and returns that same instance
 * from its getter so every caller shares it instead of building a new lambda.
 */
package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN

internal object `ComposableSingletons$CameraActivityKt` {
    private var `lambda$270569743`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.common_confirm),
            color = Color.White,
            fontSize = 16.fsp,
            fontFamily = sourceHanSansCN,
            fontWeight = FontWeight.Medium,
        )
    }

    fun `getLambda$270569743$app_chinaRelease`(): @Composable RowScope.() -> Unit {
        return `lambda$270569743`
    }
}
