/*
 * Builds a no-argument callback that hands the captured context and UI state to
 * cameraStatusScreenPublishCompletedVideo each time it is invoked.
 */
package com.tordenix.netcasttennis.activities.publishpost.camera

import android.content.Context
import androidx.compose.runtime.State

private fun cameraStatusScreenPublishAction(
    context: Context,
    uiState: State<CameraUiState>
): () -> Unit =
    {
        cameraStatusScreenPublishCompletedVideo(
            context = context,
            uiState = uiState,
        )
    }
