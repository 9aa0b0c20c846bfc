/*
 * Builds NewsViewModel for Dagger from one NewsDataSource provider. get() reads the provider once
 * per call and delegates to newInstance, so every call constructs a new view model. newInstance
 * also accepts a data source the caller already holds.
 */
package com.tordenix.netcasttennis.activities.news;

import com.tordenix.netcasttennis.core.net.datasource.NewsDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NewsViewModel_Factory implements Factory<NewsViewModel> {
  private final Provider<NewsDataSource> newsDataSourceProvider;

  private NewsViewModel_Factory(Provider<NewsDataSource> newsDataSourceProvider) {
    this.newsDataSourceProvider = newsDataSourceProvider;
  }

  @Override
  public NewsViewModel get() {
    return newInstance(newsDataSourceProvider.get());
  }

  public static NewsViewModel_Factory create(Provider<NewsDataSource> newsDataSourceProvider) {
    return new NewsViewModel_Factory(newsDataSourceProvider);
  }

  public static NewsViewModel newInstance(NewsDataSource newsDataSource) {
    return new NewsViewModel(newsDataSource);
  }
}
