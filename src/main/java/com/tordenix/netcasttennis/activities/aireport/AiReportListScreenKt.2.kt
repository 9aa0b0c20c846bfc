package com.tordenix.netcasttennis.activities.aireport

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.pingFangStyle

// Toolbar of the AI report list: a sort button that opens the sort menu popup,
// and a button that toggles manage mode.
@Composable
private fun ReportListToolbar(
    sort: ReportSort,
    onSortChange: (ReportSort) -> Unit,
    isManageMode: Boolean,
    onToggleManage: () -> Unit
) {
    // Plain remember, not rememberSaveable, so the open menu does not survive a configuration
    // change.
    var sortMenuExpanded by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = getS(16)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // This Box exists so the popup is positioned relative to the sort button rather than the
        // whole toolbar.
        Box {
            Row(
                modifier = Modifier
                    .height(getS(32))
                    .background(Color.White, RoundedCornerShape(getS(8)))
                    .border(getS(1), Color(0xFFE5E3F0), RoundedCornerShape(getS(8)))
                    .clickable(
                        role = Role.Button,
                        onClick = { sortMenuExpanded = true }
                    )
                    .padding(horizontal = getS(10)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(getS(4))
            ) {
                Text(
                    text = stringResource(sort.labelResource()),
                    style = pingFangStyle(
                        fontSize = getFsp(12),
                        lineHeight = getFsp(17),
                        color = Color(0xFF837D87)
                    )
                )
                // The arrow is decorative; the label text beside it already names the current
                // sort.
                Image(
                    painter = painterResource(R.drawable.ai_report_sort_arrow),
                    contentDescription = null,
                    modifier = Modifier.width(getS(10)).height(getS(6))
                )
            }
            if (sortMenuExpanded) {
                // The popup opens at the top-left of the enclosing Box, over the sort button.
                // Focusable, so back presses and outside taps reach onDismissRequest.
                Popup(
                    alignment = Alignment.TopStart,
                    onDismissRequest = { sortMenuExpanded = false },
                    properties = PopupProperties(focusable = true)
                ) {
                    // The menu closes before the new sort is passed up, so picking an entry always
                    // dismisses the popup, even if the parent keeps the same sort.
                    ReportSortMenu(sort = sort, onSortChange = {
                        sortMenuExpanded = false
                        onSortChange(it)
                    })
                }
            }
        }
        // The icon and its accessibility label both follow manage mode, so the label names the
        // action the tap will take.
        Image(
            painter = painterResource(if (isManageMode) R.drawable.ai_report_manage_active else R.drawable.ai_report_filter),
            contentDescription = stringResource(if (isManageMode) R.string.ai_report_manage_done else R.string.ai_report_manage),
            modifier = Modifier
                .size(getS(22))
                .clickable(
                    role = Role.Button,
                    onClick = onToggleManage
                )
        )
    }
}
