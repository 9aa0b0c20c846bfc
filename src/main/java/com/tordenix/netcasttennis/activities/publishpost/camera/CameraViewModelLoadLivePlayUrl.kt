/*
 * Fetches a camera's live play info and writes its HLS address into the view model's shared UI
 * state.
 */
package com.tordenix.netcasttennis.activities.publishpost.camera

import android.util.Log

import kotlinx.coroutines.flow.update

internal suspend fun CameraViewModel.loadLivePlayUrl(cameraId: String) {
    val result = spaceDataSource.getCameraLivePlayUrl(cameraId)
    // On failure only a debug log is written, so any earlier liveHlsUrl stays as it was.
    result.fold(
        onSuccess = { info ->
            // 空白地址视为无直播地址
            val hlsUrl = info.hlsUrl.ifBlank { null }
            _uiState.update { it.copy(liveHlsUrl = hlsUrl) }
        },
        onFailure = { e ->
            Log.d("CameraViewModel", "refreshLivePlayUrl failed: $e")
        }
    )
}
