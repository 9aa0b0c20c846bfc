/*
 * Draws one row of a notice list for a like, with the avatar on the left, a text column in the
 * middle and a post thumbnail on the right. The caller supplies ready-made text and image URLs,
 * and the composable keeps no state of its own. Taps go out only through the two callbacks: the
 * avatar and the username both fire onAvatarClick, and the thumbnail fires onPostClick. The follow
 * tag and the comment block are drawn only when showFollowing is true or commentContent is not
 * blank.
 */
package com.tordenix.netcasttennis.components.notice

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.ui.theme.borderWidth
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * The caller's modifier comes first in the chain, and the row's getS(361) width is added after it.
 * Both callbacks default to empty lambdas, so an item built without them still shows as clickable
 * but does nothing when tapped.
 */
@Composable
fun NoticeLikeItemView(
    userAvatar: String, // 用户头像的URL
    username: String, // 用户名
    postUrl: String, // 帖子图片的URL
    bodyTxtWithTime: String, // 格式化后的文本（包含时间）
    commentContent: String, // 评论内容
    showFollowing: Boolean, // 是否显示关注标签
    modifier: Modifier = Modifier, // 修饰符参数用于布局定制
    onAvatarClick: () -> Unit = {}, // 点击头像的回调函数
    onPostClick: () -> Unit = {} // 点击帖子的回调函数
) {
    // 主布局行，设置宽度和排列方式
    Row(
        modifier = modifier.width(getS(361)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // 显示用户头像
        AsyncImage(
            model = userAvatar, // 使用传递的用户头像URL
            contentDescription = null, // 不提供内容描述
            modifier = Modifier
                .size(getS(40)) // 设置头像大小
                .clip(RoundedCornerShape(50)) // 裁剪为圆形
                .clickable(onClick = onAvatarClick), // 添加点击事件处理
            contentScale = ContentScale.Crop // 设置内容缩放类型
        )
        // This gap and the one before the thumbnail, together with the two images, are the row's
        // fixed-width parts: getS(40), getS(21), getS(21) and getS(40). The weighted column gets
        // whatever is left of the row.
        Spacer(modifier = Modifier.width(getS(21))) // 水平间距

        // Compose measures a weight(1f) child after its unweighted siblings, so the column takes
        // only the space left over. Without the weight, long text could push the thumbnail past
        // the row's edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 用户名和关注标签行
            Row(
                modifier = Modifier.height(getS(20)), // 设置行高
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 用户名
                Text(
                    text = username, // 显示用户名
                    modifier = Modifier.clickable(onClick = onAvatarClick), // 可点击
                    style = sansCNStyle(
                        fontSize = getFsp(14), // 设置字体大小
                        fontWeight = FontWeight.Medium, // 设置字体粗细
                        color = Color(0xFF333333) // 设置字体颜色
                    )
                )

                // 如果需要显示关注标签
                if (showFollowing) {
                    // The spacer sits inside the if, so no stray gap is left after the username
                    // when the tag is hidden.
                    Spacer(modifier = Modifier.width(getS(8))) // 水平间距
                    // The tag is a fixed getS(54) by getS(20) box, matching the username row's
                    // getS(20) height. Its border and its label use the same colour, and the label
                    // is centred in the box.
                    Box(
                        modifier = Modifier
                            .size(getS(54), getS(20)) // 设置盒子大小
                            .border(
                                borderWidth, // 设置边框宽度
                                Color(0xFF8047DD), // 设置边框颜色
                                RoundedCornerShape(getS(9)) // 设置圆角
                            ), contentAlignment = Alignment.Center
                    ) {
                        // 关注标签文本
                        Text(
                            text = stringResource(R.string.notice_like_your_following),
                            style = sansCNStyle(
                                fontSize = getFsp(11), // 设置字体大小
                                color = Color(0xFF8047DD) // 设置字体颜色
                            )
                        )
                    }
                }
            }

            // This gap is always drawn, even when the follow tag is hidden.
            Spacer(modifier = Modifier.height(getS(8))) // 垂直间距

            // 显示格式化后的文本（包含时间）
            Text(
                text = bodyTxtWithTime, // 显示格式化后的文本
                style = sansCNStyle(
                    fontSize = getFsp(12), // 设置字体大小
                    color = Color(0xFF6A6A6A) // 设置字体颜色
                )
            )

            // 如果有评论内容
            if (commentContent.isNotBlank()) {
                // isNotBlank also hides comments made only of whitespace, and it removes this
                // spacer with them, so an empty comment leaves no gap.
                Spacer(modifier = Modifier.height(getS(13))) // 垂直间距
                // The fixed getS(18) height sets how tall the VerticalDivider is, because the
                // divider fills its parent's height; without a set height the bar would stretch to
                // the row's measured height.
                Row(
                    modifier = Modifier.height(getS(18)), // 设置行高
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 显示竖直分隔线
                    VerticalDivider(
                        thickness = getS(4), // 设置分隔线厚度
                        color = Color(0xFF8148DE).copy(alpha = 0.3f) // 设置分隔线颜色
                    )
                    // This gap separates the translucent bar from the comment text.
                    Spacer(modifier = Modifier.width(getS(9))) // 水平间距
                    // 显示评论内容
                    Text(
                        text = commentContent, // 显示评论内容
                        style = sansCNStyle(
                            fontSize = getFsp(13), // 设置字体大小
                            color = Color(0xFF6A6A6A) // 设置字体颜色
                        )
                    )
                }
            }
        }

        // This mirrors the gap after the avatar. Because the middle column is weighted, the
        // thumbnail stays at the row's right edge whatever length the text is.
        Spacer(modifier = Modifier.width(getS(21))) // 水平间距

        // 显示帖子图片
        AsyncImage(
            model = postUrl, // 使用传递的帖子图片URL
            contentDescription = null, // 不提供内容描述
            modifier = Modifier
                .size(getS(40)) // 设置图片大小
                .clip(RoundedCornerShape(4)) // 裁剪为圆角矩形
                .clickable(onClick = onPostClick), // 添加点击事件处理
            contentScale = ContentScale.Crop // 设置内容缩放类型
        )
    }
}
