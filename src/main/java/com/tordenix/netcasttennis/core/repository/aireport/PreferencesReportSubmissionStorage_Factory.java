/*
 * Builds PreferencesReportSubmissionStorage instances for Dagger, taking a Context from the held
 * provider on each get() call and passing it to the constructor.
 */
package com.tordenix.netcasttennis.core.repository.aireport;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PreferencesReportSubmissionStorage_Factory implements Factory<PreferencesReportSubmissionStorage> {
  private final Provider<Context> contextProvider;

  private PreferencesReportSubmissionStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferencesReportSubmissionStorage get() {
    // Each call asks the provider again and builds a fresh storage object, since no instance is
    // cached here.
    return newInstance(contextProvider.get());
  }

  public static PreferencesReportSubmissionStorage_Factory create(
      Provider<Context> contextProvider) {
    return new PreferencesReportSubmissionStorage_Factory(contextProvider);
  }

  public static PreferencesReportSubmissionStorage newInstance(Context context) {
    return new PreferencesReportSubmissionStorage(context);
  }
}
