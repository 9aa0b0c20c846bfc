/*
 * Content-type function for list indices: it reads items[index], which throws for an index out of
 * range, and returns null for every valid index.
 */
package com.tordenix.netcasttennis.activities.chat

import com.tordenix.netcasttennis.core.db.entity.LocalChatMessage

class MessageListItemContentType(
    private val items: List<LocalChatMessage>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
