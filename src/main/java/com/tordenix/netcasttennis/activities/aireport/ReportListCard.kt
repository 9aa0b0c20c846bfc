/*
 * Renders one AI report as a fixed-height list card. ReportListCard reads the analysis and report
 * status to pick finished, processing or failed, then draws a cover and either the completed or
 * the pending body, with a delete button on top in manage mode. The pending body keeps a "now"
 * timestamp that pendingReportTicker refreshes from the ReportClock while processing and the
 * lifecycle is at least STARTED; it hands that timestamp to estimateReportProgress, whose percent,
 * remainingMinutes and overdue values choose the texts. Shared helpers show the owner, creation
 * time, duration and tags, and missing or unparsable values become an em dash.
 */
package com.tordenix.netcasttennis.activities.aireport

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.aireport.ReportItem
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.ui.theme.urbanistStyle
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

@Composable
fun ReportListCard(
    item: ReportItem,
    nickname: String,
    avatar: String,
    clock: ReportClock?,
    modifier: Modifier = Modifier,
    manageMode: Boolean = false,
    deleting: Boolean = false,
    deleteEnabled: Boolean = true,
    onDelete: () -> Unit = {},
    onView: () -> Unit = {}
) {
    // Only these exact strings count as processing or success. Any other analysisStatus value
    // falls through to the failed branch of PendingReportBody.
    val processing = item.analysisStatus == "AnalyzeProcessing"
    val success = item.analysisStatus == "AnalyzeSuccess"
    // In manage mode, an active, deletable report can be deleted whether it succeeded or failed,
    // but never while its analysis is still processing.
    val showDelete = manageMode && item.canDelete && item.status == "Active" && !processing
    // A Box rather than a plain Row lets the delete button overlay the bottom-end corner of the
    // card.
    Box(
        modifier
            .fillMaxWidth()
            .height(getS(114)),
        contentAlignment = Alignment.TopStart
    ) {
        // The clip comes before clickable, so the ripple stays inside the rounded corners. The
        // padding comes after clickable, so the padded area is tappable too. The card opens only
        // for successful, active reports outside manage mode; in manage mode only the delete
        // button reacts.
        Row(
            Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(getS(16)))
                .background(Color.White, RoundedCornerShape(getS(16)))
                .border(getS(1), Color(0xFFEEE9F2), RoundedCornerShape(getS(16)))
                .clickable(
                    enabled = success && item.status == "Active" && !manageMode,
                    onClickLabel = stringResource(R.string.ai_report_view),
                    role = Role.Button,
                    onClick = onView
                )
                .padding(horizontal = getS(16), vertical = getS(12)),
            horizontalArrangement = Arrangement.spacedBy(getS(12)),
            verticalAlignment = Alignment.Top
        ) {
            ReportCover(item, processing, success)
            // The pending body reserves 32 units at its end when delete is visible, so its text
            // stops before the 32-unit button. The completed body makes that room itself with a
            // trailing Spacer.
            if (success) CompletedReportBody(
                item,
                nickname,
                avatar,
                Modifier.weight(1f),
                showDelete
            ) else PendingReportBody(
                item,
                nickname,
                avatar,
                clock,
                processing,
                Modifier
                    .weight(1f)
                    .padding(end = if (showDelete) getS(32) else getS(0))
            )
        }
        // The button is drawn after the Row, so it sits above the card and takes its taps. Its
        // click is disabled while a delete is running or when deleteEnabled is false, and a
        // spinner replaces the icon while deleting.
        if (showDelete) Box(
            Modifier
                .align(Alignment.BottomEnd)
                .padding(bottom = getS(5), end = getS(10))
                .size(getS(32))
                .clickable(
                    enabled = deleteEnabled && !deleting,
                    role = Role.Button,
                    onClick = onDelete
                ),
            contentAlignment = Alignment.Center
        ) {
            if (deleting) CircularProgressIndicator(
                Modifier.size(getS(18)),
                Color(0xFFFF543D),
                strokeWidth = getS(1)
            ) else Image(
                painterResource(R.drawable.ai_report_delete),
                stringResource(R.string.ai_report_delete),
                Modifier.size(getS(18))
            )
        }
    }
}

/**
 * Draws the 111×90 cover. A successful report shows its cover image under a play ring, a
 * processing one shows a spinner, and a failed one keeps only the tinted background. The type
 * badge is drawn in every case.
 */
@Composable
private fun ReportCover(item: ReportItem, processing: Boolean, success: Boolean) {
    Box(
        Modifier
            .width(getS(111))
            .height(getS(90))
            .clip(RoundedCornerShape(getS(10)))
            .background(Color(0xFFF8F5FF)),
        contentAlignment = Alignment.TopStart
    ) {
        if (success) {
            AsyncImage(
                item.coverUrl,
                null,
                Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            Box(
                Modifier
                    .align(Alignment.Center)
                    .size(getS(19))
                    .border(getS(1), Color.White, CircleShape),
                contentAlignment = Alignment.Center
            ) { Image(painterResource(R.drawable.ai_report_cover_play), null, Modifier.size(getS(9))) }
        } else if (processing) CircularProgressIndicator(
            Modifier
                .align(Alignment.Center)
                .size(getS(30)),
            Color(0xFF8148DE),
            strokeWidth = getS(2),
            trackColor = Color(0xFFEEE9E5)
        )
        // Only reportType "comparison" gets the comparison badge. "video" and any unrecognised
        // type use the video badge.
        val comparison = item.reportType == "comparison"
        Box(
            Modifier
                .align(Alignment.TopStart)
                .width(getS(57.503))
                .height(getS(21.875)),
            contentAlignment = Alignment.TopStart
        ) {
            // The badge artwork is mirrored horizontally through scaleX = -1. The label is a
            // separate Text, so it is not mirrored.
            Image(
                painterResource(
                    if (comparison) R.drawable.ai_report_comparison_badge else R.drawable.ai_report_video_badge
                ),
                null,
                Modifier
                    .fillMaxSize()
                    .graphicsLayer { scaleX = -1f })
            Text(
                stringResource(
                    if (comparison) R.string.ai_report_badge_comparison else R.string.ai_report_badge_video
                ),
                Modifier.padding(start = getS(9.31), top = getS(2.94)),
                maxLines = 1,
                style = pingFangStyle(
                    getFsp(8),
                    getFsp(11),
                    FontWeight.SemiBold,
                    Color.White
                )
            )
        }
    }
}

/**
 * Lays out a finished report in two rows: the title with a "view" affordance, then owner, date and
 * tags. Video reports add an NTRP score column on the right.
 */
@Composable
private fun CompletedReportBody(
    item: ReportItem,
    nickname: String,
    avatar: String,
    modifier: Modifier,
    showDelete: Boolean
) {
    Column(
        modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(getS(6)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                item.title,
                Modifier.weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = pingFangStyle(
                    getFsp(14),
                    getFsp(20),
                    FontWeight.SemiBold,
                    Color(0xFF1A1A2E)
                )
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(getS(5)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    stringResource(R.string.ai_report_view),
                    style = pingFangStyle(
                        getFsp(12),
                        getFsp(17),
                        FontWeight.SemiBold,
                        Color(0xFF8148DE)
                    )
                )
                Image(
                    painterResource(R.drawable.ai_report_detail_arrow),
                    null,
                    Modifier
                        .width(getS(5.59))
                        .height(getS(8.924))
                )
            }
        }
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(getS(5)),
            verticalAlignment = Alignment.Top
        ) {
            // The fixed 60-unit height with SpaceBetween spreads owner, date and tags evenly,
            // whatever their text lengths.
            Column(
                Modifier
                    .weight(1f)
                    .height(getS(60)),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                ReportOwner(nickname, avatar)
                ReportCreatedAt(item.createdAt)
                Row(
                    horizontalArrangement = Arrangement.spacedBy(getS(4)),
                    verticalAlignment = Alignment.Top
                ) {
                    // With weight(1f, false) a tag can shrink and ellipsize when space runs short,
                    // but it is not stretched to fill the row.
                    ReportTag(reportDuration(item), Modifier.weight(1f, false))
                    // Known comparisonMode values map to their own labels. Otherwise a "video"
                    // report gets the video mode label and anything else gets the generic
                    // comparison text; for example, a null mode on a "comparison" report shows
                    // ai_report_badge_comparison.
                    val mode = when (item.comparisonMode) {
                        "self_timeline" -> R.string.ai_report_mode_self
                        "self_vs_other" -> R.string.ai_report_mode_other
                        "multi_custom" -> R.string.ai_report_mode_group
                        else -> if (item.reportType == "video") R.string.ai_report_mode_video else R.string.ai_report_badge_comparison
                    }
                    ReportTag(stringResource(mode), Modifier.weight(1f, false))
                }
            }
            // The -7 offset moves the column up and left without changing its measured size, so
            // the Row still reserves a full 50 units for it. Non-video reports in delete mode get
            // a 32-unit Spacer instead, clearing the overlaid button.
            if (item.reportType == "video") Column(
                Modifier
                    .width(getS(50))
                    .offset(x = getS(-7), y = getS(-7)),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(getS(7))
            ) {
                Image(
                    painterResource(R.drawable.ai_report_ntrp_label),
                    null,
                    Modifier
                        .width(getS(49.492))
                        .height(getS(19.812))
                )
                // Only finite scores within 1.0..7.0 are shown; 0.0, 7.5 or NaN display "—".
                // Locale.US keeps a dot as the decimal separator, so 3.46 renders as "3.5".
                val score = item.ntrpScore?.takeIf { it.isFinite() && it in 1.0..7.0 }
                Text(
                    score?.let { String.format(Locale.US, "%.1f", it) } ?: "—",
                    style = urbanistStyle(
                        getFsp(20),
                        getFsp(20),
                        FontWeight.SemiBold,
                        Color(0xFF8148DE)
                    )
                )
            } else if (showDelete) Spacer(Modifier.width(getS(32)))
        }
    }
}

/**
 * Shows a processing or failed report. It keeps a ticking timestamp only while processing, so the
 * progress estimate and remaining time update without new data from the caller.
 */
@Composable
private fun PendingReportBody(
    item: ReportItem,
    nickname: String,
    avatar: String,
    clock: ReportClock?,
    processing: Boolean,
    modifier: Modifier
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // The timestamp is remembered per clock instance, so a new clock restarts it from that clock's
    // current time. A null clock leaves it null.
    val now = remember(clock) { mutableStateOf<Long?>(clock?.nowMillis()) }
    // The effect restarts when the owner, clock or processing flag changes. repeatOnLifecycle runs
    // the ticker only while STARTED, cancels it below that, and relaunches it when the screen
    // returns. Without processing or a clock the effect ends at once and the timestamp keeps its
    // initial value.
    LaunchedEffect(lifecycleOwner, clock, processing) {
        if (processing && clock != null) lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            pendingReportTicker(clock, now)
        }
    }
    // Each write to now.value triggers a recomposition, so the estimate is recomputed about once a
    // second. A null result falls back to the generic texts below.
    val progress = estimateReportProgress(item, now.value)
    Column(
        modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        // Checks run in priority order: an inactive report is "unavailable" even while processing,
        // then failure, then the percent when an estimate exists, else the plain processing text.
        val title = when {
            item.status != "Active" -> stringResource(R.string.ai_report_card_unavailable)
            !processing -> stringResource(R.string.ai_report_analysis_failed)
            progress != null -> stringResource(
                R.string.ai_report_processing_percent,
                progress.percent
            )

            else -> stringResource(R.string.ai_report_processing)
        }
        Text(
            title,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = pingFangStyle(
                getFsp(14),
                getFsp(20),
                FontWeight.SemiBold,
                Color(0xFF8148DE)
            )
        )
        // Anything not processing gets the failure hint, including inactive reports. Remaining
        // minutes appear only while the estimate exists and is not overdue; otherwise the generic
        // wait text shows.
        Text(
            when {
                !processing -> stringResource(R.string.ai_report_failed_hint)
                progress != null && !progress.overdue -> stringResource(
                    R.string.ai_report_remaining_minutes,
                    progress.remainingMinutes
                )

                else -> stringResource(R.string.ai_report_wait)
            },
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = pingFangStyle(getFsp(12), getFsp(17), color = Color(0xFF9C9083))
        )
        ReportOwner(nickname, avatar)
        ReportCreatedAt(item.createdAt)
    }
}

/**
 * Shows a 20-unit round avatar, with a tinted background while it loads, beside the nickname
 * ellipsized to one line.
 */
@Composable
private fun ReportOwner(nickname: String, avatar: String) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(getS(5)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            avatar, null,
            Modifier
                .size(getS(20))
                .clip(CircleShape)
                .background(Color(0xFFF0EEF9)), contentScale = ContentScale.Crop
        )
        Text(
            nickname,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = pingFangStyle(
                getFsp(11),
                getFsp(16),
                FontWeight.Medium,
                Color(0xFF8C8CA1)
            )
        )
    }
}

/**
 * Instant.parse needs an ISO-8601 instant with a zone designator such as a trailing Z. The result
 * is shown in the device zone as year/month/day hour:minute, and any parse failure shows "—".
 */
@Composable
private fun ReportCreatedAt(value: String) {
    // Keyed only on the string, so parsing reruns when the value changes. A change of the device
    // time zone while the card stays composed is not picked up.
    val text = remember(value) {
        runCatching {
            DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm").withZone(ZoneId.systemDefault())
                .format(Instant.parse(value))
        }.getOrDefault("—")
    }
    Text(
        text,
        maxLines = 1,
        style = pingFangStyle(
            getFsp(11),
            getFsp(16),
            FontWeight.Medium,
            Color(0xFF837D87)
        )
    )
}

/**
 * A small, single-line, ellipsized label on a rounded tinted chip, shared by the duration and mode
 * tags.
 */
@Composable
private fun ReportTag(text: String, modifier: Modifier) = Text(
    text,
    modifier
        .background(Color(0xFFF0EEF9), RoundedCornerShape(getS(4)))
        .padding(horizontal = getS(6), vertical = getS(2)),
    maxLines = 1,
    overflow = TextOverflow.Ellipsis,
    style = pingFangStyle(
        getFsp(8),
        getFsp(10),
        FontWeight.Medium,
        Color(0xFF424242)
    )
)

@Composable
private fun reportDuration(item: ReportItem): String {
    val seconds = item.durationMs?.takeIf { it >= 0 }?.div(1000)
        ?: item.durationSeconds?.takeIf { it.isFinite() && it >= 0 }?.toLong()
    // Hours appear only from 3600 seconds up. 3725000 ms gives 3725 s and "1:02:05"; 125 s gives
    // "2:05", with minutes unpadded.
    val value = seconds?.let {
        if (it >= 3600) String.format(
            Locale.US,
            "%d:%02d:%02d",
            it / 3600,
            it / 60 % 60,
            it % 60
        ) else String.format(Locale.US, "%d:%02d", it / 60, it % 60)
    } ?: "—"
    // Comparison reports label the value as a total duration; every other type uses the plain
    // duration label.
    return stringResource(
        if (item.reportType == "comparison") R.string.ai_report_total_duration else R.string.ai_report_duration,
        value
    )
}

// Updates the pending report's current time once a second.
private suspend fun pendingReportTicker(clock: ReportClock, now: MutableState<Long?>) { while (true) { now.value = clock.nowMillis(); delay(1000.milliseconds) } }
