/*
 * Lays out a full-width settings row with a title at the start and a switch at the end. The row
 * holds no state itself: checked comes from the caller, and each change from CustomSwitch is
 * passed straight to onCheckedChange.
 */
package com.tordenix.netcasttennis.components.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.tordenix.netcasttennis.components.common.CustomSwitch
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin

@Composable
fun SwitchItem(
    modifier: Modifier = Modifier,
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(50.s)
            .padding(horizontal = sectionMargin),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            style = sansCNStyle()
        )
        CustomSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange
        )
    }
}
