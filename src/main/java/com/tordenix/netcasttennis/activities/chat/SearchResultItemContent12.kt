/*
 * Draws the search result at a given index as a SearchResultRow. Clicking the row launches the
 * chat activity for that result's session, using the held context.
 */
package com.tordenix.netcasttennis.activities.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class SearchResultItemContent12(
    private val items: List<SearchResultItem>,
    private val context: Context
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
                // There is no bounds check, so an index outside items throws.
                val item = items[index]

                SearchResultRow(
                    item = item,
                    onClick = { launchChatActivity(context, ChatActivityParameter.forSession(item.session)) }
                )

    }
}
