package com.tordenix.netcasttennis.activities.search;

/**
 * Implemented by the Hilt component to inject the fields of a SearchResultActivity instance.
 */
public interface SearchResultActivity_GeneratedInjector {
  void injectSearchResultActivity(SearchResultActivity searchResultActivity);
}
