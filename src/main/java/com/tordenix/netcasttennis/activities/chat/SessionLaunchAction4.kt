/*
 * A zero-argument action that, when invoked, launches the chat activity for the held session using
 * the held context.
 */
package com.tordenix.netcasttennis.activities.chat

import android.content.Context
import com.tordenix.netcasttennis.core.db.entity.LocalChatSession

private class SessionLaunchAction4(
    private val context: Context,
    private val session: LocalChatSession
) : () -> Unit {
    override fun invoke() {
        launchChatActivity(context, ChatActivityParameter.forSession(session))
    }
}
