/*
 * Draws a community user entry as a banner image with a white info card laid over its lower edge.
 * The card shows the avatar, nickname, an optional gender icon and identity badge, the signature,
 * the city and a private-message button. UserItemCard owns the outer click and the banner, and
 * gives UserItemInnerCard a message callback that opens the chat screen for that user.
 * UserItemInnerCard can also be used alone: highlighted decides whether it casts a shadow, and
 * currentUserId decides whether it offers messaging. The two private helpers draw only from their
 * arguments.
 */
package com.tordenix.netcasttennis.components.community

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.chat.ChatActivityParameter
import com.tordenix.netcasttennis.activities.chat.launchChatActivity
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import com.tordenix.netcasttennis.ui.theme.borderWidth
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * The whole card reacts to onCardClick only while enabled is true. The message button inside keeps
 * its own click handling whatever enabled is.
 */
@Composable
fun UserItemCard(
    modifier: Modifier = Modifier,
    user: User,
    enabled: Boolean = true,
    onCardClick: () -> Unit,
) {
    val bannerWidth = 361.s
    val bannerHeight = 203.s
    val shadowRadius = 10.s
    val cornerRadius = 16.s
    // Read here during composition because the message lambda runs later, outside composition,
    // where LocalContext cannot be read.
    val context = LocalContext.current
    // Shadow comes before clip, so it is drawn outside the rounded outline. Clickable comes after
    // clip, so its press feedback stays inside the rounded corners.
    Box(
        modifier
            .width(sectionWidth)
            .shadow(
                elevation = shadowRadius,
                shape = RoundedCornerShape(cornerRadius),
                spotColor = Color(0xFF8148DE).copy(alpha = 0.14f)
            )
            .clip(RoundedCornerShape(cornerRadius))
            .clickable(enabled, onClick = onCardClick),
        contentAlignment = Alignment.TopStart
    ) {
        // Only the top corners are rounded because the inner card covers the bottom edge. Crop
        // fills the fixed banner size and cuts off any overflow instead of leaving empty bands.
        AsyncImage(
            model = user.background,
            contentDescription = null,
            modifier = Modifier
                .size(bannerWidth, bannerHeight)
                .clip(
                    RoundedCornerShape(
                        cornerRadius,
                        cornerRadius,
                        0.dp,
                        0.dp
                    )
                ),
            contentScale = ContentScale.Crop,
        )

        Column(
            Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The banner is 203 tall, so starting the inner card at 187 overlaps the image by 16.
            // That equals cornerRadius, so the card's rounded top corners sit over the picture.
            Spacer(Modifier.height(187.s))

            // highlighted and currentUserId keep their defaults here. The inner card is therefore
            // flat, and the message button shows whenever user.id differs from the default
            // currentUserId.
            UserItemInnerCard(
                user = user,
                onMessageClick = {
                    launchChatActivity(
                        context, ChatActivityParameter.forTargetUser(
                            user.id,
                            user.nickname,
                            user.avatar
                        )
                    )
                }
            )
        }

    }
}


/**
 * The identity badge appears for every identity other than NORMAL. The message button appears only
 * when user.id differs from currentUserId, and it calls onMessageClick.
 */
@Composable
fun UserItemInnerCard(
    modifier: Modifier = Modifier,
    user: User,
    highlighted: Boolean = false,
    currentUserId: String = "",
    onMessageClick: () -> Unit = {}
) {
    // 使用字符串资源文件，支持国际化
    val stringNoSignature = stringResource(R.string.person_no_signature)
    // These strings are resolved here and passed down, so PersonCityButton reads no resources
    // itself.
    val stringLocationPrefix = stringResource(R.string.community_location_short)
    val stringNoLocation = stringResource(R.string.community_no_location)


    // This local value shadows the imported theme sectionWidth inside this function, and every row
    // below uses it.
    val sectionWidth = 335.s
    val cornerRadius = 16.s
    // 非highlighted状态下无阴影
    val shadowRadius = if (highlighted) 10.s else 0.s
    val innerCardWidth = sectionWidth
    val avatarSize = 32.s
    val genderIconSize = 16.s

    // When highlighted is false, zero elevation and zero spot alpha together leave the card flat.
    // The white background uses the same rounded shape and is painted before clip, so the fill
    // already matches the corners.
    Column(
        modifier
            .width(innerCardWidth)
            .shadow(
                elevation = shadowRadius,
                shape = RoundedCornerShape(cornerRadius),
                spotColor = Color(0xFF8148DE).copy(alpha = if (highlighted) 0.14f else 0f)
            )
            .background(
                color = Color.White,
                shape = RoundedCornerShape(cornerRadius)
            )
            .clip(RoundedCornerShape(cornerRadius)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(8.s))

        Row(
            Modifier.width(sectionWidth),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Clipped to a circle first, then outlined with a purple ring on the same circle.
            AsyncImage(
                model = user.avatar,
                contentDescription = null,
                modifier = Modifier
                    .size(avatarSize)
                    .clip(CircleShape)
                    .border(borderWidth, Color(0xFF8148DE), CircleShape),
                contentScale = ContentScale.Crop,
            )

            Spacer(Modifier.width(6.s))

            Text(
                user.nickname,
                style = sansCNStyle(
                    16.fsp,
                    color = Color(0xFF494949)
                ),
            )

            // A positive gender shows an icon: 1 picks the male icon and any other positive value
            // picks the female one. Zero or a negative value shows none. The gap before the badge
            // is 1 + 16 + 1 + 1 = 19 with an icon, or 6 + 1 = 7 without.
            if (user.gender > 0) {
                Spacer(Modifier.width(1.s))

                Image(
                    painter = painterResource(if (user.gender == 1) R.drawable.gender_male_icon else R.drawable.gender_female_icon),
                    contentDescription = null,
                    modifier = Modifier.size(genderIconSize),
                )

                Spacer(Modifier.width(1.s))
            } else {
                Spacer(Modifier.width(6.s))
            }

            Spacer(Modifier.width(1.s))

            // The pill has a fixed size of 39 by 18, whatever the length of the identity's label
            // string.
            if (user.identity != UserIdentityType.NORMAL) {
                Box(
                    modifier = Modifier
                        .width(39.s)
                        .height(18.s)
                        .border(
                            width = borderWidth,
                            color = Color(0xFF505050),
                            shape = RoundedCornerShape(50)
                        )
                        ,
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(user.identity.displayStringRes()),
                        style = sansCNStyle(
                            fontSize = 13.fsp,
                            fontWeight = FontWeight.Medium,
                            color = Color(0xFF505050)
                        ),
                    )
                }
            }

            // Takes the remaining row width so the avatar, name and badge stay packed at the
            // start.
            Spacer(Modifier.weight(1f))
        }

        Spacer(Modifier.height(16.s))

        Row(
            Modifier
                .width(sectionWidth),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Spacer(Modifier.width(4.s))

            // The placeholder is used only when the signature is empty. The text wraps at 328,
            // which fits inside the 335 row after the 4 leading spacer. Line height is 1.3 times
            // the 13 font size.
            Text(
                text = if (user.signature.isEmpty()) stringNoSignature else user.signature,
                modifier = Modifier
                    .width(328.s),
                lineHeight = 13.fsp * 1.3f,
                style = sansCNStyle(
                    13.fsp,
                    color = Color(0xFF767676)
                ),
            )
        }

        Spacer(Modifier.height(12.s))

        Row(
            Modifier
                .width(sectionWidth)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(Modifier.width(4.s))

            // The prefix and fallback come from the resources read above. An empty city shows the
            // fallback text instead of a blank.
            PersonCityButton(
                user.city, stringLocationPrefix, stringNoLocation
            )

            // Pushes the message button to the right end of the row.
            Spacer(Modifier.weight(1f))

            // Not drawn when the shown user is the current user; the city pill then stays alone on
            // the left.
            if (user.id != currentUserId) PersonMessagePurpleButton(onClick = onMessageClick)
        }

        Spacer(Modifier.height(12.s))
    }
}


/**
 * Draws an outer white pill holding a dark 64-wide prefix pill, the city name or noLocationText,
 * and then a location icon. RoundedCornerShape(50) takes a percentage, so at height 24 both ends
 * become full semicircles.
 */
@Composable
private fun PersonCityButton(
    city: String, locationPrefix: String, noLocationText: String
) {
    val iconSize = 12.s
    val cityTextColor = Color(0xFF494949)
    val prefixBgColor = Color(0xFF494949)

    // The row has a fixed height and no fixed width, so it grows with the city text length.
    Row(
        modifier = Modifier
            .height(24.s)
            .background(
                color = Color.White,
                shape = RoundedCornerShape(50)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 前缀背景
        Box(
            modifier = Modifier
                .width(64.s)
                .height(24.s)
                .background(
                    color = prefixBgColor,
                    shape = RoundedCornerShape(50)
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = locationPrefix,
                style = sansCNStyle(
                    fontSize = 13.fsp,
                    fontWeight = FontWeight.Medium,
                    color = Color.White
                ),
            )
        }

        Spacer(Modifier.width(8.s))

        // 城市名称
        Text(
            text = if (city.isEmpty()) noLocationText else city,
            style = sansCNStyle(
                fontSize = 13.fsp,
                color = cityTextColor
            ),
        )

        Spacer(Modifier.width(10.s))

        // 位置图标
        Image(
            painter = painterResource(R.drawable.person_location_icon),
            contentDescription = null,
            modifier = Modifier.size(iconSize),
        )

        Spacer(Modifier.width(8.s))
    }
}


/**
 * Draws a fixed 76 by 24 outlined pill. The border and label share the purple at 70% alpha, while
 * the icon keeps its drawable's own colours.
 */
@Composable
private fun PersonMessagePurpleButton(
    onClick: () -> Unit = {}
) {
    val stringMessageTitle = stringResource(R.string.community_private_message)
    val purpleColor = Color(0xFF8148DE)
    val iconSize = 15.s
    val messageColor = purpleColor.copy(alpha = 0.7f)

    // Clickable is applied to the whole box, so a tap anywhere inside the pill's bounds calls
    // onClick, not just a tap on the icon or text.
    Box(
        modifier = Modifier
            .width(76.s)
            .height(24.s)
            .border(
                width = borderWidth,
                color = messageColor,
                shape = RoundedCornerShape(50)
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The inner row is centred in the box, so the icon and label stay in the middle whatever
        // the label's width.
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.person_message_purple_icon),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
            )

            Spacer(Modifier.width(3.s))

            Text(
                text = stringMessageTitle,
                style = sansCNStyle(
                    fontSize = 13.fsp,
                    color = messageColor
                ),
            )
        }
    }
}
