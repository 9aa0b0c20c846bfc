/*
 * Turns a per-item key function into an index-based one over items.
 */
package com.tordenix.netcasttennis.components.common

private class AddressPickItemKey(
    private val key: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return key(items[i])
    }
}
