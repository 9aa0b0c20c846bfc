/*
 * Supplies ChatDatabase to the dependency graph: get() takes a Context from its provider and
 * passes it to DatabaseModule.provideDatabase.
 */
package com.tordenix.netcasttennis.core.di;

import android.content.Context;

import com.tordenix.netcasttennis.core.db.ChatDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideDatabaseFactory implements Factory<ChatDatabase> {
  private final Provider<Context> contextProvider;

  private DatabaseModule_ProvideDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ChatDatabase get() {
    // This class keeps no database; every call resolves the Context and runs the module's builder
    // again.
    return provideDatabase(contextProvider.get());
  }

  public static DatabaseModule_ProvideDatabaseFactory create(Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideDatabaseFactory(contextProvider);
  }

  public static ChatDatabase provideDatabase(Context context) {
    // Static, for callers that already hold a Context; a null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDatabase(context));
  }
}
