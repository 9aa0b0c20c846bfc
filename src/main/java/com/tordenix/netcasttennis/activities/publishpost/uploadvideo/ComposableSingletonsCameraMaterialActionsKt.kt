/*
 * Holds three reusable composable lambdas, each returned by its own getter. One renders
 * CameraMaterialActions with selection enabled. The other two render MaterialDialogContent, one
 * with selection enabled and one with it disabled. Every click callback passed in is an empty
 * lambda, so these instances only display the components and react to nothing.
 */
package com.tordenix.netcasttennis.activities.publishpost.uploadvideo

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$CameraMaterialActionsKt` {
    private var `lambda$88602897`: @Composable () -> Unit = {
        CameraMaterialActions(
            enableSelectAction = true,
            onSelectActionClick = {},
            onCancelActionClick = {},
        )
    }

    private var `lambda$665898389`: @Composable () -> Unit = {
        MaterialDialogContent(
            enableSelectAction = true,
            onSelectActionClick = {},
            onCancelActionClick = {},
        )
    }

    private var `lambda$1685706728`: @Composable () -> Unit = {
        MaterialDialogContent(
            enableSelectAction = false,
            onSelectActionClick = {},
            onCancelActionClick = {},
        )
    }

    fun `getLambda$_88602897$app_chinaRelease`(): @Composable () -> Unit {
        return `lambda$88602897`
    }

    fun `getLambda$665898389$app_chinaRelease`(): @Composable () -> Unit {
        return `lambda$665898389`
    }

    fun `getLambda$_1685706728$app_chinaRelease`(): @Composable () -> Unit {
        return `lambda$1685706728`
    }
}
