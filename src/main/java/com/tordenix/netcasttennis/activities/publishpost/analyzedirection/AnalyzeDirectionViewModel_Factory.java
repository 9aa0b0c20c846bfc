/*
 * Builds AnalyzeDirectionViewModel objects for Dagger. create stores three providers, and each get
 * call pulls one value from each of them and hands the values to newInstance, which runs the
 * constructor. The factory caches nothing, so every get yields a new view model. Whether the
 * repository, the saved state or the context are shared between view models depends on how their
 * providers are bound.
 */
package com.tordenix.netcasttennis.activities.publishpost.analyzedirection;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.tordenix.netcasttennis.core.repository.aireport.ReportSubmissionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AnalyzeDirectionViewModel_Factory implements Factory<AnalyzeDirectionViewModel> {
  private final Provider<ReportSubmissionRepository> submissionsProvider;

  private final Provider<SavedStateHandle> savedStateProvider;

  private final Provider<Context> contextProvider;

  private AnalyzeDirectionViewModel_Factory(
      Provider<ReportSubmissionRepository> submissionsProvider,
      Provider<SavedStateHandle> savedStateProvider, Provider<Context> contextProvider) {
    this.submissionsProvider = submissionsProvider;
    this.savedStateProvider = savedStateProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyzeDirectionViewModel get() {
    // Providers are read in constructor-argument order: repository, then saved state, then
    // context.
    return newInstance(submissionsProvider.get(), savedStateProvider.get(), contextProvider.get());
  }

  public static AnalyzeDirectionViewModel_Factory create(
      Provider<ReportSubmissionRepository> submissionsProvider,
      Provider<SavedStateHandle> savedStateProvider, Provider<Context> contextProvider) {
    return new AnalyzeDirectionViewModel_Factory(submissionsProvider, savedStateProvider, contextProvider);
  }

  /**
   * Static, so code that already holds concrete arguments can build the view model without any
   * provider.
   */
  public static AnalyzeDirectionViewModel newInstance(ReportSubmissionRepository submissions,
      SavedStateHandle savedState, Context context) {
    return new AnalyzeDirectionViewModel(submissions, savedState, context);
  }
}
