/*
 * Turns a key function taking index and item into a lookup by index alone, reading the item from
 * items.
 */
package com.tordenix.netcasttennis.activities.activity

import com.tordenix.netcasttennis.core.model.schedule.ActivityAttender

class IndexedItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<ActivityAttender>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
