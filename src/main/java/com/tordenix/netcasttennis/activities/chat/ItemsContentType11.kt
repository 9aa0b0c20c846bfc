/*
 * Turns a list index into a content type by applying contentType to items[index].
 */
package com.tordenix.netcasttennis.activities.chat

private class ItemsContentType11(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
