/*
 * Maps any item to a null key, whatever the item is.
 */
package com.tordenix.netcasttennis.components.common

private object AddressPickDefaultItemKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? {
        return null
    }
}
