/*
 * Renders a stored video-comparison report in Compose as a tab header, a report body and a
 * save/share bar. ComparisonReportContent decodes the snapshot's overview and AI report once per
 * snapshot. It then chooses a renderer from the tab and the decoded type, for one of three shapes:
 * self over time, self against an opponent, and several participants. Each renderer stacks
 * ReportSection cards of ReportLine text, plus video summary and clip blocks, and turns
 * participant ids into names through a map built from the snapshot. Numbers go through
 * formatScore, formatDelta and formatPercent, which use a US locale so the decimal mark is a dot.
 */
package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.space.ActionClipSampleBlock
import com.tordenix.netcasttennis.components.space.PostVideoResultSummaryBlock
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.aireport.ComparisonReportSnapshot
import com.tordenix.netcasttennis.core.model.space.ActionClipResult
import com.tordenix.netcasttennis.core.model.space.PostVideoResult
import com.tordenix.netcasttennis.core.model.space.videocomparison.CoachSummary
import com.tordenix.netcasttennis.core.model.space.videocomparison.LandingDepthSide
import com.tordenix.netcasttennis.core.model.space.videocomparison.MetricComparisonItem
import com.tordenix.netcasttennis.core.model.space.videocomparison.MultiCustomAiReport
import com.tordenix.netcasttennis.core.model.space.videocomparison.MultiCustomOverview
import com.tordenix.netcasttennis.core.model.space.videocomparison.SelfTimelineAiReport
import com.tordenix.netcasttennis.core.model.space.videocomparison.SelfTimelineOverview
import com.tordenix.netcasttennis.core.model.space.videocomparison.SelfVsOtherAiReport
import com.tordenix.netcasttennis.core.model.space.videocomparison.SelfVsOtherOverview
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import java.util.Locale

/**
 * The two tabs of a comparison report: 0 is the overview, 1 the AI report.
 */
@Composable
fun ComparisonResultTabs(
    selected: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The list index is the tab value passed to onSelect and compared with selected, so a selected
    // value outside 0..1 highlights neither tab.
    val tabs = listOf(R.string.comparison_overview, R.string.comparison_ai_report)
    Row(
        modifier = modifier.padding(vertical = getS(8)),
        horizontalArrangement = Arrangement.spacedBy(getS(24)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        tabs.forEachIndexed { index, titleRes ->
            val isSelected = index == selected
            // The whole column, title and underline together, is the click target for its tab.
            Column(
                modifier = Modifier.clickable { onSelect(index) },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(titleRes),
                    style = sansCNStyle(
                        fontSize = getFsp(15),
                        fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal,
                        color = if (isSelected) Color(0xFF8148DE) else Color(0xFF837D87)
                    )
                )
                Spacer(modifier = Modifier.height(getS(4)))
                // The underline is laid out for both tabs and is only transparent when unselected,
                // so both columns keep the same height and the row does not shift when the
                // selection changes.
                Box(
                    modifier = Modifier
                        .width(getS(24))
                        .height(getS(2))
                        .background(if (isSelected) Color(0xFF8148DE) else Color.Transparent)
                )
            }
        }
    }
}

/**
 * Save and share buttons under a report; both are disabled while an export runs.
 */
@Composable
fun ReportResultBottomBar(
    modifier: Modifier = Modifier,
    onSave: () -> Unit,
    onShare: () -> Unit,
    enabled: Boolean = true,
) {
    Row(
        modifier = modifier
            .background(Color.White)
            .padding(vertical = getS(12)),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both buttons take the same enabled flag, so one export state turns off save and share
        // together.
        ReportResultButton(R.drawable.comparison_save, R.string.comparison_save, enabled, onSave)
        ReportResultButton(R.drawable.comparison_share, R.string.comparison_share, enabled, onShare)
    }
}

@Composable
private fun ReportResultButton(iconRes: Int, textRes: Int, enabled: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .alpha(if (enabled) 1f else 0.5f)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = getS(16), vertical = getS(6)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description; the text beside it carries the label.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(getS(22))
        )
        Spacer(modifier = Modifier.width(getS(6)))
        Text(
            text = stringResource(textRes),
            style = sansCNStyle(fontSize = getFsp(14), color = Color(0xFF424242))
        )
    }
}

/**
 * Body of a comparison report for the given tab. A part that is missing, or whose shape does not
 * fit the comparison mode, shows the empty text.
 */
@Composable
fun ComparisonReportContent(
    result: ComparisonReportSnapshot,
    tab: Int,
    modifier: Modifier = Modifier,
) {
    // remember keyed on the snapshot decodes again only when a different snapshot arrives.
    // runCatching turns a decode failure into null, which falls through to the empty text.
    val overview = remember(result) { runCatching { result.result.decodeOverview() }.getOrNull() }
    val aiReport = remember(result) { runCatching { result.result.decodeAiReport() }.getOrNull() }
    // Participant names by id, for the parts that only carry ids.
    val names = result.participants.associate { it.participantId to it.displayName }
    Column(
        modifier = modifier
            .width(sectionWidth)
            .padding(vertical = getS(12)),
        verticalArrangement = Arrangement.spacedBy(getS(12)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Tab 0 tests only the overview, and any other tab value tests only the AI report, so tab
        // 2 also shows the AI report. A null result, or one of another type, ends in the else
        // line.
        when {
            tab == 0 && overview is SelfTimelineOverview -> SelfTimelineOverviewContent(overview)
            tab == 0 && overview is SelfVsOtherOverview -> SelfVsOtherOverviewContent(overview)
            tab == 0 && overview is MultiCustomOverview -> MultiCustomOverviewContent(overview, names)
            tab != 0 && aiReport is SelfTimelineAiReport -> SelfTimelineAiReportContent(aiReport)
            tab != 0 && aiReport is SelfVsOtherAiReport -> SelfVsOtherAiReportContent(aiReport)
            tab != 0 && aiReport is MultiCustomAiReport -> MultiCustomAiReportContent(aiReport, names)
            else -> ReportLine(stringResource(R.string.comparison_report_empty))
        }
    }
}

@Composable
private fun SelfTimelineOverviewContent(overview: SelfTimelineOverview) {
    val level = overview.levelProgress
    ReportSection(stringResource(R.string.comparison_result_ntrp_level)) {
        // The upgraded flag is checked before delta, so upgraded wins even with a negative delta.
        // Without it, delta -0.5 gives level down, while a delta of 0 or more reads unchanged.
        val change = when {
            level.upgraded -> R.string.comparison_result_level_up
            level.delta < 0 -> R.string.comparison_result_level_down
            else -> R.string.comparison_result_unchanged
        }
        // With pastNtrp 3.0 and presentNtrp 3.5 this reads "3.0 → 3.5" followed by the change
        // text.
        ReportLine("${formatScore(level.pastNtrp)} → ${formatScore(level.presentNtrp)}  ${stringResource(change)}")
        // formatPercent does no scaling, so a nextLevelProgress of 62.4 shows as "62%".
        ReportLine("${stringResource(R.string.comparison_result_next_level)} ${formatPercent(level.nextLevelProgress)}")
        ReportLine(level.summaryText)
    }
    // With an empty map, each participant line starts with the colon and no name.
    CoachSummarySection(overview.coachSummary, emptyMap())
    ReportSection(stringResource(R.string.comparison_result_landing_depth_comparison)) {
        LandingDepthLine(stringResource(R.string.comparison_result_past), overview.landingDepthComparison.past)
        LandingDepthLine(stringResource(R.string.comparison_result_present), overview.landingDepthComparison.present)
        ReportLine(overview.landingDepthComparison.attribution)
    }
    MetricSection(overview.metricComparison)
    ReportSection(stringResource(R.string.comparison_result_key_differences)) {
        overview.dimensionHighlights.forEach { ReportLine("${it.name}：${it.description}") }
    }
}

@Composable
private fun SelfVsOtherOverviewContent(overview: SelfVsOtherOverview) {
    val battle = overview.dimensionBattleSummary
    ReportSection(stringResource(R.string.comparison_result_virtual_match)) {
        // With selfWins 4 and opponentWins 2, the line reads the my-side label, then "4 : 2", then
        // the opponent label.
        ReportLine("${stringResource(R.string.comparison_result_my_side)} ${battle.selfWins} : ${battle.opponentWins} ${stringResource(R.string.comparison_result_opponent)}")
        // Any ties count of 0 or below shows the no-ties text instead of a number.
        ReportLine(
            if (battle.ties > 0) "${stringResource(R.string.comparison_result_tie_count)} ${battle.ties}"
            else stringResource(R.string.comparison_result_no_ties)
        )
        overview.setScores.forEach { ReportLine("${it.selfGames} : ${it.opponentGames}") }
    }
    ReportSection(stringResource(R.string.comparison_result_dimension_ranking)) {
        // Only the strings "self" and "opponent" pick a side; any other winner value, including an
        // empty one, reads as a tie.
        overview.dimensionWinners.forEach { winner ->
            val side = when (winner.winner) {
                "self" -> stringResource(R.string.comparison_result_you_stronger)
                "opponent" -> stringResource(R.string.comparison_result_opponent_stronger)
                else -> stringResource(R.string.comparison_result_tie)
            }
            ReportLine("${winner.label}：$side  ${winner.advantageText}")
        }
    }
    MetricSection(overview.metricComparison)
    ReportSection(stringResource(R.string.comparison_result_landing_depth_comparison)) {
        LandingDepthLine(stringResource(R.string.comparison_result_my_side), overview.landingDepthComparison.me)
        LandingDepthLine(stringResource(R.string.comparison_result_opponent), overview.landingDepthComparison.opponent)
        ReportLine(overview.landingDepthComparison.attribution)
    }
    ReportSection(stringResource(R.string.comparison_result_key_differences)) {
        overview.dimensionGaps.forEach { ReportLine("${it.name}：${it.description}") }
    }
    CoachSummarySection(overview.coachSummary, emptyMap())
}

@Composable
private fun MultiCustomOverviewContent(overview: MultiCustomOverview, names: Map<String, String>) {
    ReportSection(stringResource(R.string.comparison_result_overall_awards)) {
        // Rows are sorted by rank ascending whatever order they arrive in; sortedBy is stable, so
        // equal ranks keep their incoming order.
        overview.overallRanking.sortedBy { it.rank }.forEach {
            ReportLine("${it.rank}. ${it.displayName}  ${formatScore(it.score)}")
        }
    }
    CoachSummarySection(overview.coachSummary, names)
    val quadrant = overview.abilityQuadrant
    ReportSection(stringResource(R.string.comparison_result_ability_quadrant)) {
        ReportLine("X：${quadrant.axisX.label}  Y：${quadrant.axisY.label}")
        // Each point prints as its name followed by both coordinates, e.g. "(3.2, 4.1)".
        quadrant.points.forEach { ReportLine("${it.displayName} (${formatScore(it.x)}, ${formatScore(it.y)})") }
    }
    ReportSection(stringResource(R.string.comparison_result_participant)) {
        overview.participantSnapshots.forEach {
            // An id missing from the names map gives an empty name through orEmpty, so the line
            // starts with the style tag.
            ReportLine("${names[it.participantId].orEmpty()} ${it.styleTag}：${it.highlightStat}")
        }
    }
}

@Composable
private fun SelfTimelineAiReportContent(report: SelfTimelineAiReport) {
    val summary = report.performanceSummary
    ReportSection(stringResource(R.string.comparison_result_video_analysis)) {
        ReportLine(summary.ntrpSummary)
        ReportLine("${stringResource(R.string.comparison_result_exciting_rounds)} ${summary.roundCount}  ${stringResource(R.string.comparison_result_key_actions)} ${summary.actionCount}")
        // Tags are joined with "、"; an empty list still prints the label and colon, since the
        // whole line is not blank.
        ReportLine("${stringResource(R.string.comparison_result_strengths)}：${summary.strengthTags.joinToString("、")}")
        ReportLine("${stringResource(R.string.comparison_result_needs_improvement)}：${summary.improveTags.joinToString("、")}")
        ReportLine("${stringResource(R.string.comparison_result_next_stage_focus)}：${summary.nextStageAdvice}")
    }
    ReportSection(stringResource(R.string.comparison_result_ai_metrics_scores)) {
        report.dimensionScores.forEach {
            ReportLine("${it.label}  ${formatScore(it.score)} (${formatDelta(it.delta)})")
        }
    }
    DescriptionSection(report.comprehensiveDescription)
    VideoSnapshot(stringResource(R.string.comparison_result_present), report.presentVideoSnapshot)
    VideoSnapshot(stringResource(R.string.comparison_result_past), report.pastVideoSnapshot)
    SampleClips(report.sampleActionClipResults)
}

@Composable
private fun SelfVsOtherAiReportContent(report: SelfVsOtherAiReport) {
    val overview = report.videoOverview
    ReportSection(stringResource(R.string.comparison_result_video_analysis)) {
        // Both players share one line format, the own side first.
        listOf(overview.me, overview.opponent).forEach {
            ReportLine("${it.displayName}  ${stringResource(R.string.comparison_result_exciting_rounds)} ${it.roundCount}  ${stringResource(R.string.comparison_result_key_actions)} ${it.actionCount}")
        }
        ReportLine(overview.comparisonInsight)
    }
    ReportSection(stringResource(R.string.comparison_result_phase_comparison)) {
        report.phaseComparison.forEach {
            // The phase name is set in bold as a sub-heading above the two sides' texts for that
            // phase.
            ReportLine(it.phase, bold = true)
            ReportLine("${stringResource(R.string.comparison_result_your_phase)}：${it.selfText}")
            ReportLine("${stringResource(R.string.comparison_result_opponent_phase)}：${it.opponentText}")
        }
    }
    DescriptionSection(report.comprehensiveDescription)
    VideoSnapshot(stringResource(R.string.comparison_result_your_video), report.selfVideoSnapshot)
    VideoSnapshot(stringResource(R.string.comparison_result_opponent), report.opponentVideoSnapshot)
    SampleClips(report.sampleActionClipResults)
}

@Composable
private fun MultiCustomAiReportContent(report: MultiCustomAiReport, names: Map<String, String>) {
    ReportSection(stringResource(R.string.comparison_result_key_differences)) {
        report.keyDifferences.forEach { ReportLine("${it.dimension}：${it.description}") }
        ReportLine(report.groupInsight)
        report.pairwiseHighlights.forEach {
            // Both ids are looked up in the names map; e.g. A above B with gapPct 12.0 prints "A >
            // B 12%" followed by the text.
            ReportLine("${names[it.higherParticipantId].orEmpty()} > ${names[it.lowerParticipantId].orEmpty()} ${formatPercent(it.gapPct)}  ${it.text}")
        }
    }
    DescriptionSection(report.comprehensiveDescription)
    report.participantVideoSnapshots.forEach {
        // The snapshot's title line carries the name, style tag and both counts, and is set in
        // bold by VideoSnapshot.
        VideoSnapshot(
            "${it.displayName} ${it.styleTag}  ${stringResource(R.string.comparison_result_exciting_rounds)} ${it.roundCount}  ${stringResource(R.string.comparison_result_key_actions)} ${it.actionCount}",
            it.postVideoResult
        )
    }
}

@Composable
private fun CoachSummarySection(summary: CoachSummary, names: Map<String, String>) {
    ReportSection(stringResource(R.string.comparison_result_ai_coach_summary)) {
        ReportLine(summary.headline, bold = true)
        ReportLine(summary.body)
        // Names come from the map the caller passes; an unknown id leaves the name empty.
        summary.participantSummaries.forEach { ReportLine("${names[it.participantId].orEmpty()}：${it.text}") }
    }
}

@Composable
private fun MetricSection(items: List<MetricComparisonItem>) {
    ReportSection(stringResource(R.string.comparison_result_metrics_comparison)) {
        items.forEach {
            // An item carries either past and present or me and opponent; the elvis takes
            // whichever is set, and a side with neither prints "—". E.g. past 3.2, present 3.6 and
            // delta 0.4 give "3.2 → 3.6 (+0.4)".
            val first = it.past ?: it.me
            val second = it.present ?: it.opponent
            ReportLine("${it.label}  ${first?.let(::formatScore) ?: "—"} → ${second?.let(::formatScore) ?: "—"} (${formatDelta(it.delta)})")
        }
    }
}

@Composable
private fun LandingDepthLine(label: String, side: LandingDepthSide) {
    // The three zone shares print in a fixed order: high pressure, control, transition.
    ReportLine(
        "$label  ${stringResource(R.string.comparison_result_high_pressure_zone)} ${formatPercent(side.highPressurePct)}  " +
            "${stringResource(R.string.comparison_result_control_zone)} ${formatPercent(side.controlPct)}  " +
            "${stringResource(R.string.comparison_result_transition_zone)} ${formatPercent(side.transitionPct)}"
    )
}

@Composable
private fun DescriptionSection(lines: List<String>) {
    // An empty list returns before the card is drawn, so no titled card appears with nothing in
    // it.
    if (lines.isEmpty()) return
    ReportSection(stringResource(R.string.comparison_ai_report)) {
        lines.forEach { ReportLine(it) }
    }
}

@Composable
private fun VideoSnapshot(title: String, result: PostVideoResult) {
    ReportLine(title, bold = true)
    // The bold title sits directly above the video summary block.
    PostVideoResultSummaryBlock(postVideoResult = result)
}

@Composable
private fun SampleClips(clips: List<ActionClipResult>) {
    // Clips are stacked in list order; an empty list draws nothing.
    clips.forEach { ActionClipSampleBlock(actionClipResult = it) }
}

@Composable
private fun ReportSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    // The card is sectionWidth wide and padded by getS(14) on every side; ReportLine's width is
    // sized against that padding.
    Column(
        modifier = Modifier
            .width(sectionWidth)
            .background(Color(0xFFF8F5FF), RoundedCornerShape(getS(16)))
            .padding(getS(14)),
        verticalArrangement = Arrangement.spacedBy(getS(6))
    ) {
        Text(
            text = title,
            style = sansCNStyle(fontSize = getFsp(16), fontWeight = FontWeight.Medium, color = Color(0xFF8148DE))
        )
        content()
    }
}

@Composable
private fun ReportLine(text: String, bold: Boolean = false) {
    // Blank text returns early, so an empty field leaves no empty row and no extra spacing in the
    // card.
    if (text.isBlank()) return
    Text(
        text = text,
        modifier = Modifier.width(sectionWidth - getS(28)),
        style = sansCNStyle(
            fontSize = getFsp(13),
            lineHeight = getFsp(19),
            fontWeight = if (bold) FontWeight.Medium else FontWeight.Normal,
            color = Color(0xFF424242)
        )
    )
}

/**
 * Rounds to one decimal place, e.g. 3.456 becomes "3.5".
 */
private fun formatScore(value: Double): String = String.format(Locale.US, "%.1f", value)

/**
 * The plus flag shows the sign on positive values and zero: 0.4 becomes "+0.4", 0.0 becomes "+0.0"
 * and -1.04 becomes "-1.0".
 */
private fun formatDelta(value: Double): String = String.format(Locale.US, "%+.1f", value)

/**
 * Rounds to a whole number and "%%" adds a literal percent sign, so 62.4 becomes "62%".
 */
private fun formatPercent(value: Double): String = String.format(Locale.US, "%.0f%%", value)
