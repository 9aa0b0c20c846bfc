/*
 * Dagger factory for the account-id StateFlow<String> binding. The binding takes no inputs, so the
 * factory holds no fields and create returns one lazily built shared instance. Each get calls
 * ReportSubmissionModule.Companion.accountId and null-checks the result.
 */
package com.tordenix.netcasttennis.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.flow.StateFlow;

public final class ReportSubmissionModule_Companion_AccountIdFactory implements Factory<StateFlow<String>> {
  @Override
  public StateFlow<String> get() {
    // Calls the module method every time, so whether callers see the same flow depends on what
    // accountId returns.
    return accountId();
  }

  public static ReportSubmissionModule_Companion_AccountIdFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StateFlow<String> accountId() {
    // A null flow from the module causes checkNotNullFromProvides to throw a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ReportSubmissionModule.Companion.accountId());
  }

  /**
   * The holder defers creating the singleton until create first runs, and class initialization
   * keeps that creation thread-safe.
   */
  private static final class InstanceHolder {
    static final ReportSubmissionModule_Companion_AccountIdFactory INSTANCE = new ReportSubmissionModule_Companion_AccountIdFactory();
  }
}
