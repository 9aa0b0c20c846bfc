/*
 * Forwards each speed socket event from a flow to the view model's handler.
 */
package com.tordenix.netcasttennis.activities.publishpost.camera

import com.tordenix.netcasttennis.core.model.space.SpeedSocketEvent

import kotlinx.coroutines.flow.FlowCollector

internal class SpeedEventCollector(private val viewModel: CameraViewModel) : FlowCollector<SpeedSocketEvent> {
    override suspend fun emit(value: SpeedSocketEvent) {
        // Handling runs inside emit, so the next event arrives only after this one returns.
        viewModel.handleSpeedSocketEvent(value)
    }
}
