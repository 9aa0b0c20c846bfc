/*
 * Renders a post's comment section in Compose. EntityComment draws a header, titled with a count
 * from PostCommentUtil, and then one PostCommentItem for each entry in commentList. Each
 * PostCommentItem draws its comment and every secondLevelComment reply through PostCommentUnit,
 * binding each callback to the specific comment or reply. Each unit finds the replied-to author's
 * name by looking up replyCommentId in the full commentList, formats the creation date, and routes
 * row taps by comparing the post and comment authors with AccountUtil's current user. No state is
 * kept, so every frame is derived from the passed post, the list and the current user.
 */
package com.tordenix.netcasttennis.components.space

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.space.Post
import com.tordenix.netcasttennis.core.model.space.PostComment
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.DateUtil

/**
 * Shows one comment and then its replies. Each callback is wrapped so that PostCommentUnit's
 * argument-less lambdas still report which PostComment was acted on.
 */
@Composable
fun PostCommentItem(
    modifier: Modifier = Modifier,
    comment: PostComment,
    post: Post,
    commentList: List<PostComment>,
    showDivider: Boolean = true,
    onReplyClick: (PostComment) -> Unit,
    onAuthorClick: (String) -> Unit,
    onLikeClick: (PostComment) -> Unit,
    onSelfCommentAction: (PostComment) -> Unit,
) {
    // Read once per item and handed to the top-level unit and every reply unit.
    val authorTag = stringResource(R.string.post_comment_author)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 16.s),
    ) {
        // 一级评论
        PostCommentUnit(
            comment = comment,
            post = post,
            commentList = commentList,
            isReply = false,
            onReplyClick = { onReplyClick(comment) },
            onAuthorClick = onAuthorClick,
            onLikeClick = { onLikeClick(comment) },
            onSelfCommentAction = {
                onSelfCommentAction(comment)
            },
            authorTag = authorTag,
        )

        // 二级评论
        comment.secondLevelComment.forEach { reply ->
            Spacer(modifier = Modifier.height(6.s))

            // Each action is given the reply itself.
            PostCommentUnit(
                comment = reply,
                post = post,
                commentList = commentList,
                isReply = true,
                onReplyClick = { onReplyClick(reply) },
                onAuthorClick = onAuthorClick,
                onLikeClick = { onLikeClick(reply) },
                onSelfCommentAction = {
                    onSelfCommentAction(reply)
                },
                authorTag = authorTag,
            )
        }

        // This gap adds to the column's 16 bottom padding, so the divider or next item sits 36
        // below the last reply.
        Spacer(modifier = Modifier.height(20.s))

        // EntityComment passes false only for the last comment, so no divider trails the list.
        if (showDivider) {
            // The padding comes after height and before background, so the 0.5-high grey line is
            // inset 16 from each side instead of spanning the full width.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(0.5.s)
                    .padding(horizontal = 16.s)
                    .background(Color(0xffeaeaea))
            )
        }
    }

}

/**
 * Draws a single comment row. isReply changes the top padding (14 vs 0), adds a 48 left indent,
 * shrinks the avatar from 36 to 24 and the attached image from 168 to 144.
 */
@Composable
private fun PostCommentUnit(
    comment: PostComment,
    post: Post,
    commentList: List<PostComment>,
    isReply: Boolean, // 用来区分是一级还是二级评论
    onReplyClick: () -> Unit,
    onAuthorClick: (String) -> Unit,
    onLikeClick: () -> Unit,
    onSelfCommentAction: () -> Unit,
    authorTag: String,
) {
    // Declared var because it is blanked below when no reply target name is found.
    var replyPrefix = stringResource(R.string.post_comment_reply_prefix)
    val noDateText = stringResource(R.string.common_unknown)
    val postAuthorId = post.postAuthor.userId
    val avatarWidth = (if (isReply) 24.s else 36.s)
    // Compared with the post's and the comment's author in the row's click handler.
    val currentUserId = AccountUtil.getUser().id

    // "0" marks a comment that replies to no other comment. Otherwise the target is searched in
    // the full commentList, and a missing target or author name yields "".
    val replyName = if (comment.replyCommentId == "0") {
        ""
    } else {
        PostCommentUtil.findPostCommentById(commentList, comment.replyCommentId)?.author?.name ?: ""
    }
    // The text from R.string.common_unknown is used when the date can't be converted.
    val publishDate = formatPostCommentDate(comment.createdAt, noDateText)

    // Without this, a reply whose target isn't in commentList would show the prefix with no name
    // after it.
    if (replyName.isEmpty()) {
        replyPrefix = ""
    }

    // With name Ann, text "hi" and date D, this gives the prefix, then "Ann: ", then "hi", two
    // spaces and D. For a top-level comment it is just "hi  D".
    val content = buildString {
        if (replyPrefix.isNotEmpty()) {
            append(replyPrefix)
        }
        if (replyName.isNotEmpty()) {
            append("$replyName: ")
        }
        append(comment.comment)
        append("  ")
        append(publishDate)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = if (isReply) 14.s else 0.s)
            .clickable {
                // A tap replies only when the current user wrote neither the post nor this
                // comment. The post's author tapping any comment, or anyone tapping their own
                // comment, gets the self-comment action instead.
                if (postAuthorId != currentUserId && comment.userId != currentUserId) {
                    onReplyClick()
                } else {
                    onSelfCommentAction()
                }
            }
            .padding(horizontal = 16.s),
        verticalAlignment = Alignment.Top,
    ) {
        // Indents replies so their avatar lines up past the parent's avatar area.
        if (isReply) {
            Spacer(modifier = Modifier.width(48.s))
        }

        // 头像
        AsyncImage(
            model = comment.author.avatar,
            contentDescription = null,
            modifier = Modifier
                .size(avatarWidth)
                .clip(CircleShape)
                .clickable {
                    // The avatar has its own clickable, which reports the author's userId instead
                    // of the row action.
                    onAuthorClick(comment.author.userId)
                },
            contentScale = ContentScale.Crop,
        )

        Spacer(modifier = Modifier.width(12.s))
        // The text column has a fixed width of 245, and the weighted spacer after it takes the
        // leftover space.
        Column(
            modifier = Modifier.width(245.s),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = comment.author.name,
                    style = sansCNStyle(
                        fontSize = 14.5.fsp,
                        color = Color(0xff8a8a8d),
                    ),
                )

                // The author tag appears when this comment's writer is also the post's author.
                if (comment.userId == postAuthorId) {
                    Spacer(modifier = Modifier.width(3.s))
                    Box(
                        modifier = Modifier
                            .background(
                                color = Color(0xfff5f5f5),
                                shape = RoundedCornerShape(10.s),
                            )
                            .padding(horizontal = 8.s, vertical = 4.s),
                    ) {
                        Text(
                            text = authorTag,
                            style = sansCNStyle(
                                fontSize = 10.fsp,
                                fontWeight = FontWeight.Medium,
                                color = Color(0xff8a8a8d),
                            ),
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(4.s))

            // 评论内容
            if (comment.attachedImg.isEmpty()) {
                // 设置全文文字
                Text(
                    text = content,
                    style = sansCNStyle(
                        fontSize = 14.fsp,
                        color = Color.Black,
                    ),
                    lineHeight = 18.fsp,
                )
            } else {
                // 设置不带时间戳文字
                if (comment.comment.isNotEmpty()) {
                    // This is the same text as content but without the date, because with an image
                    // the date is drawn below the picture instead.
                    Text(
                        text = replyPrefix + (if (replyName.isNotEmpty()) "$replyName: " else "") + comment.comment + "  ",
                        style = sansCNStyle(
                            fontSize = 14.fsp,
                            color = Color.Black,
                        ),
                        lineHeight = 18.fsp,
                    )

                    Spacer(modifier = Modifier.height(8.s))
                } else {
                    // If there is an image but no text, only this small gap separates the name row
                    // from the image.
                    Spacer(modifier = Modifier.height(4.s))
                }

                // 设置评论附图
                AsyncImage(
                    model = comment.attachedImg,
                    contentDescription = null,
                    modifier = Modifier
                        .width(
                            if (isReply) {
                                144.s
                            } else {
                                168.s
                            }
                        )
                        .clip(RoundedCornerShape(6.s)),
                )

                Spacer(modifier = Modifier.height(8.s))

                // This sits in the image branch only, since the text-only branch already appended
                // the date to content.
                Text(
                    text = publishDate,
                    style = sansCNStyle(
                        fontSize = 12.fsp,
                        color = Color(0xff8a8a8d),
                    ),
                )
            }
        }

        // Pushes the like column to the row's trailing edge.
        Spacer(modifier = Modifier.weight(1f))
        // 点赞评论
        Column(
            modifier = Modifier
                .width(26.s)
                .clickable {
                    onLikeClick()
                },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The filled or plain icon follows comment.isLike, and the whole 26-wide column is the
            // like tap target.
            Image(
                painter = painterResource(
                    id = if (comment.isLike) {
                        R.drawable.like_icon_hit
                    } else {
                        R.drawable.like_icon
                    }
                ),
                contentDescription = null,
                modifier = Modifier.size(16.s),
            )
            // The count is hidden at zero or below, so an unliked comment shows only the icon.
            if (comment.totalLike > 0) {
                Spacer(modifier = Modifier.height(4.s))
                Text(
                    text = comment.totalLike.toString(),
                    style = sansCNStyle(
                        fontSize = 11.fsp,
                        color = Color(0xff8a8a8d),
                    ),
                )
            }
        }
    }
}

/**
 * Tries two DateUtil conversions in turn and returns fallback when both give blank text or either
 * throws.
 */
private fun formatPostCommentDate(input: String, fallback: String): String {
    return runCatching {
        val mdDate = DateUtil.convertDateToMDDateString(input)
        if (mdDate.isNotBlank()) {
            // runCatching is inline, so this returns straight from formatPostCommentDate with the
            // first non-blank result.
            return mdDate
        }

        // This second format is tried only when the first gave blank text.
        DateUtil.convertYMDHMSToMDDateString(input).takeIf { it.isNotBlank() } ?: fallback
    }.getOrDefault(fallback)
}

/**
 * Draws the section header and a PostCommentItem for each entry in commentList, passing the whole
 * list down so reply targets can be resolved.
 */
@Composable
fun EntityComment(
    modifier: Modifier = Modifier,
    post: Post,
    commentList: List<PostComment>,
    onReplyClick: (PostComment) -> Unit,
    onAuthorClick: (String) -> Unit,
    onLikeClick: (PostComment) -> Unit,
    onSelfCommentAction: (PostComment) -> Unit,
) {
    // The count comes from PostCommentUtil, not commentList.size.
    val commentCount = PostCommentUtil.countPostComment(commentList)
    // A count of 0 or less picks the plain title without a number.
    val title = if (commentCount > 0) {
        stringResource(R.string.post_comment_section_title_count, commentCount)
    } else {
        stringResource(R.string.post_comment_section_title)
    }

    Column(
        modifier = modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(8.s))

        Row(
            modifier = Modifier.padding(horizontal = 16.s),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A small rounded black bar, 4 by 14, drawn to the left of the title.
            Box(
                modifier = Modifier
                    .width(4.s)
                    .height(14.s)
                    .background(Color.Black, RoundedCornerShape(2.s)),
            )
            Spacer(modifier = Modifier.width(5.s))
            Text(
                text = title,
                style = sansCNStyle(
                    fontSize = 14.fsp,
                    fontWeight = FontWeight.Medium,
                    color = Color.Black,
                ),
            )
        }

        Spacer(modifier = Modifier.height(24.s))

        // An empty list draws only the header. With one comment lastIndex is 0, so that comment
        // gets no divider.
        commentList.forEachIndexed { index, comment ->
            val showDivider = index != commentList.lastIndex

            PostCommentItem(
                comment = comment,
                post = post,
                commentList = commentList,
                showDivider = showDivider,
                onReplyClick = onReplyClick,
                onAuthorClick = onAuthorClick,
                onLikeClick = onLikeClick,
                onSelfCommentAction = { selfComment ->
                    onSelfCommentAction(selfComment)
                },
            )
        }
    }
}
