/*
 * Draws a fixed-width settings row with a leading icon, a title and a trailing arrow, and reports
 * taps through the caller's onClick. The caller supplies only the icon resource and the text.
 * Sizes, spacing and text style come from shared theme values, so every row built with it lines up
 * the same way.
 */
package com.tordenix.netcasttennis.components.settings

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sectionWidth

/**
 * Settings row with an icon, a label and a trailing arrow. Taps are reported through onClick.
 */
@Composable
fun SettingForwardItem(
    modifier: Modifier = Modifier,
    @DrawableRes
    iconRes: Int,
    title: String,
    onClick: () -> Unit
) {
    // Shared by the leading icon and the trailing arrow, so both take the same square box.
    val iconSize = 24.s
    val rowHeight = 50.s
    val rightArrowIcon = R.drawable.right_arrow_gray_icon
    // Children sit in order icon, title, arrow, with sectionMargin between each pair, centered
    // vertically within rowHeight.
    Row(
        modifier = modifier
            .width(sectionWidth)
            .height(rowHeight)
            // Nearly transparent background keeps the whole row area clickable
            .background(Color.White.copy(alpha = 0.0001f))
            .padding(sectionMargin)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(sectionMargin),
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(iconSize),
            contentScale = ContentScale.FillHeight,
        )
        // Weight 1 gives the title all the width left after both icons and the gaps, which pushes
        // the arrow to the row's end and keeps a long title from crowding it out.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = sansCNStyle(),
        )
        // FillHeight scales the arrow to the box height while keeping its aspect ratio.
        Image(
            painter = painterResource(rightArrowIcon),
            contentDescription = null,
            modifier = Modifier.size(iconSize),
            contentScale = ContentScale.FillHeight,
        )
    }
}
