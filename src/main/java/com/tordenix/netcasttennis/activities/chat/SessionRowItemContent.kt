/*
 * Draws one lazy-list row per index: it takes that entry of items, casts it to LocalChatSession
 * and shows it as a white-backed SessionRowView whose click calls SessionClickAction with the
 * stored context and that session.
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

class SessionRowItemContent(
    private val items: List<Any?>,
    private val context: Context
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Each entry must be a LocalChatSession, or the cast throws ClassCastException.
        val session = items[index] as LocalChatSession
        SessionRowView(
            modifier = Modifier.background(Color.White),
            session = session,
            onClick = { SessionClickAction(context, session) }
        )
    }
}
