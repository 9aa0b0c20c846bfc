/*
 * Draws the post detail page's bottom bar and its like and comment counters with Jetpack Compose.
 * PostDetailBottomBar stacks a thin divider over a row that holds a rounded "say something" box on
 * the left and the two counter buttons on the right. It computes the comment total from the
 * comment list and passes one shared set of icon, text and spacing sizes to both buttons, which
 * scale them by ScreenAdapter.scale. The composables hold no state: every tap goes to a caller
 * lambda, so the liked icon and the counts change only when the caller passes a new post or list.
 */
package com.tordenix.netcasttennis.components.space

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.ScreenAdapter
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.space.Post
import com.tordenix.netcasttennis.core.model.space.PostComment
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * 点赞按钮（单帖/详情）。点击由 [onLikeClick] 处理。
 */
@Composable
fun PostContentLikeButton(
    modifier: Modifier = Modifier,
    post: Post,
    onLikeClick: () -> Unit,
    iconSize: Float = 22f,
    textSize: Float = 11f,
    spacing: Float = 3f,
    textColor: Color = Color(0xFF8A8A8D)
) {
    // Sizes are multiplied by the screen scale and truncated to Int before getS, so fractions are
    // dropped: icon 22 at scale 1.05 gives 23.1, which becomes 23, and spacing 3 at scale 0.9
    // gives 2.7, which becomes 2.
    val scale = ScreenAdapter.scale
    val actualIconSize = getS((iconSize * scale).toInt())
    val actualSpacing = getS((scale * spacing).toInt())

    // Clickable is chained after the caller's modifier, so padding the caller adds falls outside
    // the tap area, while the icon and the count both fall inside it.
    Row(
        modifier = modifier.clickable(onClick = { onLikeClick() }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The filled or plain icon follows post.isLike alone, so a tap shows no change until the
        // caller supplies a post with the flag flipped.
        Image(
            painter = painterResource(
                if (post.isLike) com.tordenix.netcasttennis.R.drawable.like_icon_hit else com.tordenix.netcasttennis.R.drawable.like_icon
            ),
            contentDescription = null,
            modifier = Modifier.size(actualIconSize)
        )
        Spacer(modifier = Modifier.width(actualSpacing))
        // Any count of zero or below, including a negative one, is shown as "0".
        Text(
            text = if (post.likeCount > 0) post.likeCount.toString() else "0",
            style = sansCNStyle(fontSize = getFsp(textSize), color = textColor)
        )
    }
}

/**
 * 评论按钮（单帖/详情）。点击由 [onCommentIconClick] 处理。
 */
@Composable
fun PostContentCommentButton(
    modifier: Modifier = Modifier,
    commentCount: Int,
    onCommentIconClick: () -> Unit,
    iconSize: Float = 22f,
    textSize: Float = 11f,
    spacing: Float = 3f,
    textColor: Color = Color(0xFF8A8A8D),
    iconRes: Int = com.tordenix.netcasttennis.R.drawable.comment_icon
) {
    val scale = ScreenAdapter.scale
    // Uses the same scale-then-truncate sizing as the like button, so both buttons stay the same
    // size when given the same arguments.
    val actualIconSize = getS((iconSize * scale).toInt())
    val actualSpacing = getS((scale * spacing).toInt())

    Row(
        modifier = modifier.clickable(onClick = { onCommentIconClick() }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // iconRes defaults to the comment icon but can be replaced without changing the layout.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(actualIconSize)
        )
        Spacer(modifier = Modifier.width(actualSpacing))
        // As with likes, a zero or negative count renders as "0".
        Text(
            text = if (commentCount > 0) commentCount.toString() else "0",
            style = sansCNStyle(fontSize = getFsp(textSize), color = textColor)
        )
    }
}

/**
 * 帖子详情页底部栏：左侧「说点什么」(165×36, 圆角 18, #F5F5F5) + 右侧点赞、评论按钮。
 * 点赞与评论间隔 18，左右边距 16。
 */
@Composable
fun PostDetailBottomBar(
    modifier: Modifier = Modifier,
    post: Post,
    commentList: List<PostComment>,
    onSayButtonClick: () -> Unit,
    onCommentIconClick: () -> Unit,
    onLikeClick: () -> Unit
) {
    val sayButtonText = stringResource(R.string.post_comment_placeholder_default)
    // 一级评论及其二级评论总数
    val commentCount = commentList.sumOf { 1 + it.secondLevelComment.size }
    // The sum above counts each top-level comment plus its replies: two comments with 3 and 0
    // replies give (1+3)+(1+0)=5. The shared sizes below override the button defaults of 11 text
    // and 3 spacing.
    val likeCommentIconSize = 22f
    val likeCommentTextSize = 13f
    val likeCommentIconTextSpacing = 6f

    // The 58.5 height is exactly the 0.5 divider plus the 58 row, so changing one of them without
    // the other clips the row or leaves a gap.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(getS(58.5))
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 顶部分隔线，0.5 高度，#EAEAEA 颜色
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(getS(0.5))
                .background(Color(0xFFEAEAEA))
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(getS(58)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This 16 left margin matches the 16 right margin at the end of the row.
            Spacer(modifier = Modifier.width(getS(16)))
            // Left: input-style button 165×36, corner 18, background #F5F5F5, content: pen icon + placeholder
            Box(
                modifier = Modifier
                    .width(getS(165))
                    .height(getS(36))
                    .clip(RoundedCornerShape(getS(18)))
                    .background(Color(0xFFF5F5F5))
                    .clickable(onClick = { onSayButtonClick() }),
                contentAlignment = Alignment.Center
            ) {
                // The Box centres this inner row, so the pen and placeholder sit together in the
                // middle of the 165×36 pill.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.content_comment_pen_icon),
                        contentDescription = null,
                        modifier = Modifier.size(getS(16))
                    )
                    Spacer(modifier = Modifier.width(getS(5)))
                    Text(
                        text = sayButtonText,
                        style = sansCNStyle(fontSize = getFsp(14), color = Color(0xFF8A8A8D))
                    )
                }
            }
            // The weighted spacer takes all the width that is left, pushing the buttons to the
            // right edge; on a narrow screen it shrinks to zero.
            Spacer(modifier = Modifier.weight(1f))
            // Right: like and comment buttons, icon 22, text 13, spacing 6
            PostContentLikeButton(
                post = post,
                onLikeClick = onLikeClick,
                iconSize = likeCommentIconSize,
                textSize = likeCommentTextSize,
                spacing = likeCommentIconTextSpacing
            )
            // This is the 18 gap between the like and comment buttons.
            Spacer(modifier = Modifier.width(getS(18)))
            PostContentCommentButton(
                commentCount = commentCount,
                onCommentIconClick = onCommentIconClick,
                iconSize = likeCommentIconSize,
                textSize = likeCommentTextSize,
                spacing = likeCommentIconTextSpacing
            )
            // A trailing spacer keeps the comment count 16 from the right edge.
            Spacer(modifier = Modifier.width(getS(16)))
        }
    }
}
