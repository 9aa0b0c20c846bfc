/*
 * Draws a top bar whose total height is appTextBarHeight plus the height getTopBarHeight returns
 * for the current context. The bar is filled with a solid background colour, and an optional
 * background image can be drawn over it. A row of fixed height sits at the bottom of the bar. That
 * row holds an optional back arrow on the left, a centred title and an optional right icon. The
 * two click callbacks are attached only to the two icons.
 */
package com.tordenix.netcasttennis.components.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.ScreenAdapter
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.appTextBarHeight
import com.tordenix.netcasttennis.ui.theme.getTopBarHeight
import com.tordenix.netcasttennis.ui.theme.pingFang
import com.tordenix.netcasttennis.ui.theme.sectionMargin

/**
 * A value of 0 for backgroundImage or rightIcon means that image is not drawn.
 */
@Composable
fun AppTextBar(
    text: String = "",
    showLeftIcon: Boolean,
    textColor: Color = Color(0xFF333333),
    backgroundColor: Color = Color.White,
    backgroundImage: Int = 0,
    showRightIcon: Boolean = false,
    rightIcon: Int = 0,
    onLeftClick: () -> Unit = {},
    onRightClick: () -> Unit = {}
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val sw = ScreenAdapter.sw
    val sh = ScreenAdapter.sh

    // This height is added on top of appTextBarHeight, so the bar reserves extra space above the
    // row that holds the title.
    val topBarHeight = getTopBarHeight(context)
    val buttonSize = getS(25.15)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(appTextBarHeight + topBarHeight)
            .background(backgroundColor)
    ) {

        // With no image, only the solid backgroundColor from the outer Box shows.
        if (backgroundImage != 0) {
            // 中间渲染图层
            Box(
                Modifier.fillMaxSize().clipToBounds()
            ) {
                // The image is drawn at screen size (sw by sh) and not at the bar's size. It is
                // cut off at the bar's edges, so only its top strip is visible.
                Image(
                    painter = painterResource(id = backgroundImage),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .layout { measurable, constraints ->
                            //逻辑：相对于屏幕来说，这个部件的宽度和高度是固定的
                            //这里就不必用到测量内容大小了，而是直接定宽高
                            val placeable = measurable.measure(
                                Constraints.fixed(
                                    width = density.run { sw.roundToPx() },
                                    height = density.run { sh.roundToPx() }
                                )
                            )
                            layout(width = constraints.maxWidth.coerceAtLeast(0), height = constraints.maxHeight.coerceAtLeast(0)) {
                                placeable.place(0, 0)//在本布局内从左上角放置
                            }
                        },
                    contentScale = ContentScale.FillBounds
                )
            }
        }

        // Because this row is aligned to the bottom, the topBarHeight portion of the outer box
        // stays empty above it, showing only the background.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(appTextBarHeight)
                .align(Alignment.BottomCenter)
        ) {
            // Font size and line height use the same scaled value.
            val middleFontSize = getFsp(18.86)
            val middleLineHeight = getFsp(18.86)

            if (showLeftIcon) {
                // The arrow drawable is chosen by an exact colour match. Only 0xFF333333, which is
                // also the default, gets the black arrow; any other textColor, even another dark
                // one, gets the white arrow.
                Image(
                    painter = painterResource(
                        id = if (textColor == Color(0xFF333333)) {
                            R.drawable.left_arrow_black_icon
                        } else {
                            R.drawable.left_arrow_white_icon
                        }
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = sectionMargin)
                        .size(buttonSize)
                        .clickable(onClick = onLeftClick),
                    contentScale = ContentScale.FillBounds
                )
            }

            // The title is centred across the full row width, not in the space between the icons.
            Text(
                text = text,
                modifier = Modifier
                    .align(Alignment.Center),
                color = textColor,
                fontSize = middleFontSize,
                fontWeight = FontWeight.Normal,
                fontFamily = pingFang,
                lineHeight = middleLineHeight,
            )

            // Both conditions must hold. If showRightIcon is true but rightIcon is 0, nothing is
            // drawn and onRightClick is never reachable.
            if (showRightIcon && rightIcon != 0) {
                Image(
                    painter = painterResource(id = rightIcon),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = sectionMargin)
                        .size(buttonSize)
                        .clickable(onClick = onRightClick),
                    contentScale = ContentScale.FillBounds
                )
            }
        }
    }
}
