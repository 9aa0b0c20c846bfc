package com.tordenix.netcasttennis.activities.aireport

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

// Updates the pending report's current time once a second.
private suspend fun pendingReportTicker(clock: ReportClock, now: MutableState<Long>) { while (true) { now.value = clock.nowMillis(); delay(1000.milliseconds) } }
