/*
 * Builds NoticeFocusViewModel for Dagger from providers of a notice data source, a user data
 * source and an Android Context. create stores the three providers. Each get() reads one value
 * from each provider and passes them to newInstance, which constructs a new view model, so nothing
 * is cached. newInstance can also be called directly with values already in hand.
 */
package com.tordenix.netcasttennis.activities.notice;

import android.content.Context;

import com.tordenix.netcasttennis.core.net.datasource.NoticeDataSource;
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NoticeFocusViewModel_Factory implements Factory<NoticeFocusViewModel> {
  private final Provider<NoticeDataSource> noticeDataSourceProvider;

  private final Provider<UserDataSource> userDataSourceProvider;

  /**
   * Which Context is supplied depends on how the Context binding is declared elsewhere in the
   * graph.
   */
  private final Provider<Context> contextProvider;

  private NoticeFocusViewModel_Factory(Provider<NoticeDataSource> noticeDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider, Provider<Context> contextProvider) {
    this.noticeDataSourceProvider = noticeDataSourceProvider;
    this.userDataSourceProvider = userDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public NoticeFocusViewModel get() {
    // Providers are read in the constructor's order: notice, user, then Context.
    return newInstance(noticeDataSourceProvider.get(), userDataSourceProvider.get(), contextProvider.get());
  }

  public static NoticeFocusViewModel_Factory create(
      Provider<NoticeDataSource> noticeDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider, Provider<Context> contextProvider) {
    return new NoticeFocusViewModel_Factory(noticeDataSourceProvider, userDataSourceProvider, contextProvider);
  }

  public static NoticeFocusViewModel newInstance(NoticeDataSource noticeDataSource,
      UserDataSource userDataSource, Context context) {
    return new NoticeFocusViewModel(noticeDataSource, userDataSource, context);
  }
}
