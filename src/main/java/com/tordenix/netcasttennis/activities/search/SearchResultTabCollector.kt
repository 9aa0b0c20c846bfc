package com.tordenix.netcasttennis.activities.search

import kotlinx.coroutines.flow.FlowCollector

// Maps the pager's current page index to the selected tab
internal class SearchResultTabCollector(private val viewModel: SearchResultViewModel) : FlowCollector<Int> {
  /**
   * Page 0 is users; any other index, even out of range, means posts.
   */
  override suspend fun emit(value: Int) {
    viewModel.onTabSelected(if (value == 0) SearchResultTab.USER else SearchResultTab.POST)
  }
}
