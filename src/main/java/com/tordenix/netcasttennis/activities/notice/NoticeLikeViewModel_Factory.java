/*
 * Builds NoticeLikeViewModel for Dagger from providers of a notice data source, a space data
 * source and an Android Context. create stores the three providers. Each get() reads one value
 * from each provider and passes them to newInstance, which constructs a new view model, so nothing
 * is cached. newInstance can also be called directly with values already in hand.
 */
package com.tordenix.netcasttennis.activities.notice;

import android.content.Context;

import com.tordenix.netcasttennis.core.net.datasource.NoticeDataSource;
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NoticeLikeViewModel_Factory implements Factory<NoticeLikeViewModel> {
  private final Provider<NoticeDataSource> noticeDataSourceProvider;

  private final Provider<SpaceDataSource> spaceDataSourceProvider;

  /**
   * Which Context is supplied depends on how the Context binding is declared elsewhere in the
   * graph.
   */
  private final Provider<Context> contextProvider;

  private NoticeLikeViewModel_Factory(Provider<NoticeDataSource> noticeDataSourceProvider,
      Provider<SpaceDataSource> spaceDataSourceProvider, Provider<Context> contextProvider) {
    this.noticeDataSourceProvider = noticeDataSourceProvider;
    this.spaceDataSourceProvider = spaceDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public NoticeLikeViewModel get() {
    // Providers are read in the constructor's order: notice, space, then Context.
    return newInstance(noticeDataSourceProvider.get(), spaceDataSourceProvider.get(), contextProvider.get());
  }

  public static NoticeLikeViewModel_Factory create(
      Provider<NoticeDataSource> noticeDataSourceProvider,
      Provider<SpaceDataSource> spaceDataSourceProvider, Provider<Context> contextProvider) {
    return new NoticeLikeViewModel_Factory(noticeDataSourceProvider, spaceDataSourceProvider, contextProvider);
  }

  public static NoticeLikeViewModel newInstance(NoticeDataSource noticeDataSource,
      SpaceDataSource spaceDataSource, Context context) {
    return new NoticeLikeViewModel(noticeDataSource, spaceDataSource, context);
  }
}
