/*
 * Builds the bottom action buttons as Compose functions. BottomButtonComponent draws a fixed-size
 * box with rounded corners, filled with the given brush or, when the brush is null, a solid
 * colour. A click first triggers haptic feedback through FeedbackUtil and then runs the caller's
 * onClick. BottomButton and BottomButtonWithHintText only supply the content, either a single Text
 * or a title with a smaller hint below it, plus default sizes, styles and a purple gradient. When
 * a button is disabled, clicks are ignored and a translucent white layer dims its content.
 */
package com.tordenix.netcasttennis.components.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.bottomButtonHeight
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.utils.FeedbackUtil

/**
 * The caller's modifier is chained last with then, so it works inside the fixed width, height,
 * clip and click area instead of replacing them. Caller padding therefore shrinks the content
 * area, not the clickable one.
 */
@Composable
fun BottomButtonComponent(
    modifier: Modifier = Modifier,
    width: Dp,
    height: Dp,
    content: @Composable () -> Unit,
    color: Color,
    brush: Brush?,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // The view is read during composition because the click lambda runs later, outside
    // composition, where LocalView cannot be read; the feedback call needs it.
    val view = LocalView.current
    Box(
        modifier = Modifier
            .width(width)
            .height(height)
            .clip(RoundedCornerShape(16.getS()))
            .background(brush = brush ?: SolidColor(color))
            .clickable(
                enabled = enabled,
                onClick = {
                    FeedbackUtil.triggerImpact(view)
                    onClick()
                }
            )
            .then(modifier),

        contentAlignment = Alignment.Center
    ) {
        // Content is drawn before the disabled overlay so the overlay sits on top. matchParentSize
        // lets the overlay cover the box without changing its size.
        content()
        if (!enabled) {
            // Translucent overlay marking the button as disabled
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(
                        color = Color.White.copy(alpha = 0.3f)
                    )
            )
        }
    }
}

/**
 * The colour is used only if a caller passes brush = null, since the default brush is a gradient
 * that runs from the darker purple on the left to the lighter one on the right.
 */
@Composable
fun BottomButton(
    modifier: Modifier = Modifier,
    width: Dp = sectionWidth,
    height: Dp = bottomButtonHeight,
    text: String,
    style: TextStyle = sansCNStyle(fontSize = 16.getFsp(), fontWeight = FontWeight.Medium, color = Color.White),
    color: Color = Color(0xFF494949),
    brush: Brush? = Brush.horizontalGradient(
        0.0f to Color(0xFF6126C0), // #6126C0 at 0% position
        1.0f to Color(0xFF8047DD) ,// #8047DD at 100% position
    ),
    enabled: Boolean,
    onClick: () -> Unit
) {
    BottomButtonComponent(
        modifier = modifier,
        width = width,
        height = height,
        content = {
            Text(
                text = text,
                style = style
            )
        },
        color = color,
        brush = brush,
        enabled = enabled,
        onClick = onClick,
    )
}

/**
 * This default gradient lists the colours in the opposite order, lighter on the left, with the two
 * stops spread evenly.
 */
@Composable
fun BottomButtonWithHintText(
    modifier: Modifier = Modifier,
    width: Dp = sectionWidth,
    height: Dp = bottomButtonHeight,
    text: String,
    style: TextStyle = sansCNStyle(fontSize = 16.getFsp(), fontWeight = FontWeight.Medium, color = Color.White),
    hint: String,
    hintStyle: TextStyle = sansCNStyle(fontSize = 11.getFsp(), color = Color.White),
    color: Color = Color(0xFF494949),
    brush: Brush? = Brush.horizontalGradient(
        listOf(
            Color(0xFF8047DD),
            Color(0xFF6126C0)
        )
    ),
    enabled: Boolean,
    onClick: () -> Unit
) {
    BottomButtonComponent(
        modifier = modifier,
        width = width,
        height = height,
        content = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.spacedBy(2.getS()),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The title and the hint are stacked and centred, with a 2.getS() gap between
                // them, and each can be styled on its own.
                Text(
                    text = text,
                    style = style
                )

                Text(
                    text = hint,
                    style = hintStyle
                )
            }
        },
        color = color,
        brush = brush,
        enabled = enabled,
        onClick = onClick,
    )
}
