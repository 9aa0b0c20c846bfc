package com.tordenix.netcasttennis.activities.activity

import com.tordenix.netcasttennis.core.model.schedule.ActivityAttender

class IndexedItemContentType(
    private val items: List<ActivityAttender>
) : Function1<Int, Any?> {
    // Every item shares the same (null) content type.
    override fun invoke(index: Int): Any? {
        // Indexing still throws for an out-of-range index, just as the key lookup does.
        items[index]
        return null
    }
}
