/*
 * Draws one tappable membership option as a fixed-size rounded card with a title, a discounted
 * price, the struck-through full price, a caption and a points figure, all stacked and centred.
 * The caller owns the selected flag and gets taps through onClick. When selected is true, three
 * things change together: the background gradient, the violet border and a corner badge.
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
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.ui.theme.urbanistStyle

/**
 * Stateless: the card never changes its own selection, so onClick must update the caller's state
 * for the selected look to appear on the next recomposition.
 */
@Composable
fun MembershipLevelCard(
    title: String,
    discountPrice: String,
    price: String,
    unlimitedAnalyzeText: String,
    originalPoints: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The card has a fixed width and height, so text that needs more room is not given it, and the
    // clip on the outer Box cuts off anything that overflows.
    val cardWidth = 115.getS()
    val cardHeight = 168.getS()
    val cornerRadius = 16.getS()
    val shape = RoundedCornerShape(cornerRadius)

    val selectedBorderColor = Color(0xFF8047DD)

    // Both branches return a Brush so one background call serves both states; the unselected case
    // is a two-stop gradient that is plain white.
    val backgroundBrush = if (selected) {
        Brush.verticalGradient(
            colors = listOf(
                Color.White.copy(alpha = 0.5f),
                Color(0xFFB98EFF).copy(alpha = 0.5f)
            )
        )
    } else {
        Brush.verticalGradient(
            colors = listOf(Color.White, Color.White)
        )
    }

    // The clip comes before clickable so the press ripple stays inside the rounded corners. The
    // unselected border has zero width and a transparent colour, so no outline shows.
    Box(
        modifier = Modifier
            .width(cardWidth)
            .height(cardHeight)
            .border(
                width = if (selected) 2.getS() else 0.dp,
                color = if (selected) selectedBorderColor else Color.Transparent,
                shape = shape
            )
            .clip(shape)
            .clickable(onClick = onClick),
    ) {
        // matchParentSize lets the gradient fill the card's fixed size without taking part in
        // measuring the card.
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(backgroundBrush)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(16.getS()))

                Text(
                    text = title,
                    style = pingFangStyle(16.getFsp(), fontWeight = FontWeight.SemiBold),
                )

                Spacer(modifier = Modifier.height(8.getS()))

                // Centring vertically lines up the 20-size currency sign with the middle of the
                // 40-size discount figure beside it.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The currency sign is added here, so discountPrice and price
                    // should hold bare numbers.
                    Text(
                        text = "¥",
                        style = pingFangStyle(20.getFsp())
                    )
                    Text(
                        text = discountPrice,
                        style = urbanistStyle(
                            40.getFsp(),
                            fontWeight = FontWeight.Bold,
                            color = Color.Black
                        )
                    )
                }

                // The sign is prepended in the string template, so a price of "30" shows as "¥30"
                // with a line through it.
                Text(
                    text = "¥$price",
                    style = urbanistStyle(12.getFsp(), color = Color(0xFF999999)),
                    textDecoration = TextDecoration.LineThrough
                )

                Spacer(modifier = Modifier.height(8.getS()))

                Text(
                    text = unlimitedAnalyzeText,
                    style = pingFangStyle(11.getFsp(), color = Color(0xFF666666))
                )

                Text(
                    text = originalPoints,
                    style = urbanistStyle(
                        20.getFsp(),
                        fontWeight = FontWeight.Bold,
                        color = Color(0xFF8047DD)
                    )
                )
            }
        }

        // The badge is declared after the content Box, so it draws on top of the card at its
        // top-end corner. FillBounds stretches the image to the 36-unit square, and the null
        // content description keeps screen readers from reading it.
        if (selected) {
            Image(
                painter = painterResource(R.drawable.membership_card_selected_corner),
                contentDescription = null,
                modifier = Modifier
                    .size(36.getS())
                    .align(Alignment.TopEnd),
                contentScale = ContentScale.FillBounds
            )
        }
    }
}
