/*
 * A disposal result whose dispose does nothing, so disposing it releases nothing.
 */
package com.tordenix.netcasttennis.components.publish

import androidx.compose.runtime.DisposableEffectResult

private class RankingParticipationSheetDisposable : DisposableEffectResult {
    override fun dispose() {}
}
