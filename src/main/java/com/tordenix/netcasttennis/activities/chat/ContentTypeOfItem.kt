/*
 * Looks up items[index] and returns whatever contentType computes for it.
 */
package com.tordenix.netcasttennis.activities.chat

class ContentTypeOfItem(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
