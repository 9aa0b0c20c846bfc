/*
 * Draws a white top bar with a back arrow and a title in a row pinned to the bottom of the bar.
 * The outer box is taller than the row by topBarHeight, so a white strip sits above the controls.
 * A tap on the arrow calls onBackTapped. The title only reacts to taps when onTitleTapped is
 * non-null.
 */
package com.tordenix.netcasttennis.components.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.appTextBarHeight
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.getTopBarHeight
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

@Composable
fun ChatNavBar(
    modifier: Modifier = Modifier,
    title: String,
    onBackTapped: () -> Unit,
    onTitleTapped: (() -> Unit)? = null
) {
    // The context is read here because getTopBarHeight needs it, and the height of the extra strip
    // comes from that call.
    val context = LocalContext.current
    // The box is topBarHeight taller than appTextBarHeight, so the white background also fills a
    // strip above the visible controls.
    val topBarHeight = getTopBarHeight(context)
    // The arrow is sized to iconSize in both directions, and ContentScale.FillBounds stretches the
    // drawable to fill that square even if its aspect ratio differs.
    val iconSize = getS(25.15)

    // The box's contentAlignment of TopStart has no effect on the row, because the row sets its
    // own BottomStart alignment.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(appTextBarHeight + topBarHeight)
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // The row is pinned to the bottom at exactly appTextBarHeight, so the arrow and title stay
        // below the extra topBarHeight strip.
        Row(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .height(appTextBarHeight),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Back
            Image(
                painter = painterResource(id = R.drawable.left_arrow_black_icon),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = sectionMargin)
                    .size(iconSize)
                    .clickable { onBackTapped() },
                contentScale = ContentScale.FillBounds
            )

            // Title
            Text(
                text = title,
                modifier = Modifier
                    .padding(start = getS(12))
                    .then(if (onTitleTapped != null) Modifier.clickable { onTitleTapped() } else Modifier),
                style = sansCNStyle(
                    fontSize = getFsp(16),
                    color = Color(0xFF505050)
                )
            )

            // The weighted spacer takes up the rest of the row's width, which keeps the arrow and
            // title at the start edge.
            Spacer(modifier = Modifier.weight(1f))

        }
    }
}
