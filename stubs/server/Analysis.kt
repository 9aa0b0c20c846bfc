package stubs.server

// The AI analysis stand-in (AI analysis is not rebuilt): a task that the app starts (an AI report, an analysed
// post, a video comparison) is processing for ANALYSIS_MILLIS and finished after that. Each service fills the
// finished result from the task's own request (its video, instruction, language, duration); nothing is analysed.

const val ANALYSIS_MILLIS = 4_000L

/** How far a task started at [startedAt] (epoch millis) has come, 0 to 100. */
fun analysisProgress(startedAt: Long): Int =
    ((System.currentTimeMillis() - startedAt) * 100 / ANALYSIS_MILLIS).coerceIn(0, 100).toInt()

fun analysisFinished(startedAt: Long): Boolean = analysisProgress(startedAt) >= 100

private val analysisClock = java.util.concurrent.Executors.newSingleThreadScheduledExecutor { task ->
    Thread(task, "analysis").apply { isDaemon = true }
}

/** Runs [finish] under [store]'s lock once the task started at [startedAt] has finished, as the service would. */
fun whenAnalysed(store: Store, startedAt: Long, finish: () -> Unit) {
    val wait = (startedAt + ANALYSIS_MILLIS - System.currentTimeMillis()).coerceAtLeast(0)
    analysisClock.schedule({ synchronized(store) { finish() } }, wait, java.util.concurrent.TimeUnit.MILLISECONDS)
}
