/*
 * Builds VideoComparisonCreateViewModel instances for Dagger from a ReportSubmissionRepository
 * provider and a SavedStateHandle provider. create() only stores the providers. Each get() pulls
 * one value from each, the repository first, and passes them to newInstance, which calls the
 * constructor directly.
 */
package com.tordenix.netcasttennis.activities.publishpost.videocomparison;

import androidx.lifecycle.SavedStateHandle;

import com.tordenix.netcasttennis.core.repository.aireport.ReportSubmissionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VideoComparisonCreateViewModel_Factory implements Factory<VideoComparisonCreateViewModel> {
  private final Provider<ReportSubmissionRepository> submissionsProvider;

  private final Provider<SavedStateHandle> savedStateProvider;

  private VideoComparisonCreateViewModel_Factory(
      Provider<ReportSubmissionRepository> submissionsProvider,
      Provider<SavedStateHandle> savedStateProvider) {
    this.submissionsProvider = submissionsProvider;
    this.savedStateProvider = savedStateProvider;
  }

  @Override
  public VideoComparisonCreateViewModel get() {
    // A new view model is built on every call and nothing is cached here. The SavedStateHandle is
    // whatever the supplied provider returns, so its scope is set by the component, not by this
    // factory.
    return newInstance(submissionsProvider.get(), savedStateProvider.get());
  }

  public static VideoComparisonCreateViewModel_Factory create(
      Provider<ReportSubmissionRepository> submissionsProvider,
      Provider<SavedStateHandle> savedStateProvider) {
    return new VideoComparisonCreateViewModel_Factory(submissionsProvider, savedStateProvider);
  }

  /**
   * Callers that already hold a repository and a SavedStateHandle can use this and skip the
   * providers.
   */
  public static VideoComparisonCreateViewModel newInstance(
      ReportSubmissionRepository submissions, SavedStateHandle savedState) {
    return new VideoComparisonCreateViewModel(submissions, savedState);
  }
}
