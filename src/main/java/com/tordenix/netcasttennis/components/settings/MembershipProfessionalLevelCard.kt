/*
 * Draws a tappable marketing card for the professional membership tier, with a fixed width of
 * sectionWidth and a height of getS(109). The outer Box holds the shadow, the border and the click
 * handler. Inside it, a clipped gradient Box lays out a left column with the title and prices and
 * a right column with an icon and the analysis text. The caller keeps the selection state:
 * `selected` changes the shadow strength, the white border and the corner badge, and taps are only
 * passed on through `onClick`.
 */
package com.tordenix.netcasttennis.components.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.urbanistStyle

/**
 * 会员营销卡-专业级（宽度跟随 sectionWidth）
 */
@Composable
fun MembershipProfessionalLevelCard(
    title: String,
    discountPrice: String,
    price: String,
    unlimitedAnalyzeText: String,
    originalPoints: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The shadow, border and clip all use this one shape, so changing the radius here keeps all
    // three on the same rounded outline.
    val cardRadius = getS(16)
    val cardShape = RoundedCornerShape(cardRadius)

    // The outer Box is never clipped, so the shadow can spread outside it and the corner badge is
    // not trimmed to the rounded corner. When the card is unselected, the border has 0.dp width
    // and a transparent colour, so nothing is drawn. clickable comes last, so the whole card area
    // reacts to taps.
    Box(
        modifier = Modifier
            .width(sectionWidth)
            .height(getS(109))
            .shadow(
                elevation = if (selected) getS(10) else getS(4),
                shape = cardShape,
                ambientColor = Color(0xFF969696).copy(alpha = if (selected) 0.14f else 0.08f),
                spotColor = Color(0xFF969696).copy(alpha = if (selected) 0.14f else 0.08f)
            )
            .border(
                width = if (selected) getS(2) else 0.dp,
                color = if (selected) Color.White else Color.Transparent,
                shape = cardShape
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        // matchParentSize takes the outer Box's size without changing how the outer Box is
        // measured. clip comes before background so the gradient stays inside the rounded shape
        // and does not fill the square corners.
        Box(
            modifier = Modifier
                .matchParentSize()
                .clip(cardShape)
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            Color(0xFF3A20A3),
                            Color(0xFFB88DFF)
                        )
                    )
                )
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = getS(20)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives this column all the width left after the icon column is
                // measured. Long titles or prices therefore use up text space and never squeeze
                // the icon.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = title,
                        style = pingFangStyle(
                            fontSize = getFsp(16),
                            fontWeight = FontWeight.SemiBold,
                            color = Color.White
                        )
                    )
                    Spacer(modifier = Modifier.height(getS(8)))
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The currency sign is drawn as its own Text at size 20, next to the
                        // discount price at size 32. The Row centres them vertically, so their
                        // baselines do not line up.
                        Text(
                            text = "¥",
                            style = urbanistStyle(fontSize = getFsp(20), color = Color.White)
                        )
                        Text(
                            text = discountPrice,
                            style = urbanistStyle(fontSize = getFsp(32), color = Color.White)
                        )
                        Spacer(modifier = Modifier.width(getS(12)))
                        // This Text adds the currency sign to the original price itself, so
                        // `price` should be passed without it. The price is shown struck through
                        // at 60% opacity to mark it as the old price.
                        Text(
                            text = "¥" + price,
                            textDecoration = TextDecoration.LineThrough,
                            style = urbanistStyle(fontSize = getFsp(12), color = Color.White.copy(alpha = 0.6f))
                        )
                    }
                }
                // This column has no weight, so it is as wide as its widest child: either the
                // 64-wide icon or the analysis text.
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(R.drawable.membership_professional_icon),
                        contentDescription = null,
                        modifier = Modifier.size(getS(64), getS(56)),
                        contentScale = ContentScale.Fit
                    )
                    Spacer(modifier = Modifier.height(getS(4)))
                    Text(
                        text = unlimitedAnalyzeText,
                        style = pingFangStyle(fontSize = getFsp(12), color = Color.White)
                    )
                    // When originalPoints is empty, both the spacer and the text are left out. The
                    // column gets shorter and stays vertically centred in the Row.
                    if (originalPoints.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(getS(4)))
                        Text(
                            text = originalPoints,
                            style = urbanistStyle(fontSize = getFsp(17), color = Color.White)
                        )
                    }
                }
            }
        }

        // The badge is drawn only when the card is selected, pinned to the top-end corner.
        // zIndex(1f) keeps it above the gradient Box next to it. FillBounds stretches the drawable
        // to fill the 36-sized square.
        if (selected) {
            Image(
                painter = painterResource(R.drawable.membership_professional_selected_corner),
                contentDescription = null,
                modifier = Modifier
                    .size(getS(36))
                    .align(Alignment.TopEnd)
                    .zIndex(1f),
                contentScale = ContentScale.FillBounds
            )
        }
    }
}
