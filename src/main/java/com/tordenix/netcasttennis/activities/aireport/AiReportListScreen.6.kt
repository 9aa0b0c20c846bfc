package com.tordenix.netcasttennis.activities.aireport

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.pingFangStyle

// Tab row of the AI report list screen for picking a report type.
@Composable
private fun ReportTypeTabs(selectedIndex: Int, onSelect: (Int) -> Unit) {
    // Reordering these entries changes which index each tab reports.
    val tabs = listOf(
        R.string.ai_report_tab_all,
        R.string.ai_report_tab_comparison,
        R.string.ai_report_tab_video
    )
    // 整行底部灰线。
    Box(Modifier.fillMaxWidth()) {
        // Drawn before the Row so that the selected tab's 2-unit underline paints over this 1-unit
        // line where they overlap.
        Box(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(getS(1))
                .background(Color(0xFFECEAF5))
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = getS(16))
                .selectableGroup(),
            horizontalArrangement = Arrangement.spacedBy(getS(20)),
            verticalAlignment = Alignment.Top
        ) {
            // The list order defines the index given to onSelect, and no tab is highlighted when
            // selectedIndex is outside 0..2.
            tabs.forEachIndexed { index, titleRes ->
                val isSelected = index == selectedIndex
                // The 48 minimum keeps short labels wide enough to tap, and the underline below
                // fills this same width.
                Box(
                    modifier = Modifier
                        // 按文字测宽
                        .width(IntrinsicSize.Max)
                        .widthIn(min = getS(48))
                        .height(getS(32))
                        .selectable(
                            selected = isSelected,
                            role = Role.Tab,
                            onClick = remember(onSelect, index) { { onSelect(index) } }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(titleRes),
                        style = pingFangStyle(
                            fontSize = 12.getFsp(),
                            lineHeight = 17.getFsp(),
                            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Medium,
                            color = if (isSelected) Color(0xFF6B4EFF) else Color(0xFF837D87)
                        )
                    )
                    if (isSelected) {
                        // Every tab is 32 tall and the Row has no vertical padding, so this
                        // underline sits on the row's bottom edge, on top of the gray line.
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .fillMaxWidth()
                                .height(getS(2))
                                .background(Color(0xFF6B4EFF))
                        )
                    }
                }
            }
        }
    }
}
