/*
 * Renders one tappable settings row with a title on the left and a gray right-arrow icon on the
 * right. Its width comes from the theme's section width and margin, and its height and icon size
 * come from getS. The caller's modifier is extended, and a tap anywhere on the row runs onClick.
 */
package com.tordenix.netcasttennis.components.settings

import androidx.compose.foundation.Image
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sectionWidth

@Composable
fun AboutItem(modifier: Modifier = Modifier, titleText: String, onClick: () -> Unit) {

    // Computed once and used only as the arrow icon's square size.
    val rightIconSize = getS(24)

    // clickable comes before padding, so the tap target covers the full row, including the
    // horizontal margins.
    Row(modifier = modifier.width(sectionWidth).height(getS(50))
        .clickable{
            onClick()
        }
        .padding(horizontal = sectionMargin, vertical = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = titleText,
            style = sansCNStyle()
        )
        // A null contentDescription marks the arrow as decorative, so the title text is what
        // accessibility services read.
        Image(
            painter = painterResource(id = R.drawable.right_arrow_gray_icon),
            contentDescription = null,
            modifier = Modifier.size(rightIconSize),
            contentScale = ContentScale.FillHeight
        )
    }
}
