/*
 * Shows a bottom progress bar for a video analysis job that fakes progress from elapsed time. The
 * overload taking createdAt parses the start time once, then every 200 ms turns the elapsed
 * milliseconds into a percent and passes it to the overload taking Int?. That overload animates
 * the fill width and picks the label text. Progress state is keyed on createdAt, so a new value
 * resets the bar to 0 and restarts the timer loop.
 */
package com.tordenix.netcasttennis.components.publish

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.pingFangStyle

import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import kotlin.math.exp
import kotlin.math.roundToInt
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

private const val ANALYZE_PROGRESS_CAP = 95
/**
 * Worked example: after 40 s, 1 - e^-1 ≈ 0.632, and 0.632 × 95 rounds to 60 percent.
 */
private const val ANALYZE_PROGRESS_TIME_CONSTANT_SECONDS = 40.0
private val analyzeStartDateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

@Composable
fun AnalyzeProcessingProgressBar(
    createdAt: String,
    modifier: Modifier = Modifier
) {
    // Keyed on createdAt so a different job starts again from 0 rather than keeping the old
    // percent.
    var progress by remember(createdAt) { mutableIntStateOf(0) }

    // The effect is cancelled and relaunched when createdAt changes, and isActive ends the loop
    // once it leaves composition.
    LaunchedEffect(createdAt) {
        val startMillis = parseAnalyzeStartMillis(createdAt)
        while (isActive) {
            // A start time later than the device clock gives a negative elapsed time, which is
            // clamped so the bar shows 0.
            progress = analyzeProcessingPercent((System.currentTimeMillis() - startMillis).coerceAtLeast(0L))
            delay(200L.toDuration(DurationUnit.MILLISECONDS))
        }
    }

    AnalyzeProcessingProgressBar(
        progress = progress,
        modifier = modifier
    )
}

@Composable
fun AnalyzeProcessingProgressBar(
    progress: Int?,
    modifier: Modifier = Modifier
) {
    // Null and out-of-range values are clamped to a fraction in 0..1. The 300 ms tween runs longer
    // than the 200 ms tick, so the fill keeps gliding between updates.
    val animatedProgress by animateFloatAsState(
        targetValue = (progress?.coerceIn(0, 100) ?: 0) / 100f,
        animationSpec = tween(
            durationMillis = 300,
            easing = LinearEasing
        ),
        label = "analyzeProcessingProgress"
    )

    Column(
        modifier = modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(
                start = 24.s,
                end = 24.s,
                bottom = 16.s
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = progress?.let {
                stringResource(R.string.analyze_video_processing_progress, it)
            } ?: stringResource(R.string.ai_report_processing),
            style = pingFangStyle(
                fontSize = 14.fsp,
                color = Color.White
            )
        )
        Spacer(modifier = Modifier.height(8.s))
        // A white rounded track with the purple fill inside it, whose width fraction is the
        // animated progress.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(6.s)
                .clip(RoundedCornerShape(50))
                .background(Color.White)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(animatedProgress)
                    .clip(RoundedCornerShape(50))
                    .background(Color(0xFF8148DE))
            )
        }
    }
}

// Approaches the cap exponentially, so progress keeps moving but never reaches completion on its own.
internal fun analyzeProcessingPercent(elapsedMs: Long): Int {
    // Zero or negative elapsed time short-circuits to 0 before exp is evaluated.
    if (elapsedMs <= 0L) return 0
    val elapsedSeconds = elapsedMs / 1_000.0
    val smoothedProgress = 1 - exp(-elapsedSeconds / ANALYZE_PROGRESS_TIME_CONSTANT_SECONDS)
    return (smoothedProgress * ANALYZE_PROGRESS_CAP)
        .roundToInt()
        .coerceIn(0, ANALYZE_PROGRESS_CAP)
}

// Tries the local "yyyy-MM-dd HH:mm:ss" format first, then ISO offset format; falls back to nowMillis.
internal fun parseAnalyzeStartMillis(
    createdAt: String,
    nowMillis: Long = System.currentTimeMillis()
): Long {
    // A blank string yields the current time, so elapsed time and progress start at 0.
    if (createdAt.isBlank()) return nowMillis

    val zoneId = ZoneId.systemDefault()
    // A successful parse returns from the whole function. A format mismatch is caught here and
    // falls through to the offset parse.
    runCatching {
        return LocalDateTime.parse(createdAt, analyzeStartDateTimeFormatter)
            .atZone(zoneId)
            .toInstant()
            .toEpochMilli()
    }

    // Only strings carrying an explicit offset parse here. Anything else ends at nowMillis.
    return runCatching {
        OffsetDateTime.parse(createdAt).toInstant().toEpochMilli()
    }.getOrDefault(nowMillis)
}
