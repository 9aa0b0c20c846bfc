/*
 * Builds ChatDetailViewModel objects from a local chat data source, a network chat data source and
 * an Android Context. create() only stores the three providers. Each get() call asks every
 * provider for a value and passes them to newInstance, which always constructs a new view model.
 */
package com.tordenix.netcasttennis.activities.chat;

import android.content.Context;

import com.tordenix.netcasttennis.core.db.datasource.LocalChatDataSource;
import com.tordenix.netcasttennis.core.net.datasource.ChatDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatDetailViewModel_Factory implements Factory<ChatDetailViewModel> {
  private final Provider<LocalChatDataSource> localChatDataSourceProvider;

  private final Provider<ChatDataSource> netChatDataSourceProvider;

  private final Provider<Context> contextProvider;

  private ChatDetailViewModel_Factory(Provider<LocalChatDataSource> localChatDataSourceProvider,
      Provider<ChatDataSource> netChatDataSourceProvider, Provider<Context> contextProvider) {
    this.localChatDataSourceProvider = localChatDataSourceProvider;
    this.netChatDataSourceProvider = netChatDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChatDetailViewModel get() {
    // The local source comes first, then the network source, then the Context, matching the
    // constructor. Both sources are chat sources of different types, so the compiler catches a
    // swap between them, but it would not catch a swap between two providers of one type.
    return newInstance(localChatDataSourceProvider.get(), netChatDataSourceProvider.get(), contextProvider.get());
  }

  /**
   * Only stores the providers, and no provider is called until get() runs.
   */
  public static ChatDetailViewModel_Factory create(
      Provider<LocalChatDataSource> localChatDataSourceProvider,
      Provider<ChatDataSource> netChatDataSourceProvider, Provider<Context> contextProvider) {
    return new ChatDetailViewModel_Factory(localChatDataSourceProvider, netChatDataSourceProvider, contextProvider);
  }

  /**
   * Lets code that already holds the local source, the network source and a Context build the view
   * model directly.
   */
  public static ChatDetailViewModel newInstance(LocalChatDataSource localChatDataSource,
      ChatDataSource netChatDataSource, Context context) {
    return new ChatDetailViewModel(localChatDataSource, netChatDataSource, context);
  }
}
