/*
 * Builds ChatViewModel objects from a local chat data source, a remote chat data source and a
 * Context. create() only stores the providers. Each get() call asks all three providers for a
 * value and passes them to newInstance, which always calls the constructor, so every call returns
 * a new view model.
 */
package com.tordenix.netcasttennis.activities.chat;

import android.content.Context;

import com.tordenix.netcasttennis.core.db.datasource.LocalChatDataSource;
import com.tordenix.netcasttennis.core.net.datasource.ChatDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  private final Provider<LocalChatDataSource> localDataSourceProvider;

  private final Provider<ChatDataSource> remoteDataSourceProvider;

  private final Provider<Context> contextProvider;

  private ChatViewModel_Factory(Provider<LocalChatDataSource> localDataSourceProvider,
      Provider<ChatDataSource> remoteDataSourceProvider, Provider<Context> contextProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChatViewModel get() {
    // The values are passed local, then remote, then Context, matching both newInstance and the
    // ChatViewModel constructor.
    return newInstance(localDataSourceProvider.get(), remoteDataSourceProvider.get(), contextProvider.get());
  }

  /**
   * Stores the providers without calling them, so dependencies are resolved only when get() runs.
   */
  public static ChatViewModel_Factory create(
      Provider<LocalChatDataSource> localDataSourceProvider,
      Provider<ChatDataSource> remoteDataSourceProvider, Provider<Context> contextProvider) {
    return new ChatViewModel_Factory(localDataSourceProvider, remoteDataSourceProvider, contextProvider);
  }

  /**
   * Builds the view model straight from ready values, with no providers involved.
   */
  public static ChatViewModel newInstance(LocalChatDataSource localDataSource,
      ChatDataSource remoteDataSource, Context context) {
    return new ChatViewModel(localDataSource, remoteDataSource, context);
  }
}
