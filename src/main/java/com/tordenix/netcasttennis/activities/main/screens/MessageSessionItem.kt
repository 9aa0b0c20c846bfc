/*
 * Draws one row of the chat session list, and a wrapper that deletes a row when it is swiped.
 * SwipeActionCard puts a red strip with a delete label behind its content and calls onDelete when
 * the box is dismissed; only the end-to-start swipe is enabled. MessageSessionItem gets the avatar
 * and title from getDisplayInfo and lays the session's unread count as a badge over the avatar. To
 * the right it shows the formatted time and the normalized text of the last message. Sizes go
 * through getS and font sizes through getFsp.
 */
package com.tordenix.netcasttennis.activities.main.screens

import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.notice.NoticeUnreadBadge
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.db.entity.LocalChatSession
import com.tordenix.netcasttennis.core.db.entity.getDisplayInfo
import com.tordenix.netcasttennis.core.db.entity.getNormalizedLastMessageText
import com.tordenix.netcasttennis.core.model.chat.SessionType
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.DateUtil

/**
 * A row that is deleted by a swipe from end to start, over a red delete strip.
 */
@Composable
fun SwipeActionCard(
    onDelete: () -> Unit,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Holds the swipe offset and settled value across recompositions of the card.
    val dismissState = rememberSwipeToDismissBoxState()
    SwipeToDismissBox(
        state = dismissState,
        backgroundContent = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFFE43D3D))
                    .padding(end = getS(24)),
                contentAlignment = Alignment.CenterEnd,
            ) {
                // The Box aligns the label to the end edge, so an end-to-start swipe uncovers it
                // first.
                Text(
                    text = stringResource(R.string.common_delete),
                    style = sansCNStyle(fontSize = getFsp(14), color = Color.White),
                )
            }
        },
        modifier = Modifier.clickable(onClick = onClick),
        enableDismissFromStartToEnd = false,
        // The list drops the row once the session is deleted, so the state is never reset.
        onDismiss = { onDelete() },
    ) {
        content()
    }
}

/**
 * One chat session: avatar with unread badge, title, time of the last message and its text.
 */
@Composable
fun MessageSessionItem(
    session: LocalChatSession,
    onClick: () -> Unit,
) {
    // Read during composition because DateUtil.formatMessageTime below needs a Context.
    val context = LocalContext.current
    // A single chat shows the other side's avatar and nickname, a group its own.
    val displayInfo = session.getDisplayInfo(
        session.sessionType == SessionType.SINGLE.value,
        AccountUtil.getUser().id,
    )
    // The padding comes after clickable in the chain, so the 30-unit side margins are part of the
    // tappable area, across the full 72-unit height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(getS(72))
            .background(Color.White)
            .clickable(onClick = onClick)
            .padding(horizontal = getS(30)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // TopEnd alignment puts the unread badge on the avatar's top end corner, since both share
        // this 48-unit box.
        Box(
            modifier = Modifier.size(getS(48)),
            contentAlignment = Alignment.TopEnd,
        ) {
            AsyncImage(
                model = displayInfo.avatar,
                contentDescription = null,
                modifier = Modifier
                    .size(getS(48))
                    .clip(CircleShape),
                contentScale = ContentScale.Crop,
            )
            // Drawn after the image, so it is stacked above it.
            NoticeUnreadBadge(session.unreadCount)
        }
        Spacer(modifier = Modifier.width(getS(12)))
        // weight(1f) gives the text column all the width left after the avatar and the 12-unit
        // spacer, and the ellipsis below depends on that bound.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(getS(4)),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With fill = false a short title keeps its own width, while a long one shrinks to
                // leave room for the time and is then cut with an ellipsis.
                Text(
                    text = displayInfo.title,
                    modifier = Modifier.weight(1f, fill = false),
                    style = sansCNStyle(fontSize = getFsp(16), fontWeight = FontWeight.Medium, color = Color(0xFF202020)),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Not weighted, so the Row measures it before the title and it is never truncated
                // to make room for it.
                Text(
                    text = DateUtil.formatMessageTime(context, session.lastMessageAt),
                    style = sansCNStyle(fontSize = getFsp(12), color = Color(0xFF9A9A9A)),
                )
            }
            Text(
                text = session.getNormalizedLastMessageText(),
                style = sansCNStyle(fontSize = getFsp(14), color = Color(0xFF666666)),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
