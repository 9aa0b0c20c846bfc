package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.space.AnalysisTab
import com.tordenix.netcasttennis.core.model.space.CameraAnalysisItem
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN

// Panel with the analysis tab filters and the events of the selected tab.
@Composable
private fun CameraEventPanel(
    panelWidth: Dp,
    analysisTab: AnalysisTab,
    events: List<CameraAnalysisItem>,
    onTabChange: (AnalysisTab) -> Unit,
    onShareClick: (String, String) -> Unit,
) {
    // Background and border share the same 14.s rounded shape so the outline follows the fill.
    // Padding comes after both, so content sits inside the border.
    Column(
        modifier = Modifier
            .width(panelWidth)
            .background(
                Color(0xE6081326),
                RoundedCornerShape(14.s),
            )
            .border(
                1.s,
                Color(0xFF243656),
                RoundedCornerShape(14.s),
            )
            .padding(16.s),
        verticalArrangement = Arrangement.spacedBy(18.s),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.s),
        ) {
            Text(
                stringResource(R.string.camera_page_match_events),
                color = Color.White,
                fontSize = 15.fsp,
                fontWeight = FontWeight.Medium,
                fontFamily = sourceHanSansCN,
            )
            // Horizontal scroll keeps the three filter buttons reachable when panelWidth is too
            // narrow to fit them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(9.s),
                verticalAlignment = Alignment.Top,
            ) {
                // Selection is plain equality with analysisTab, so at most one button is
                // highlighted. Clicking the one already selected still calls onTabChange.
                EventFilterButton(
                    label = stringResource(R.string.camera_page_analysis_tab_all),
                    selected = analysisTab == AnalysisTab.ALL,
                    onClick = { onTabChange(AnalysisTab.ALL) }
                )
                EventFilterButton(
                    label = stringResource(R.string.camera_page_analysis_tab_speed),
                    selected = analysisTab == AnalysisTab.SPEED,
                    onClick = { onTabChange(AnalysisTab.SPEED) }
                )
                EventFilterButton(
                    label = stringResource(R.string.camera_page_analysis_tab_hawk_eye_analysis),
                    selected = analysisTab == AnalysisTab.HAWK_EYE,
                    onClick = { onTabChange(AnalysisTab.HAWK_EYE) }
                )
            }
        }

        // An empty list shows a centred placeholder in place of the rows. The filter row above
        // stays visible, so the user can still switch tabs.
        if (events.isEmpty()) {
            Text(
                stringResource(R.string.camera_page_no_events),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.s),
                color = Color.White.copy(alpha = 0.32f),
                fontSize = 16.fsp,
                fontWeight = FontWeight.Medium,
                fontFamily = sourceHanSansCN,
                textAlign = TextAlign.Center,
            )
        } else {
            // This is a plain Column, not a lazy list, so every event row is composed at once.
            Column {
                // Speed and hawk-eye rows both receive the same onShareClick callback.
                events.forEachIndexed { index, event ->
                    when (event) {
                        is CameraAnalysisItem.Speed -> SpeedEventRow(
                            record = event.record,
                            onShareClick = onShareClick,
                        )

                        is CameraAnalysisItem.HawkEye -> HawkEyeEventRow(
                            record = event.record,
                            onShareClick = onShareClick,
                        )
                    }
                    // Dividers go only between rows, so 3 events draw 2 lines and none sits below
                    // the last row. Each divider is inset 84.s from the start edge.
                    if (index != events.lastIndex) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 84.s)
                                .height(1.s)
                                .background(Color.White.copy(alpha = 0.16f))
                        )
                    }
                }
            }
        }
    }
}
