/*
 * Animates the pager to a tab's page: USER is page 0, any other tab page 1.
 */
package com.tordenix.netcasttennis.activities.search

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollPagerToTab(pagerState: PagerState, tab: SearchResultTab) {
  val page = if (tab == SearchResultTab.USER) 0 else 1
  pagerState.animateScrollToPage(page)
}
