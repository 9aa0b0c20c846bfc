/*
 * Builds SystemNoticeViewModel instances for Dagger. create wraps three providers in a factory.
 * Each get call then pulls one value from every provider and passes them to newInstance, which
 * calls the constructor. The factory keeps no instance of its own, so whether dependencies are
 * shared between ViewModels is decided by the providers passed in.
 */
package com.tordenix.netcasttennis.activities.notice;

import android.content.Context;

import com.tordenix.netcasttennis.core.net.datasource.NoticeDataSource;
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SystemNoticeViewModel_Factory implements Factory<SystemNoticeViewModel> {
  private final Provider<NoticeDataSource> noticeDataSourceProvider;

  private final Provider<SpaceDataSource> spaceDataSourceProvider;

  private final Provider<Context> contextProvider;

  private SystemNoticeViewModel_Factory(Provider<NoticeDataSource> noticeDataSourceProvider,
      Provider<SpaceDataSource> spaceDataSourceProvider, Provider<Context> contextProvider) {
    this.noticeDataSourceProvider = noticeDataSourceProvider;
    this.spaceDataSourceProvider = spaceDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SystemNoticeViewModel get() {
    // Providers are read in constructor-argument order: notice source, space source, then context.
    return newInstance(noticeDataSourceProvider.get(), spaceDataSourceProvider.get(), contextProvider.get());
  }

  public static SystemNoticeViewModel_Factory create(
      Provider<NoticeDataSource> noticeDataSourceProvider,
      Provider<SpaceDataSource> spaceDataSourceProvider, Provider<Context> contextProvider) {
    return new SystemNoticeViewModel_Factory(noticeDataSourceProvider, spaceDataSourceProvider, contextProvider);
  }

  /**
   * Static, so callers that already hold the dependencies can build the ViewModel without a
   * factory.
   */
  public static SystemNoticeViewModel newInstance(NoticeDataSource noticeDataSource,
      SpaceDataSource spaceDataSource, Context context) {
    return new SystemNoticeViewModel(noticeDataSource, spaceDataSource, context);
  }
}
