/*
 * Holds one composable lambda with a ColumnScope receiver that shows the empty-report message in
 * grey text, centred across the full width.
 */
package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.tordenix.netcasttennis.R

/**
 * 结果页报告为空时的提示文案。
 */
internal object ComposableSingletonsVideoComparisonResultActivityKt {
    /**
     * The string is resolved by stringResource at composition time, not when the object is
     * created.
     */
    val reportEmptyText: @Composable ColumnScope.() -> Unit = {
        Text(
            stringResource(R.string.comparison_report_empty),
            textAlign = TextAlign.Center,
            color = Color(0xFF999999),
            modifier = Modifier.fillMaxWidth()
        )
    }
}
