/*
 * Draws one tappable form row: a gray label in a fixed-width left column, then either a rounded,
 * cropped image box or a colored value text, then flexible space and an optional gray arrow. Every
 * width comes from sectionWidth, sectionMargin and getS, so the label, value and arrow share one
 * row width. A tap anywhere on the row calls onClick. When imageUrl is non-null, the image box
 * replaces the value text and rightText is not shown.
 */
package com.tordenix.netcasttennis.components.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * 通用数据项目（左文 -> (字符串或图片) -> 右箭头）
 * @property leftText 左边显示的文本（比如：直播平台）
 * @property rightText 右边的文本（比如：抖音直播）
 * @property color 右边文本的颜色
 * @property arrowSize 右边箭头大小
 * @property imageUrl 右边图片，不为空则显示
 * @property imageRadius 右边图片圆角
 * @property imageWidth 右边图片宽
 * @property imageHeight 右边图片高
 * @property height item高
 * @property showArrow 是否显示右边箭头
 * @property leftColumnWidth 左边框宽
 * @property leftTextWidth 左侧文本框宽
 * @property rightTextWidth 右侧文本框宽
 */
@Composable
fun CommonFormItem(
    modifier: Modifier = Modifier,
    leftText: String,
    rightText: String,
    color: Color? = null,
    imageUrl: String? = null,
    showArrow: Boolean = true,
    height: Dp = getS(50),
    onClick: () -> Unit
) {
    val arrowSize = getS(24)
    val leftColumnWidth = getS(97)
    // The label column includes the left margin spacer, so the text gets the column width minus
    // that margin; for example, a 97dp column with a 16dp margin leaves 81dp.
    val leftTextWidth = leftColumnWidth - sectionMargin
    // The value text gets what is left of the section after the label column, the arrow and two
    // margins; this width stays the same even when showArrow is false.
    val rightTextWidth =
        sectionWidth - leftColumnWidth - arrowSize - sectionMargin - sectionMargin
    val imageRadius = getS(8)
    val imageWidth = getS(67)
    val imageHeight = getS(47)
    // A null color falls back to the default dark gray for the value text.
    val rightTextColor = color ?: Color(0xFF494949)
    Row(
        modifier = Modifier
            .then(modifier)
            .width(sectionWidth)
            .height(height)
            .background(Color.White.copy(alpha = 0.0001f))
            .clickable {
                onClick.invoke()
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(Modifier.width(sectionMargin))
        Text(
            modifier = Modifier
                .width(leftTextWidth),
            text = leftText,
            style = sansCNStyle(
                color = Color(0xFF999999)
            )
        )
        // Only null selects the text branch; any non-null imageUrl, including an empty one, shows
        // the image box.
        if (imageUrl != null) {
            Box(
                modifier = Modifier
                    .width(imageWidth)
                    .height(imageHeight)
                    .clip(RoundedCornerShape(imageRadius))
                    .background(Color(0xFFF5F4F5)),
                contentAlignment = Alignment.Center
            ) {
                // With an empty URL nothing is loaded, and the gray rounded box stays as an empty
                // placeholder.
                if (imageUrl.isNotEmpty()) {
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(imageRadius)),
                        contentScale = ContentScale.Crop
                    )
                }
            }
        } else {
            Text(
                modifier = Modifier
                    .width(rightTextWidth),
                text = rightText,
                style = sansCNStyle(
                    color = rightTextColor,
                    fontSize = getFsp(15)
                )
            )
        }

        // The weighted spacer takes all leftover width, which pins the arrow to the row's right
        // edge whatever width the value area has.
        Spacer(Modifier.weight(1f))
        if (showArrow) {
            Image(
                modifier = Modifier
                    .size(arrowSize),
                painter = painterResource(R.drawable.right_arrow_gray_icon),
                contentDescription = null
            )
            // The trailing margin is added only together with the arrow; without the arrow, the
            // weighted spacer runs to the row's edge.
            Spacer(Modifier.width(sectionMargin))
        }
    }

}
