/*
 * Builds MessageSearchViewModel objects from a Context and a local chat data source. create() only
 * stores the two providers. Each get() call asks both providers for a value and passes them to
 * newInstance, which always constructs a new view model.
 */
package com.tordenix.netcasttennis.activities.chat;

import android.content.Context;

import com.tordenix.netcasttennis.core.db.datasource.LocalChatDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MessageSearchViewModel_Factory implements Factory<MessageSearchViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<LocalChatDataSource> localChatDataSourceProvider;

  private MessageSearchViewModel_Factory(Provider<Context> contextProvider,
      Provider<LocalChatDataSource> localChatDataSourceProvider) {
    this.contextProvider = contextProvider;
    this.localChatDataSourceProvider = localChatDataSourceProvider;
  }

  @Override
  public MessageSearchViewModel get() {
    // Here the Context comes first and the data source second, which is the reverse of the chat
    // factories' order, because this follows the MessageSearchViewModel constructor.
    return newInstance(contextProvider.get(), localChatDataSourceProvider.get());
  }

  public static MessageSearchViewModel_Factory create(Provider<Context> contextProvider,
      Provider<LocalChatDataSource> localChatDataSourceProvider) {
    return new MessageSearchViewModel_Factory(contextProvider, localChatDataSourceProvider);
  }

  /**
   * Builds the view model directly when both values are already at hand.
   */
  public static MessageSearchViewModel newInstance(Context context,
      LocalChatDataSource localChatDataSource) {
    return new MessageSearchViewModel(context, localChatDataSource);
  }
}
