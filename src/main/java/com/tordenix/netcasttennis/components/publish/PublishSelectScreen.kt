/*
 * Builds a full-screen publish picker over a dark backdrop (80% alpha black) that stacks three
 * option cards, a reward hint and a close icon at the bottom. Each card calls its navigation
 * callback first and then onCloseClick, so the caller navigates before the picker is dismissed.
 * PublishSelectButton lays out every card; the screen supplies its strings, colour and icon, and
 * turns tinting off only for the comparison card. No state is held: everything comes from
 * parameters and resources.
 */
package com.tordenix.netcasttennis.components.publish

import androidx.annotation.DrawableRes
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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * 发布选择屏幕组件
 * 
 * 用于选择要分享的内容类型：
 * 1. AI分析 - 视频训练分享
 * 2. 对比 - 跨时段训练对比
 * 3. 图文 - 图文动态分享
 */
@Composable
fun PublishSelectScreen(
    onCloseClick: () -> Unit, // 关闭按钮点击回调
    onNavigateToUploadVideo: () -> Unit, // 跳转到上传界面（AI分析）
    onNavigateToComparison: () -> Unit, // 跳转到对比界面（跨时段训练对比）
    onNavigateToPublishImagePost: () -> Unit // 跳转到发布图文界面
) {
    // 关闭图标尺寸
    val closeIconSize = getS(65)

    // The background and clickable come before statusBarsPadding and navigationBarsPadding, so the
    // dim layer and its tap area cover the system-bar areas while only the content is inset.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Color.Black.copy(alpha = 0.80f)
            )
            .clickable {
                // Cards and the close icon handle their own taps, so this runs only for taps
                // elsewhere. That includes the reward hint and the gaps between items, because
                // they have no click handler of their own, so a tap there also dismisses.
                onCloseClick()
            }
            .statusBarsPadding()
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        // Arrangement.Bottom pushes the whole stack to the bottom edge and leaves the empty space
        // above it. That empty area is where most backdrop taps land.
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = sectionMargin),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // AI分析按钮 - 跳转到视频上传界面
            PublishSelectButton(
                text = stringResource(R.string.publish_ai_analyze),
                hintText = stringResource(R.string.publish_share_training_video),
                color = Color(0xFF8148DE),
                iconRes = R.drawable.publish_video_post_icon,
                onClick = {
                    onNavigateToUploadVideo()
                    onCloseClick()
                }
            )
            // The same sectionMargin is used for the gaps between cards and for the column's side
            // padding, so the spacing stays even.
            Spacer(modifier = Modifier.height(sectionMargin))

            // 对比按钮 - 跳转到对比界面
            PublishSelectButton(
                text = stringResource(R.string.publish_comparison),
                hintText = stringResource(R.string.publish_comparison_hint),
                color = Color(0xFF8148DE),
                iconRes = R.drawable.comparison_logo,
                tinted = false,
                onClick = {
                    onNavigateToComparison()
                    onCloseClick()
                }
            )
            Spacer(modifier = Modifier.height(sectionMargin))

            // 图文按钮 - 跳转到图文编辑界面
            PublishSelectButton(
                text = stringResource(R.string.publish_image_text),
                hintText = stringResource(R.string.publish_share_training_post),
                color = Color(0xFF8148DE),
                iconRes = R.drawable.publish_image_post_icon,
                onClick = {
                    onNavigateToPublishImagePost()
                    onCloseClick()
                }
            )
            Spacer(modifier = Modifier.height(sectionMargin))
            // Sits between the last card and the close icon. Its content is fixed and does not
            // depend on which option is chosen.
            ReportFirstPublicationRewardHint()
            Spacer(modifier = Modifier.height(getS(13)))
            // 关闭按钮 - 关闭发布选择界面
            Image(
                painter = painterResource(id = R.drawable.publish_screen_close_icon),
                contentDescription = null,
                modifier = Modifier
                    .size(closeIconSize)
                    .clickable { onCloseClick() }
            )
            Spacer(modifier = Modifier.height(sectionMargin))

        }
    }
}

/**
 * 初次发布动态奖励提示区
 */
@Composable
private fun ReportFirstPublicationRewardHint() {
    // Gives the info icon a fixed size so it does not resize to its drawable's own dimensions.
    val iconSize = getS(15)

    // Modifier order matters here. The background and border are drawn first at full size.
    // padding(getS(1)) then keeps the content off the border stroke of the same width. The second
    // padding adds the visible inner spacing on top of that.
    Row(
        modifier = Modifier
            .width(getS(361))
            .background(
                color = Color(0xFFEEECFD),
                shape = RoundedCornerShape(getS(10))
            )
            .border(
                width = getS(1),
                color = Color(0xFFE8E5FD),
                shape = RoundedCornerShape(getS(10))
            )
            .padding(getS(1))
            .padding(horizontal = getS(12), vertical = getS(10)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(getS(8))
    ) {
        // Decorative only: contentDescription is null, so accessibility services skip it.
        Image(
            painter = painterResource(id = R.drawable.publish_report_reward_info),
            contentDescription = null,
            modifier = Modifier.size(iconSize)
        )
        // weight(1f) gives the text whatever width is left after the icon and the spacedBy gap. A
        // long hint then wraps inside the fixed-width row instead of pushing past it.
        Text(
            text = stringResource(R.string.publish_report_first_public_reward_hint),
            style = pingFangStyle(
                fontSize = getFsp(12),
                lineHeight = getFsp(17),
                color = Color(0xFF8148DE)
            ),
            modifier = Modifier.weight(1f)
        )
    }
}


/**
 * 发布选择按钮组件
 * 
 * 用于在发布选择界面显示的通用按钮组件，包含图标和文本
 * 点击后可以触发相应的导航操作
 * 
 * @param text 按钮主标题文本
 * @param hintText 按钮提示文本（小字号文字）
 * @param color 按钮主色调（用于文本和图标着色）
 * @param iconRes 按钮图标资源ID
 * @param tinted 是否将主色调应用于图标
 * @param onClick 点击回调
 */
@Composable
fun PublishSelectButton(
    text: String, // 按钮主标题文本
    hintText: String, // 按钮提示文本
    color: Color, // 按钮主色调
    @DrawableRes iconRes: Int, // 图标资源ID
    tinted: Boolean = true, // 是否将颜色应用于图标
    onClick: () -> Unit // 点击回调
) {
    // 图标尺寸
    val iconSize = getS(32)
    // 按钮尺寸
    val buttonWidth = getS(363)
    val buttonHeight = getS(72)
    // The same radius is used for the background shape. The clickable is not clipped to that
    // shape.
    val cornerRadius = getS(16)

    // Fixed width and height keep all three cards the same size whatever their text length.
    // contentAlignment centres the row vertically within the fixed height.
    Box(
        modifier = Modifier
            .width(buttonWidth)
            .height(buttonHeight)
            .background(Color.White, RoundedCornerShape(cornerRadius))
                .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        // fillMaxWidth together with Arrangement.Center centres the icon-and-text group as one
        // unit. Cards with different label lengths therefore shift the icon rather than
        // left-aligning it.
        Row(
            modifier = Modifier.fillMaxWidth(), 
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 图标 - 可着色
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                colorFilter = if (tinted) ColorFilter.tint(color = color) else null
            )
            // Horizontal gap between the icon and the text column. The icon itself is tinted with
            // the card colour unless tinted is false; in that case, as with the comparison logo,
            // it keeps its own colours.
            Spacer(modifier = Modifier.width(getS(16)))
            // The title and hint are centred against each other, so the shorter line sits in the
            // middle of the longer one.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // 主标题文本（如"AI分析"、"对比"、"图文"），字号20、Medium字重
                Text(
                    text = text, 
                    style = sansCNStyle(fontSize = getFsp(20), color = color, fontWeight = FontWeight.Medium)
                )
                // Small vertical gap between the title and the hint. The hint uses the same colour
                // as the title with a smaller font and a slight negative letter spacing.
                Spacer(modifier = Modifier.height(getS(2)))
                // 提示文本（如"分享训练视频"、"分享训练图文"），小字号
                Text(
                    text = hintText,
                    style = sansCNStyle(fontSize = getFsp(11), color = color),
                    letterSpacing = getFsp(-0.022)
                )
            }
        }
    }
}

// ========== Preview Functions ==========

/**
 * PublishSelectScreen 的预览函数
 */
@Preview
@Composable
private fun PublishSelectScreenPreview() {
    // Wrapping the screen in the app theme lets pingFangStyle, sansCNStyle and sectionMargin
    // resolve as they do at runtime. The callbacks are no-ops, so taps in the preview do nothing.
    NetcastTennisTheme {
        PublishSelectScreen(
            onCloseClick = {},
            onNavigateToUploadVideo = {},
            onNavigateToComparison = {},
            onNavigateToPublishImagePost = {}
        )
    }
}
