/*
 * Draws one full-width, fixed-height tappable row: an optional leading icon and a title on the
 * left, and a value text with an optional gray arrow on the right. Children are centered
 * vertically, and a tap anywhere in the row calls onClick.
 */
package com.tordenix.netcasttennis.components.activity

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN
import com.tordenix.netcasttennis.ui.theme.urbanist

/**
 * icon is a drawable resource id. When it is null, the image and the gap after it are both
 * skipped. rightTextFontSize only affects the right-hand text; the title keeps its fixed size.
 */
@Composable
fun ActivityInfoItem(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int? = null,
    title: String,
    rightText: String,
    rightTextFontSize: Float = 18f,
    showRightArrow: Boolean = true,
    onClick: () -> Unit,
) {
    val iconSize = getS(24)
    val itemHeight = getS(50)
    // This gap sits between the icon and the title and before the arrow. It is two scaled units
    // narrower than sectionMargin.
    val horizontalMargin = sectionMargin - getS(2)

    // Without an icon, the text is indented by the icon's width so rows stay aligned
    val leftOffset = if (icon != null) horizontalMargin else sectionMargin + iconSize
    // The clickable modifier comes after fillMaxWidth and height, so the hit area is the whole
    // row, not just its text.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(itemHeight)
            .background(Color.White.copy(alpha = 0.0001f))
            .clickable { onClick.invoke() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(leftOffset))
        if (icon != null) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier.size(iconSize)
            )
            Spacer(modifier = Modifier.width(horizontalMargin))
        }

        Text(
            title,
            color = Color(0xFF494949),
            fontSize = getFsp(16),
            fontWeight = FontWeight.Medium,
            fontFamily = sourceHanSansCN,
        )

        // The weighted spacer takes all leftover width. This pushes rightText and the arrow to the
        // trailing edge, however short the title is.
        Spacer(modifier = Modifier.weight(1f))

        Text(
            rightText,
            color = Color(0xFF494949),
            fontSize = getFsp(rightTextFontSize),
            fontWeight = FontWeight.Normal,
            fontFamily = urbanist,
        )

        // Both branches end with a sectionMargin spacer. This keeps the trailing gap the same
        // width whether or not the arrow is shown.
        if (showRightArrow) {
            Spacer(modifier = Modifier.width(horizontalMargin))
            Image(
                painter = painterResource(R.drawable.right_arrow_gray_icon),
                contentDescription = null,
                modifier = Modifier.size(iconSize)
            )
            Spacer(modifier = Modifier.width(sectionMargin))
        } else {
            Spacer(modifier = Modifier.width(sectionMargin))
        }
    }
}
