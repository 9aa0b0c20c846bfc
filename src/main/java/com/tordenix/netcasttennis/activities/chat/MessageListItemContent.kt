/*
 * Renders one chat row for a lazy list: the message at index in items becomes an optional centred
 * time label above a MsgBubbleView. The avatar is looked up in session, and the time label is
 * decided against messages rather than items. This lets items be a display order, such as a
 * reversed list, while timestamps follow the original sequence.
 */
package com.tordenix.netcasttennis.activities.chat

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import com.tordenix.netcasttennis.components.chat.MsgBubbleView
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.db.entity.LocalChatMessage
import com.tordenix.netcasttennis.core.db.entity.LocalChatSession
import com.tordenix.netcasttennis.utils.DateUtil

/**
 * Holds the data and callbacks for the row; each invoke reads them without changing them.
 */
class MessageListItemContent(
    private val items: List<LocalChatMessage>,
    private val currentUserId: String,
    private val messages: List<LocalChatMessage>,
    private val session: LocalChatSession,
    private val context: Context,
    private val onVideoClick: (String) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope,index: Int) {
        // index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val message = items[index]
        val isSelf = message.senderId == currentUserId
        // Searches messages, not items, so the "previous" message comes from that list's order.
        val showTimeLabel = shouldShowTimestamp(message, messages)
        val senderAvatar = getSenderAvatar(session, message.senderId)

        Column(
            verticalArrangement = Arrangement.spacedBy(getS(8)),
            horizontalAlignment = Alignment.Start
        ) {
            if (showTimeLabel) {
                // The formatted time uses the stored context, which must stay valid for as long as
                // this object renders.
                val formattedTime = DateUtil.formatMessageTime(context, message.createdAt)
                Text(
                    text = formattedTime,
                    color = Color(0xFF999999),
                    fontSize = getFsp(12),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = getS(8)),
                    textAlign = TextAlign.Center
                )
            }

            MsgBubbleView(
                message = message,
                isSelf = isSelf,
                isNearBottom = true,
                chatHeaderIcon = senderAvatar,
                onVideoClick = { onVideoClick(it) }
            )
        }
    }
}
