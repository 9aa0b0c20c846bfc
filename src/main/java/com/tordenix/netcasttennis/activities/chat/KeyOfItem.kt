/*
 * Maps an index to the non-null key computed from items[index].
 */
package com.tordenix.netcasttennis.activities.chat

class KeyOfItem(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
