/*
 * Turns a list index into a key by applying key to items[index].
 */
package com.tordenix.netcasttennis.activities.chat

private class ItemsKey14(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
