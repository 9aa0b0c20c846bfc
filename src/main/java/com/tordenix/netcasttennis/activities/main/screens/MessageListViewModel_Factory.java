/*
 * Supplies MessageListViewModel instances to Dagger from four providers: an Android Context, local
 * and remote chat data sources, and a notice data source. create stores the providers. Each get
 * call resolves all four and hands them to newInstance, which calls the constructor, so every call
 * produces a separate view-model.
 */
package com.tordenix.netcasttennis.activities.main.screens;

import android.content.Context;

import com.tordenix.netcasttennis.core.db.datasource.LocalChatDataSource;
import com.tordenix.netcasttennis.core.net.datasource.ChatDataSource;
import com.tordenix.netcasttennis.core.net.datasource.NoticeDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class MessageListViewModel_Factory implements Factory<MessageListViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<LocalChatDataSource> localChatDataSourceProvider;

  // Typed ChatDataSource, distinct from the LocalChatDataSource field above, so the two chat
  // sources cannot be mixed up in create.
  private final Provider<ChatDataSource> remoteChatDataSourceProvider;

  private final Provider<NoticeDataSource> noticeDataSourceProvider;

  private MessageListViewModel_Factory(Provider<Context> contextProvider,
      Provider<LocalChatDataSource> localChatDataSourceProvider,
      Provider<ChatDataSource> remoteChatDataSourceProvider,
      Provider<NoticeDataSource> noticeDataSourceProvider) {
    this.contextProvider = contextProvider;
    this.localChatDataSourceProvider = localChatDataSourceProvider;
    this.remoteChatDataSourceProvider = remoteChatDataSourceProvider;
    this.noticeDataSourceProvider = noticeDataSourceProvider;
  }

  @Override
  public MessageListViewModel get() {
    // Resolution order follows the constructor: context, local chat, remote chat, notice.
    return newInstance(contextProvider.get(), localChatDataSourceProvider.get(), remoteChatDataSourceProvider.get(), noticeDataSourceProvider.get());
  }

  public static MessageListViewModel_Factory create(Provider<Context> contextProvider,
      Provider<LocalChatDataSource> localChatDataSourceProvider,
      Provider<ChatDataSource> remoteChatDataSourceProvider,
      Provider<NoticeDataSource> noticeDataSourceProvider) {
    // No provider is read here; that happens later, on each get.
    return new MessageListViewModel_Factory(contextProvider, localChatDataSourceProvider, remoteChatDataSourceProvider, noticeDataSourceProvider);
  }

  // Can be called with dependencies already in hand, skipping the providers entirely.
  public static MessageListViewModel newInstance(Context context,
      LocalChatDataSource localChatDataSource, ChatDataSource remoteChatDataSource,
      NoticeDataSource noticeDataSource) {
    return new MessageListViewModel(context, localChatDataSource, remoteChatDataSource, noticeDataSource);
  }
}
