package com.tordenix.netcasttennis.components.common

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.tordenix.netcasttennis.ui.theme.borderWidth
import com.tordenix.netcasttennis.ui.theme.sectionWidth

/**
 * Custom Horizontal Divider
 *
 * @param modifier Modifier
 * @param width Dp
 * @param color Color
 * @param thickness Dp
 */
@Suppress("MagicNumber", "ktlint:standard:function-naming")
@Composable
fun HorizontalDividerItem(
  modifier: Modifier = Modifier,
  width: Dp = sectionWidth,
  color: Color = DividerDefaults.color,
  thickness: Dp = borderWidth,
) {
  // The caller's modifier is chained after the fixed width, so a later width in it cannot widen
  // the divider beyond width.
  HorizontalDivider(
    modifier = Modifier.width(width).then(modifier),
    thickness = thickness,
    color = color,
  )
}

/**
 * Custom Vertical Divider
 *
 * @param modifier Modifier
 * @param height Dp
 * @param color Color (default: Color(0xFFE7E7E7))
 * @param thickness Dp (default: borderWidth)
 */
@Suppress("MagicNumber", "ktlint:standard:function-naming")
@Composable
fun VerticalDividerItem(
  modifier: Modifier = Modifier,
  height: Dp,
  color: Color = Color(0xFFE7E7E7),
  thickness: Dp = borderWidth,
) {
  // The fixed height comes first, and the caller's modifier is chained after it, so the caller
  // cannot make the line taller than height.
  VerticalDivider(
    thickness = thickness,
    color = color,
    modifier = Modifier.height(height).then(modifier),
  )
}
