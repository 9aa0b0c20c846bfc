/*
 * Dagger factory that produces LocalChatDataSourceImpl. create captures a ChatDatabase provider.
 * Each get call obtains a database from it and passes it to newInstance, which calls the
 * constructor.
 */
package com.tordenix.netcasttennis.core.db.datasource;

import com.tordenix.netcasttennis.core.db.ChatDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocalChatDataSourceImpl_Factory implements Factory<LocalChatDataSourceImpl> {
  private final Provider<ChatDatabase> databaseProvider;

  private LocalChatDataSourceImpl_Factory(Provider<ChatDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public LocalChatDataSourceImpl get() {
    // A new data source object is built on every call. Whether the database itself is shared
    // depends on its binding's scope.
    return newInstance(databaseProvider.get());
  }

  public static LocalChatDataSourceImpl_Factory create(Provider<ChatDatabase> databaseProvider) {
    return new LocalChatDataSourceImpl_Factory(databaseProvider);
  }

  /**
   * Static helper that lets callers holding a ChatDatabase construct the data source directly.
   */
  public static LocalChatDataSourceImpl newInstance(ChatDatabase database) {
    return new LocalChatDataSourceImpl(database);
  }
}
