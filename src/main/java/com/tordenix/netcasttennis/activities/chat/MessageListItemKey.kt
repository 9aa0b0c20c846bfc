/*
 * Turns an (index, message) key function into an index-only key: invoke(i) passes i and items[i]
 * to key, so an index out of range throws.
 */
package com.tordenix.netcasttennis.activities.chat

import com.tordenix.netcasttennis.core.db.entity.LocalChatMessage

class MessageListItemKey(
    private val key: ((index : Int, item : LocalChatMessage) -> Any),
    private val items: List<LocalChatMessage>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index,items[index])
    }
}
