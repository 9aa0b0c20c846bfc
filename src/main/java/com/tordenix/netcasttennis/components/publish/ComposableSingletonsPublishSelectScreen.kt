/*
 * Holds one shared composable lambda, created once when the object loads, that draws
 * PublishSelectScreen.
 */
package com.tordenix.netcasttennis.components.publish

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("ClassName", "NonAsciiCharacters")
internal object `ComposableSingletons$PublishSelectScreenKt` {
  internal val `lambda$_401651131` = composableLambdaInstance(-401651131, false) @Composable {
    // All four callbacks are empty lambdas, so invoking any of them from the screen does nothing.
    PublishSelectScreen(
      onPublish = {},
      onPreview = {},
      onCancel = {},
      onConfirmContent = {},
    )
  } as (Composer, Int) -> Unit
}
