/*
 * Draws a fixed-size, clickable product tile that shows a points amount with its unit and a yuan
 * price, and changes its look with a selected flag. The caller owns the selection state: the card
 * only reports taps through onClick and redraws from the selected value it is given. When
 * selected, it adds a purple border, a tinted gradient background and a corner badge. Otherwise
 * the border has zero width and is transparent, and the background is plain white.
 */
package com.tordenix.netcasttennis.components.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.ui.theme.urbanistStyle

/**
 * Points and price are shown as given, with no formatting or parsing, so the caller must pass
 * strings that are ready to display.
 */
@Composable
fun ProductCard(
    points: String,
    price: String,
    selected: Boolean,
    onClick: () -> Unit
){
    // The unit label is read from string resources, so it follows the device locale.
    val pointsUnit = stringResource(R.string.product_points_unit)
    val cardWidth = getS(115)
    val cardHeight = getS(82)
    val corner = RoundedCornerShape(getS(16))
    // A half-transparent white-to-purple gradient, so anything behind the card shows through while
    // it is selected.
    val selectedBrush = Brush.verticalGradient(
        listOf(Color.White.copy(alpha = 0.5f), Color(0xFFB98EFF).copy(alpha = 0.5f))
    )
    // A gradient of two identical whites gives a solid white fill and keeps both backgrounds the
    // same Brush type for the conditional below.
    val normalBrush = Brush.verticalGradient(
        listOf(Color.White, Color.White)
    )

    // The border comes before clip, so it is drawn on the outer rounded shape. The clip then trims
    // the inner background and the click ripple to the same corners.
    Box(
        modifier = Modifier
            .width(cardWidth)
            .height(cardHeight)
            .border(
                width = if (selected) getS(2) else 0.dp,
                color = if (selected) Color(0xFF8046DD) else Color.Transparent,
                shape = corner
            )
            .clip(corner)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        // matchParentSize fills the outer box without changing its measured size, so the
        // background covers the whole rounded card.
        Box (modifier = Modifier
            .matchParentSize()
            .background(if (selected) selectedBrush else normalBrush)
        ,contentAlignment = Alignment.TopStart)
        {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ){
                    Text(
                        text = points,
                        style = urbanistStyle(
                            fontSize = getFsp(32),
                            fontWeight = FontWeight.Bold,
                            color = Color.Black
                        )
                    )
                    // Puts a small gap between the points number and its unit.
                    Spacer(modifier = Modifier.width(getS(5)))
                    Text(
                        text = pointsUnit,
                        style = pingFangStyle(
                            fontSize = getFsp(16),
                            fontWeight = FontWeight.Medium
                        ))
                }
                Spacer(modifier = Modifier.height(getS(2)))
                // The price gets the yuan sign and a space in front, so "12" is shown as "¥ 12".
                Text(
                    text = "¥ $price",
                    style = urbanistStyle(
                        fontSize = getFsp(16),
                        color = Color(0xFF8148DE)
                    )
                )
            }
        }
        // 右上角选中图标
        if (selected) {
            // Declared after the content box, so it is drawn on top of the background at the
            // top-right corner. FillBounds stretches the drawable to fill the square size.
            Image(
                painter = painterResource(R.drawable.membership_card_selected_corner),
                contentDescription = null,
                modifier = Modifier
                    .size(getS(36))
                    .align(Alignment.TopEnd),
                contentScale = ContentScale.FillBounds
            )
        }
    }
}
