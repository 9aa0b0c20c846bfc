/*
 * Draws a tappable white card with rounded corners that summarizes a report from a nullable
 * ReportStatistics. PersonReportEntryCard lays out an icon, a title and a subtitle, then a row of
 * three ReportEntryMetric cells with ReportEntryDivider bars between them. Each figure falls back
 * to a dash when statistics is null. Two images are stacked at the card's top-end corner over the
 * Row, outside its layout flow. Two previews render the filled state and the null state.
 */
package com.tordenix.netcasttennis.components.person

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.aireport.ReportStatistics
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import java.util.Locale

@Composable
fun PersonReportEntryCard(
    statistics: ReportStatistics?,
    onClick: () -> Unit,
) {
    // A Box is used so the two trailing images can overlay the Row. clip comes before background
    // and clickable, so both the white fill and the click indication follow the 16.s rounded
    // corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 111.s)
            .clip(RoundedCornerShape(16.s))
            .background(Color.White)
            .clickable(onClick = onClick, role = Role.Button),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.s, vertical = 12.s),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Image(
                painter = painterResource(R.drawable.person_ai_report_icon),
                contentDescription = null,
                modifier = Modifier.size(50.s),
            )
            Spacer(modifier = Modifier.width(15.s))
            // weight(1f) gives this column whatever width is left after the 50.s icon, the 15.s
            // spacer and the trailing 36.s spacer.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.person_ai_report_title),
                    style = pingFangStyle(16.fsp, 16.fsp, FontWeight.SemiBold, Color(0xFF424242)),
                )
                Spacer(modifier = Modifier.height(5.s))
                // The fixed width makes the subtitle wrap at 150.s whatever the card's width is.
                Text(
                    text = stringResource(R.string.person_ai_report_subtitle),
                    modifier = Modifier.width(150.s),
                    style = pingFangStyle(12.fsp, 17.fsp, FontWeight.Medium, Color(0xFF948C9A)),
                )
                Spacer(modifier = Modifier.height(13.s))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A null statistics object shows a dash. Otherwise the raw count is shown
                    // unchanged, for example 5 becomes "5".
                    val total = statistics?.totalCount?.toString() ?: "—"
                    ReportEntryMetric(
                        value = total,
                        label = stringResource(R.string.person_ai_report_total),
                        modifier = Modifier.width(40.s),
                    )
                    ReportEntryDivider()
                    // NaN and infinite values also fall back to the dash. Finite values get one
                    // decimal place, and Locale.US keeps the separator a dot on every device: 4.5
                    // becomes "4.5" and 4.0 becomes "4.0".
                    val highestNtrp = statistics?.highestNtrp
                        ?.takeIf { it.isFinite() }
                        ?.let { String.format(Locale.US, "%.1f", it) }
                        ?: "—"
                    ReportEntryMetric(
                        value = highestNtrp,
                        label = stringResource(R.string.person_ai_report_highest_ntrp),
                        modifier = Modifier.width(40.s),
                    )
                    ReportEntryDivider()
                    // Only positive counts get a plus sign: 1 becomes "+1", while 0 stays "0" and
                    // -2 stays "-2". The dash appears only when statistics itself is null, never
                    // for a zero count.
                    val month = statistics?.let {
                        val count = it.monthNewCount
                        if (count > 0L) "+$count" else count.toString()
                    } ?: "—"
                    ReportEntryMetric(
                        value = month,
                        label = stringResource(R.string.person_ai_report_month),
                        modifier = Modifier.width(40.s),
                    )
                }
            }
            // With the Row's 16.s end padding, text content stops 52.s from the card's edge. The
            // arrow covers 16.s to 37.s from that edge, so the column never runs under it.
            Spacer(modifier = Modifier.width(36.s))
        }
        // The decoration is drawn after the Row, so it paints over any row content beneath it. It
        // has no click handling and no content description, so taps on it still reach the card's
        // clickable, and accessibility services skip it.
        Image(
            painter = painterResource(R.drawable.person_ai_report_decoration),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 12.s, end = 9.s)
                .width(121.138.s)
                .height(90.854.s),
        )
        // The arrow is drawn last, on top of the decoration. Its 16.s end padding lines it up with
        // the Row's horizontal padding.
        Image(
            painter = painterResource(R.drawable.person_ai_report_arrow),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 12.s, end = 16.s)
                .size(21.s),
        )
    }
}

/**
 * A 1.s line is centred in a 34.s slot, which leaves 16.5.s of space on each side between
 * neighbouring metric cells.
 */
@Composable
private fun ReportEntryDivider() {
    Box(
        modifier = Modifier
            .width(34.s)
            .height(25.s),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .width(1.s)
                .height(25.s)
                .background(Color(0xFFEEE9F2)),
        )
    }
}

/**
 * softWrap = false keeps the value and the label on one line each. With TextOverflow.Visible, a
 * label wider than the 40.s cell draws past the cell instead of being clipped or ellipsized.
 */
@Composable
private fun ReportEntryMetric(
    value: String,
    label: String,
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = value,
            softWrap = false,
            style = pingFangStyle(16.fsp, 16.fsp, FontWeight.SemiBold, Color(0xFF424242)),
        )
        Spacer(modifier = Modifier.height(5.s))
        Text(
            text = label,
            style = pingFangStyle(10.fsp, 10.fsp, FontWeight.Medium, Color(0xFF948C9A)),
            overflow = TextOverflow.Visible,
            softWrap = false,
        )
    }
}

/**
 * Renders the card with sample figures, which show as "5", "4.5" and "+1".
 */
@Preview
@Composable
private fun PersonReportEntryPreview() {
    NetcastTennisTheme {
        PersonReportEntryCard(
            statistics = ReportStatistics(totalCount = 5, highestNtrp = 4.5, monthNewCount = 1),
            onClick = {},
        )
    }
}

/**
 * Renders the null state, in which all three metric values show the dash.
 */
@Preview
@Composable
private fun PersonReportEntryUnavailablePreview() {
    NetcastTennisTheme {
        PersonReportEntryCard(
            statistics = null,
            onClick = {},
        )
    }
}
