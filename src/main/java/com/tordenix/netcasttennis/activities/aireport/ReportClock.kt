/*
 * Estimates current server time by adding monotonic elapsed time since receipt, never negative, to
 * a server timestamp; from() keeps previous when parsing yields null and never moves backward.
 */
package com.tordenix.netcasttennis.activities.aireport

data class ReportClock(
    val serverMillis: Long,
    val receivedNanos: Long = System.nanoTime(),
) {
    fun nowMillis(nanos: Long = System.nanoTime()): Long =
        serverMillis + ((nanos - receivedNanos) / 1_000_000L).coerceAtLeast(0L)

    companion object {
        fun from(serverTime: String, previous: ReportClock? = null): ReportClock? {
            val serverMillis = parseReportTime(serverTime) ?: return previous
            val previousNow = previous?.nowMillis()
            return ReportClock(serverMillis = maxOf(serverMillis, previousNow ?: serverMillis))
        }
    }
}
