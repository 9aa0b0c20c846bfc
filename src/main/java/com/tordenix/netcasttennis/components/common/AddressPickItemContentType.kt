/*
 * Turns a per-item content-type function into an index-based one over items.
 */
package com.tordenix.netcasttennis.components.common

private class AddressPickItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
