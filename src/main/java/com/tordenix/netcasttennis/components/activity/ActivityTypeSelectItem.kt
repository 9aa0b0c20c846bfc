/*
 * Draws a selectable activity-type card: a white rounded box holding a row with an icon on the
 * left and a title and subtitle stacked on the right. Every dimension passes through getS and
 * every font size through getFsp. The whole card is one click target that reports to the caller.
 */
package com.tordenix.netcasttennis.components.activity

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN
import com.tordenix.netcasttennis.ui.theme.urbanistStyle

/**
 * The card keeps no selection state: the caller passes selected and must change it in onClick.
 * Selection only swaps which drawable is shown; the background and text look the same either way.
 */
@Composable
fun ActivityTypeSelectItem(
    @DrawableRes selectedIcon: Int,
    @DrawableRes unselectedIcon: Int,
    title: String,
    subTitle: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val width = getS(345)
    val height = getS(110)
    val iconWidth = getS(78)
    // The icon is as tall as the card (both 110), so it fills the card's full height along the
    // left edge.
    val iconHeight = getS(110)
    val spacerWidth = getS(26)
    val titleFontSize = getFsp(24)
    val subTitleFontSize = getFsp(14)
    val cornerRadius = getS(16)
    
    // The card is clickable over its whole area, including the padding-free icon and text, so a
    // tap anywhere fires onClick.
    Box(
        modifier = modifier
            .width(width)
            .height(height)
            .background(
                color = Color.White,
                shape = RoundedCornerShape(cornerRadius)
            )
            .clickable { onClick() }
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // contentDescription is null, so screen readers skip the icon and rely on the title
            // and subtitle text.
            Image(
                painter = painterResource(
                    if (selected) selectedIcon else unselectedIcon
                ),
                contentDescription = null,
                modifier = Modifier
                    .width(iconWidth)
                    .height(iconHeight)
                    .clip(RoundedCornerShape(
                        topStart = cornerRadius,
                        topEnd = 0.dp,
                        bottomEnd = 0.dp,
                        bottomStart = cornerRadius
                    ))
            )
            Spacer(modifier = Modifier.width(spacerWidth))
            // weight(1f) gives the text column the width left after the icon and spacer: 345 - 78
            // - 26 = 241 units before scaling.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(getS(4))
            ) {
                Text(
                    text = title,
                    color = Color(0xFF494949),
                    style = urbanistStyle(
                        fontSize = titleFontSize,
                        fontWeight = FontWeight.Normal
                    )
                )
                // Unlike the title, the subtitle sets its font family, size and weight directly
                // instead of going through urbanistStyle.
                Text(
                    text = subTitle,
                    color = Color(0xFF505050),
                    fontSize = subTitleFontSize,
                    fontWeight = FontWeight.Medium,
                    fontFamily = sourceHanSansCN
                )
            }
        }
    }
}
