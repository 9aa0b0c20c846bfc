/*
 * Jumps a lazy list to its first item without animation and suspends until that is done.
 */
package com.tordenix.netcasttennis.activities.news

import androidx.compose.foundation.lazy.LazyListState

/** 回到顶部 */
internal suspend fun scrollToTop(listState: LazyListState) {
    listState.scrollToItem(0)
}
