/*
 * Pairs a chat session with the message text and time that matched a search; the secondary
 * constructor copies the session's id into id.
 */
package com.tordenix.netcasttennis.activities.chat

import com.tordenix.netcasttennis.core.db.entity.LocalChatSession

/**
 * 搜索结果项
 */
data class SearchResultItem(
    val id: String,
    val session: LocalChatSession,
    val matchedMessageText: String,
    val matchTime: String
) {
    constructor(session: LocalChatSession, matchedMessageText: String, matchTime: String) :
            this(session.id, session, matchedMessageText, matchTime)
}
