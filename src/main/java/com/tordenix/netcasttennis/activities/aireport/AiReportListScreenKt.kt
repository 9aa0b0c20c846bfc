package com.tordenix.netcasttennis.activities.aireport

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.fillMaxWidth

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.aireport.ReportStatistics

import java.util.Locale

// The statistics card and the divider drawn between its figures.
@Composable
private fun ReportStatisticsCard(
    statistics: ReportStatistics?,
    modifier: Modifier = Modifier
) {
    // Shadow comes before background and padding comes last, so the shadow falls outside the white
    // rounded shape and the white fills the padded area too.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = getS(15),
                shape = RoundedCornerShape(getS(16)),
                spotColor = Color(0x80E3E3E3)
            )
            .background(Color.White, RoundedCornerShape(getS(16)))
            .padding(getS(16)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.size(getS(50)),
            contentAlignment = Alignment.Center
        ) {
            // requiredSize ignores the 50 box limit, so the 55 icon overflows by 2.5 on each side
            // while the row still lays out only 50.
            Image(
                painter = painterResource(R.drawable.ai_report_statistics_icon),
                contentDescription = null,
                modifier = Modifier.requiredSize(getS(55))
            )
        }

        Spacer(modifier = Modifier.width(getS(15)))

        // Weight takes the width left after the icon and spacer, and SpaceBetween spreads the
        // three figures and two dividers across it.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // While statistics is null the value is null and the first two figures pass visible as
            // false.
            ReportStatistic(
                title = stringResource(R.string.person_ai_report_total),
                value = statistics?.totalCount?.toString(),
                valueColor = Color(0xFF424242),
                visible = statistics != null
            )
            StatisticsDivider()
            ReportStatistic(
                title = stringResource(R.string.person_ai_report_month),
                value = statistics?.monthNewCount?.toString(),
                valueColor = Color(0xFF8148DE),
                visible = statistics != null
            )
            StatisticsDivider()
            // Only finite values are shown, with one decimal place
            ReportStatistic(
                title = stringResource(R.string.person_ai_report_highest_ntrp),
                value = statistics?.highestNtrp?.takeIf { it.isFinite() }?.let { "%.1f".format(Locale.US, it) },
                valueColor = Color(0xFF8148DE)
            )
        }
    }
}

/**
 * Its 50 height matches the icon box, so the dividers span the row's height.
 */
@Composable
private fun StatisticsDivider() {
    Box(
        modifier = Modifier
            .width(getS(1))
            .height(getS(50))
            .background(Color(0xFFEEE9F2))
    )
}
