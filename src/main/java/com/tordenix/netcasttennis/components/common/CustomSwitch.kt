/*
 * Wraps the Material3 Switch with an image thumb and caller-chosen track colors. The switch keeps
 * no state of its own: it shows whatever `checked` holds, so the caller must update that value in
 * onCheckedChange for the switch to move.
 */
package com.tordenix.netcasttennis.components.common

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.tordenix.netcasttennis.components.utils.getS

@Composable
fun CustomSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    checkedTrackColor: Color = Color(0xFF34C759),
    uncheckedTrackColor: Color = Color(0xFF787880).copy(alpha = 0.16f)
) {
    // The transparent unchecked border removes the outline in the off state, and the thumb image
    // is drawn at getS(16) in both states.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        thumbContent = {
            Contents.AppImage(
                modifier = Modifier
                    .size(getS(16)),
                res = "switch_thumb.png",
                contentDescription = null
            )
        },
        colors = SwitchDefaults.colors(
            checkedTrackColor = checkedTrackColor,
            uncheckedTrackColor = uncheckedTrackColor,
            uncheckedBorderColor = Color.Transparent
        )
    )
}
