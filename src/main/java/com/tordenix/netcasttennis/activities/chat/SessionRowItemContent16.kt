/*
 * Draws the chat session at a given list index as a SessionRowView on a white background. Clicking
 * the row launches the chat activity for that session through the held context.
 */
package com.tordenix.netcasttennis.activities.chat

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.tordenix.netcasttennis.components.chat.SessionRowView
import com.tordenix.netcasttennis.core.db.entity.LocalChatSession

private class SessionRowItemContent16(
    private val items: List<LocalChatSession>,
    private val context: Context
) {
    @Composable
    fun invoke(scope: LazyItemScope, i: Int) {
                val session = items[i]

                SessionRowView(
                    modifier = Modifier.background(Color.White),
                    session = session,
                    onClick = { launchChatActivity(context, ChatActivityParameter.forSession(session)) }
                )

    }
}
