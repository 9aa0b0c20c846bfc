package com.tordenix.netcasttennis.activities.aireport

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.pingFangStyle

// Draws a label above a value with an optional count unit.
@Composable
private fun ReportStatistic(
    label: String,
    value: String?,
    valueColor: Color,
    showCountUnit: Boolean = false,
) {
    // The 40 minimum width stops short values such as the dash from narrowing the column.
    Column(
        modifier = Modifier.widthIn(min = 40.s),
        verticalArrangement = Arrangement.spacedBy(10.s),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = label,
            style = pingFangStyle(
                fontSize = 10.fsp,
                lineHeight = 10.fsp,
                fontWeight = FontWeight.Medium,
                color = Color(0xFF948C9A),
            ),
        )
        Text(
            text = buildAnnotatedString {
                // A null value shows an em dash placeholder rather than an empty line.
                append(value ?: "—")
                if (showCountUnit) {
                    // The unit span overrides only size and color, 16 against the value's 20 and
                    // fixed grey instead of valueColor. The weight stays SemiBold.
                    withStyle(
                        style = SpanStyle(
                            color = Color(0xFF424242),
                            fontSize = 16.fsp,
                        ),
                    ) {
                        // stringResource works here because buildAnnotatedString is inline, so
                        // this call still runs inside the composable. No space is added between
                        // value and unit.
                        append(stringResource(R.string.ai_report_count_unit))
                    }
                }
            },
            style = pingFangStyle(
                fontSize = 20.fsp,
                lineHeight = 20.fsp,
                fontWeight = FontWeight.SemiBold,
                color = valueColor,
            ),
        )
    }
}
