/*
 * Renders one chat message row in Compose. MsgBubbleView places the avatar and bubble on the
 * sender's side. MessageContentView decodes the stored content by its type code and hands it to
 * one bubble composable per kind: text, image, video, link card or activity card. A failed decode
 * shows grey error text instead. Send state is read from the LocalChatMessage: while a message is
 * sending or after it has failed, an indicator is drawn over my bubbles and video taps are
 * blocked. Avatar, image and activity-card taps launch other activities through the current
 * context.
 */
package com.tordenix.netcasttennis.components.chat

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.activity.ActivityDetailPageParameter
import com.tordenix.netcasttennis.activities.activity.launchActivityDetailActivity
import com.tordenix.netcasttennis.activities.person.launchPersonActivity
import com.tordenix.netcasttennis.activities.space.ImageDetailActivityParameter
import com.tordenix.netcasttennis.activities.space.launchImageDetailActivity
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.db.entity.LocalChatMessage
import com.tordenix.netcasttennis.core.model.chat.ActivityCardContent
import com.tordenix.netcasttennis.core.model.chat.ImageMessageContent
import com.tordenix.netcasttennis.core.model.chat.LinkCardContent
import com.tordenix.netcasttennis.core.model.chat.MessageType
import com.tordenix.netcasttennis.core.model.chat.TextMessageContent
import com.tordenix.netcasttennis.core.model.chat.VideoMessageContent
import com.tordenix.netcasttennis.core.model.chat.parseMsgContent
import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.model.schedule.ActivityAttender
import com.tordenix.netcasttennis.ui.theme.sectionMargin

/**
 * 消息气泡总外壳。
 *
 * 布局（横向）：
 * - 对方消息：[头像36] 间距8 [气泡]
 * - 我的消息：[气泡（发送中/发送失败指示叠加居中）] 间距8 [头像36]
 */
@Composable
fun MsgBubbleView(
    message: LocalChatMessage,
    isMine: Boolean,
    showAvatar: Boolean,
    avatarUrl: String?,
    onVideoClick: (String) -> Unit
) {
    // Mine aligns the whole row to the end and others' to the start, so the bubble sits on its
    // sender's side. Top alignment keeps the avatar level with the bubble's top edge when the
    // bubble is taller.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = if (isMine) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // 对方头像（左）
        if (!isMine && showAvatar) {
            // Only drawn for others when showAvatar is set. When it is false, neither the avatar
            // nor the 8 gap appears, so the bubble sits flush at the start.
            AvatarView(avatarUrl, message.senderId, isMine = false)
            Spacer(modifier = Modifier.width(getS(8)))
        }

        //气泡主内容
        Box(contentAlignment = Alignment.Center) {
            // The 260 width cap is passed down as the modifier, so each bubble kind applies it
            // itself. Image and video bubbles then size to 200 inside it, and the activity card to
            // 221.
            MessageContentView(
                message = message,
                isMine = isMine,
                modifier = Modifier.widthIn(max = getS(260)),
                onVideoClick = { url ->
                    if (!message.sendFailed && !message.isSending) {
                        onVideoClick(url)
                    }
                }
            )

            // 我的消息：发送中/失败指示
            if (isMine) {
                // Box stacks its children, so these indicators are drawn centred on top of the
                // bubble rather than beside it. Only my own messages get them, and isSending wins
                // when both flags are set.
                if (message.isSending) {
                    Box(
                        modifier = Modifier
                            .size(getS(32))
                            .background(Color.Gray, CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        // The progress ring fills the 32 grey circle, and the Close icon is drawn
                        // over its centre.
                        CircularProgressIndicator(
                            modifier = Modifier.fillMaxSize(),
                            color = Color.White
                        )
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = null,
                            modifier = Modifier.size(getS(20)),
                            tint = Color.White
                        )
                    }
                } else if (message.sendFailed) {
                    // A failure is shown as a red-tinted Info icon with no background circle.
                    Image(
                        imageVector = Icons.Default.Info,
                        contentDescription = null,
                        modifier = Modifier.size(getS(20)),
                        colorFilter = ColorFilter.tint(Color.Red)
                    )
                }
                if (message.isSending || message.sendFailed) {
                    Spacer(modifier = Modifier.width(getS(8)))
                }
            }
        }

        // 我的头像（右）
        if (isMine && showAvatar) {
            // Mirror of the left side: the spacer comes first and then the avatar, so the gap
            // stays between bubble and avatar.
            Spacer(modifier = Modifier.width(getS(8)))
            AvatarView(avatarUrl, message.senderId, isMine = true)
        }
    }
}

/**
 * 头像视图，点击跳转个人主页。
 */
@Composable
private fun AvatarView(avatarUrl: String?, senderId: String, isMine: Boolean = false) {
    // The tap target is the clipped 36 circle shared by both branches below. It opens the person
    // page for senderId, for my own avatar as well as others'.
    val context = LocalContext.current
    val baseModifier = Modifier
        .size(getS(36))
        .clip(CircleShape)
        .clickable {
            launchPersonActivity(context, senderId)
        }

    // A null or empty URL gets a tinted Person icon on a solid circle, with both colours chosen by
    // isMine. Any other value is loaded by Coil's AsyncImage with crop scaling.
    if (avatarUrl.isNullOrEmpty()) {
        Image(
            imageVector = Icons.Default.Person,
            contentDescription = null,
            modifier = baseModifier.background(
                if (isMine) Color(0xFF8047DD) else Color(0xFFF0F0F0)
            ),
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(
                if (isMine) Color.White else Color(0xFFCCCCCC)
            )
        )
    } else {
        AsyncImage(
            model = avatarUrl,
            contentDescription = null,
            modifier = baseModifier,
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * 根据消息类型渲染气泡内容。
 */
@Composable
private fun MessageContentView(
    message: LocalChatMessage,
    isMine: Boolean,
    modifier: Modifier = Modifier,
    onVideoClick: (String) -> Unit
) {
    // Dispatches on the stored type code. A code matching none of the five MessageType values
    // falls through the when and renders nothing, not even fallback text.
    when (message.messageType) {
        MessageType.TEXT.value -> {
            // The as? cast turns a null result, or a content object of another class, into null.
            // That selects the parse-failed text instead of throwing.
            val content = parseMsgContent(MessageType.TEXT, message.messageContent) as? TextMessageContent
            if (content != null) {
                TextMessageBubble(content.text, isMine, modifier)
            } else {
                Text(
                    text = stringResource(R.string.chat_msg_parse_failed),
                    color = Color.Gray,
                    fontSize = getFsp(15),
                    modifier = modifier.padding(horizontal = getS(12), vertical = getS(10))
                )
            }
        }

        MessageType.IMAGE.value -> {
            val content = parseMsgContent(MessageType.IMAGE, message.messageContent) as? ImageMessageContent
            // An image payload with an empty imageUrl is treated like a failed parse and shows the
            // image-failed text.
            if (content != null && content.imageUrl.isNotEmpty()) {
                ImageMessageBubble(content.imageUrl, modifier)
            } else {
                Text(
                    text = stringResource(R.string.chat_image_load_failed),
                    color = Color.Gray,
                    fontSize = getFsp(15),
                    modifier = modifier.padding(horizontal = getS(12), vertical = getS(10))
                )
            }
        }

        MessageType.VIDEO.value -> {
            val content = parseMsgContent(MessageType.VIDEO, message.messageContent) as? VideoMessageContent
            // The same empty-URL rule applies to videos. The cover URL is not checked and is
            // passed through as it is.
            if (content != null && content.videoUrl.isNotEmpty()) {
                // The play icon is hidden until the message is neither sending nor failed. The
                // click lambda passes videoUrl up to MsgBubbleView, whose wrapper applies the same
                // send-state check.
                VideoMessageBubble(
                    coverUrl = content.videoCover,
                    showPlayButton = !message.sendFailed && !message.isSending,
                    modifier = modifier
                ) {
                    content.videoUrl.let(onVideoClick)
                }
            } else {
                Text(
                    text = stringResource(R.string.chat_video_load_failed),
                    color = Color.Gray,
                    fontSize = getFsp(15),
                    modifier = modifier.padding(horizontal = getS(12), vertical = getS(10))
                )
            }
        }

        MessageType.LINK_CARD.value -> {
            val content = parseMsgContent(MessageType.LINK_CARD, message.messageContent) as? LinkCardContent
            // Link cards need only a successful parse. An empty image inside LinkCardMessageBubble
            // just drops the thumbnail.
            if (content != null) {
                LinkCardMessageBubble(content, modifier)
            } else {
                Text(
                    text = stringResource(R.string.chat_link_card_load_failed),
                    color = Color.Gray,
                    fontSize = getFsp(15),
                    modifier = modifier.padding(horizontal = getS(12), vertical = getS(10))
                )
            }
        }

        MessageType.ACTIVITY_CARD.value -> {
            val content = parseMsgContent(MessageType.ACTIVITY_CARD, message.messageContent) as? ActivityCardContent
            // The card renders from the embedded Activity object. Fallback text appears only when
            // the parse or the cast fails.
            if (content != null) {
                ActivityCardMessageBubble(content.activity, modifier)
            } else {
                Text(
                    text = stringResource(R.string.chat_activity_card_load_failed),
                    color = Color.Gray,
                    fontSize = getFsp(15),
                    modifier = modifier.padding(horizontal = getS(12), vertical = getS(10))
                )
            }
        }
    }
}

// MARK: - 文本气泡

@Composable
private fun TextMessageBubble(text: String, isMine: Boolean, modifier: Modifier = Modifier) {
    // The background is applied before the padding, so the rounded fill includes the 12/10 inset.
    // Mine uses white text on the same accent fill as my default avatar; others use dark text on
    // white.
    Text(
        text = text,
        color = if (isMine) Color.White else Color(0xFF202020),
        fontSize = getFsp(15),
        modifier = modifier
            .background(
                if (isMine) Color(0xFF8047DD) else Color.White,
                RoundedCornerShape(getS(12))
            )
            .padding(
                horizontal = getS(12),
                vertical = getS(10)
            )
    )
}

// MARK: - 图片气泡（点击打开图片详情）

@Composable
private fun ImageMessageBubble(imageUrl: String, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val isLocalImage = imageUrl.startsWith("content://") || imageUrl.startsWith("file://")
    AsyncImage(
        model = imageUrl,
        contentDescription = null,
        modifier = modifier
            .size(getS(200))
            .clip(RoundedCornerShape(getS(12)))
            .clickable {
                launchImageDetailActivity(
                    context,
                    ImageDetailActivityParameter(
                        0,
                        if (isLocalImage) emptyList() else listOf(imageUrl),
                        isLocalImage,
                        if (isLocalImage) listOf(imageUrl) else emptyList(),
                    )
                )
            },
        contentScale = ContentScale.Crop
    )
}

// MARK: - 视频气泡（卡片样式）

@Composable
private fun VideoMessageBubble(
    coverUrl: String,
    showPlayButton: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val context = LocalContext.current

    // Clip comes before clickable, so the touch ripple follows the 12 rounded corners of the 200
    // square. onClick fires even when the play icon is hidden.
    Box(
        modifier = modifier
            .size(getS(200))
            .clip(RoundedCornerShape(getS(12)))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        // 视频封面
        AsyncImage(
            model = coverUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // 播放按钮（仅在消息已发送完成时显示）
        if (showPlayButton) {
            // Only this icon box is moved to Center. The outer TopStart alignment still applies to
            // the cover, which fills the box anyway.
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(getS(48)),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    imageVector = Icons.Default.PlayArrow,
                    contentDescription = null,
                    modifier = Modifier.size(getS(48)),
                    colorFilter = ColorFilter.tint(Color.White)
                )
            }
        }
    }
}

// MARK: - 链接卡片气泡

@Composable
private fun LinkCardMessageBubble(content: LinkCardContent, modifier: Modifier = Modifier) {
    // The 12 padding sits inside the white rounded background. The column inherits the bubble
    // width cap, so a long title wraps and then ellipsises.
    Column(
        modifier = modifier
            .background(Color.White, RoundedCornerShape(getS(12)))
            .padding(getS(12)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 缩略图（有图片时显示）
        if (content.image.isNotEmpty()) {
            // The thumbnail and its 8 gap are both skipped when image is empty, so the title
            // becomes the first row.
            AsyncImage(
                model = content.image,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getS(120))
                    .clip(RoundedCornerShape(getS(8))),
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.height(getS(8)))
        }
        // The title is capped at two lines and desc at three, each ending in an ellipsis when cut.
        Text(
            text = content.title,
            color = Color(0xFF202020),
            fontSize = getFsp(15),
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        Spacer(modifier = Modifier.height(getS(4)))
        Text(
            text = content.desc,
            color = Color(0xFF666666),
            fontSize = getFsp(13),
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
    }
}

// MARK: - 活动卡片气泡（封面 + 描边标签 + 报名头像 + 时间 + 地点 + 查看按钮）

@Composable
private fun ActivityCardMessageBubble(activity: Activity, modifier: Modifier = Modifier) {
    // Every label is resolved once at the top of the composable and reused in the rows below.
    val context = LocalContext.current

    // 活动类型简称
    val briefTypeText = stringResource(activity.activityType.briefTitleStringRes())
    // "发起人"标签
    val initiatorLabel = stringResource(R.string.chat_activity_initiator)
    // "好友"标签
    val friendsLabel = stringResource(R.string.chat_activity_friends)
    // "时间："
    val timeLabel = stringResource(R.string.chat_activity_time_label)
    // "地点："
    val locationLabel = stringResource(R.string.post_location_label)
    // 查看按钮文案
    val scheduleButtonLabel = stringResource(R.string.chat_activity_view_schedule)

    // 发起人 attender
    val initiatorAttender: ActivityAttender? = activity.attenders.firstOrNull {
        // Matches attenders against initiatorUserId. firstOrNull gives null when the initiator is
        // not in the list, which hides the initiator label and avatar.
        it.userId == activity.initiatorUserId
    }
    // 报名好友（排除发起人）
    val friendsAttenders: List<ActivityAttender> = activity.attenders.filter {
        // Everyone not matching the initiator id counts as a friend. Example: attenders A
        // (initiator), B, C, D and E give initiator A and friends B to E. The row below shows only
        // B, C and D.
        it.userId != activity.initiatorUserId
    }

    // The card has a fixed width of 221, which fits inside the incoming 260 cap. The 215 button
    // below is narrower and centred under it.
    val cardWidth = getS(221)
    // The 178 cover combined with spacedBy(-16) makes the white info area start 16 above the
    // cover's bottom edge. Its rounded top overlaps the cover's square lower corners.
    val coverHeight = getS(178)
    // 封面与信息区错位 -16
    val sectionOverlap = getS(-16)
    // 查看按钮宽/高
    val buttonWidth = getS(215)
    val buttonHeight = getS(35)

    // 整卡可点击，跳转活动详情
    Column(
        modifier = modifier
            .width(cardWidth)
            .clickable {
                // 点击卡片跳转活动详情
                launchActivityDetailActivity(context, ActivityDetailPageParameter(activity.id))
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 卡片主体（封面 + 白色信息区），两者错位叠放并带阴影
        Column(
            modifier = Modifier
                .width(cardWidth)
                .shadow(
                    elevation = 4.dp,
                    shape = RoundedCornerShape(getS(16)),
                    spotColor = Color.Black.copy(alpha = 0.1f)
                ),
            verticalArrangement = Arrangement.spacedBy(sectionOverlap),
            horizontalAlignment = Alignment.Start
        ) {
            // 1. 封面背景（上圆角 16）
            AsyncImage(
                model = activity.background,
                contentDescription = null,
                modifier = Modifier
                    .width(cardWidth)
                    .height(coverHeight)
                    .clip(
                        RoundedCornerShape(
                            topStart = getS(16),
                            topEnd = getS(16),
                            bottomStart = 0.dp,
                            bottomEnd = 0.dp
                        )
                    ),
                contentScale = ContentScale.Crop
            )

            // 2. 白色信息区
            Column(
                modifier = Modifier
                    .width(cardWidth)
                    .background(Color.White, RoundedCornerShape(getS(16))),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 2.1 描边标签 + 标题行
                Spacer(modifier = Modifier.height(getS(8)))
                // The tag box keeps a width of at least 41, and the weighted title takes the rest
                // of the row, truncated to one line.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = getS(12)),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(getS(6))
                ) {
                    // 描边标签（高 24、最小宽 41、圆角描边）
                    val tagColor = Color(0xFF505050)
                    // The border is drawn before the padding, so the outline encloses the 8
                    // horizontal inset around the type text.
                    Box(
                        modifier = Modifier
                            .height(getS(24))
                            .widthIn(min = getS(41))
                            .border(getS(1), tagColor, RoundedCornerShape(getS(12)))
                            .padding(horizontal = getS(8)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = briefTypeText,
                            color = tagColor,
                            fontSize = getFsp(13)
                        )
                    }
                    // 标题（单行，超出省略）
                    Text(
                        text = activity.title,
                        modifier = Modifier.weight(1f),
                        color = tagColor,
                        fontSize = getFsp(16),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

                // 2.2 报名信息行
                Spacer(modifier = Modifier.height(getS(8)))
                // The initiator comes first, then the friends. The trailing weight spacer absorbs
                // spare width, so all items stay at the start.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = getS(12)),
                    horizontalArrangement = Arrangement.spacedBy(getS(4)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 发起人标签 + 头像（仅有发起人时显示）
                    if (initiatorAttender != null) {
                        Text(
                            text = initiatorLabel,
                            color = Color(0xFF505050),
                            fontSize = getFsp(12)
                        )
                        // The 24 avatar is clipped to a circle and then bordered with the same
                        // CircleShape, which draws a white ring on its edge.
                        Box(modifier = Modifier.size(getS(24))) {
                            AsyncImage(
                                model = initiatorAttender.avatar,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(getS(24))
                                    .clip(CircleShape)
                                    .border(getS(1.5), Color.White, CircleShape),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }
                    // 报名好友头像（排除发起人，最多 3 个）
                    if (friendsAttenders.isNotEmpty()) {
                        // This 4 spacer adds to the row's 4 spacing on each side. With the
                        // initiator shown, the gap from the initiator avatar to the friends label
                        // becomes 4 + 4 + 4 = 12.
                        Spacer(modifier = Modifier.width(getS(4)))
                        Text(
                            text = friendsLabel,
                            color = Color(0xFF505050),
                            fontSize = getFsp(12)
                        )
                        // take(3) caps the avatars at three. Further friends are neither shown nor
                        // counted anywhere on the card.
                        friendsAttenders.take(3).forEach { attender ->
                            Box(modifier = Modifier.size(getS(24))) {
                                AsyncImage(
                                    model = attender.avatar,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(getS(24))
                                        .clip(CircleShape)
                                        .border(getS(1.5), Color.White, CircleShape),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }
                    }
                    Spacer(modifier = Modifier.weight(1f))
                }

                // 2.3 时间行：时间标签 + 加粗日期
                Spacer(modifier = Modifier.height(getS(12)))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = getS(12)),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(getS(4))
                ) {
                    Text(
                        text = timeLabel,
                        color = Color(0xFF505050),
                        fontSize = getFsp(12)
                    )
                    // The date string comes from the Activity's own formatter, bold and
                    // single-line. weight(1f) gives it all the width left after the label, so it
                    // ellipsises instead of overflowing the card.
                    Text(
                        text = activity.getActivityStartDateCardStr(),
                        color = Color(0xFF505050),
                        fontSize = getFsp(14),
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

                // 2.4 地点行：地点标签 + 加粗地址
                Spacer(modifier = Modifier.height(getS(8)))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = getS(12)),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(getS(4))
                ) {
                    Text(
                        text = locationLabel,
                        color = Color(0xFF505050),
                        fontSize = getFsp(12)
                    )
                    // Same layout as the time row, using the address's display string.
                    Text(
                        text = activity.address.displayAddress,
                        color = Color(0xFF505050),
                        fontSize = getFsp(14),
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // Bottom inset of the white info area.
                Spacer(modifier = Modifier.height(getS(12)))
            }
        }

        // 3. 查看按钮（点击同样跳转活动详情）
        Spacer(modifier = Modifier.height(sectionMargin))
        // The button sits outside the shadowed body, below a sectionMargin gap, and is centred
        // across the full card width.
        Row(
            modifier = Modifier.width(cardWidth),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Both the whole card and this button open the same activity detail page by
            // activity.id. The button handles its own taps inside the clickable column.
            TextButton(
                onClick = {
                    launchActivityDetailActivity(context, ActivityDetailPageParameter(activity.id))
                },
                modifier = Modifier
                    .width(buttonWidth)
                    .height(buttonHeight)
                    .background(Color(0xFF8148DE), RoundedCornerShape(getS(8))),
                colors = ButtonDefaults.textButtonColors(contentColor = Color.White)
            ) {
                // White is set on the Text directly as well as through contentColor.
                Text(
                    text = scheduleButtonLabel,
                    color = Color.White,
                    fontSize = getFsp(14),
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}
