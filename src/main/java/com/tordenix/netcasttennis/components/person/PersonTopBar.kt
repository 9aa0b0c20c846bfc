/*
 * Draws the top bar of a person screen as a full-width box. Its height is the value from
 * getTopBarHeight plus appTextBarHeight, and a row of back and more icons is pinned to the bottom
 * strip. When showAvatar is true, the box gets a white background and the user's avatar is loaded
 * into a circle centered in that same strip. The avatar is drawn after the row, so it sits on top
 * of it. The bar keeps no state; taps reach the caller only through onBackClick and onMoreClick.
 */
package com.tordenix.netcasttennis.components.person

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.ui.theme.appTextBarHeight
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.getTopBarHeight

/**
 * hideNavIcons and showAvatar act independently, so turning both off leaves only an empty,
 * transparent box of full height.
 */
@Composable
fun PersonTopBar(
    user: User,
    hideNavIcons: Boolean,
    showAvatar: Boolean,
    onBackClick: () -> Unit,
    onMoreClick: () -> Unit
) {
    val context = LocalContext.current
    val iconSize   = getS(25.15)
    val avatarSize = getS(32)
    // The strings are resolved once here and used as the icons' accessibility descriptions.
    val backDesc   = stringResource(R.string.common_back)
    val moreDesc   = stringResource(R.string.common_more)

    // The part of the box above the bottom strip holds no content, because every child is aligned
    // to BottomCenter.
    val topBarHeight = getTopBarHeight(context)

    // 根据配置计算 TopBar 的总高度
    val totalHeight = topBarHeight + appTextBarHeight

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(totalHeight) // 总高度 = TopBar 高度 + APP_TEXT_BAR
            .then(
                if (showAvatar) Modifier.background(Color.White) else Modifier
            ) // 根据 showAvatar 设置背景颜色
    ) {
        // 1. 返回和更多图标，底端对齐
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(appTextBarHeight) // 设置高度为 APP_TEXT_BAR
                .padding(horizontal = sectionMargin)
                .align(Alignment.BottomCenter),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When the icons are hidden, the row still takes up the strip, so the bar's height
            // does not change.
            if (!hideNavIcons) {
                Box(
                    modifier = Modifier
                        .size(iconSize)
                        .clickable { onBackClick() },
                    contentAlignment = Alignment.Center
                ) {
                    // The image has the same size as its clickable box, so the tap area matches
                    // the visible icon.
                    Image(
                        painter = painterResource(R.drawable.left_arrow_black_icon),
                        contentDescription = backDesc,
                        modifier = Modifier.size(iconSize)
                    )
                }
                // The weighted spacer takes all leftover width, which pushes the more icon to the
                // far end of the row.
                Spacer(modifier = Modifier.weight(1f))
                Box(
                    modifier = Modifier
                        .size(iconSize)
                        .clickable { onMoreClick() },
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.more_dot_icon),
                        contentDescription = moreDesc,
                        modifier = Modifier.size(iconSize)
                    )
                }
            }
        }

        // 2. 如果 showAvatar 是 true，则显示头像
        if (showAvatar) {
            // The bottom padding centers the avatar vertically in the strip. For example, a
            // 44-high strip and a 32-high avatar give a padding of 6.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = (appTextBarHeight - avatarSize) / 2) // 考虑到 APP_TEXT_BAR 高度
            ) {
                // Because contentDescription is null, accessibility services skip the avatar. It
                // is sized first and then clipped to a circle.
                AsyncImage(
                    model = user.avatar,
                    contentDescription = null,
                    modifier = Modifier
                        .size(avatarSize)
                        .clip(CircleShape)
                )
            }
        }
    }
}
