/*
 * The two search result tabs, in the same order as the pager's pages.
 */
package com.tordenix.netcasttennis.activities.search

enum class SearchResultTab {
  USER,
  POST,
}
