/*
 * Renders a read-only settings row that puts a label on the left and its value on the right. It
 * uses the same width, height and margins as AboutItem but has no icon, click handler or modifier
 * parameter.
 */
package com.tordenix.netcasttennis.components.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sectionWidth

@Composable
fun AccountManagementItem(label: String, content: String) {

    // SpaceBetween pushes the two texts to opposite edges of the fixed-size row.
    Row(modifier = Modifier.width(sectionWidth).height(getS(50))
        .padding(horizontal = sectionMargin, vertical = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            style = sansCNStyle()
        )

        Text(
            text = content,
            style = sansCNStyle()
        )
    }
}
