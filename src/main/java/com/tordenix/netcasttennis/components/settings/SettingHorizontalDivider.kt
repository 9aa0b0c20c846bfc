/*
 * Wraps the shared horizontal divider in one fixed color so settings separators match, passing the
 * caller's modifier through unchanged.
 */
package com.tordenix.netcasttennis.components.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.tordenix.netcasttennis.components.common.HorizontalDividerItem

@Composable
fun SettingHorizontalDivider(
    modifier: Modifier = Modifier
) {
    HorizontalDividerItem(
        modifier,
        color = Color(0xFFF5F4F5)
    )
}
