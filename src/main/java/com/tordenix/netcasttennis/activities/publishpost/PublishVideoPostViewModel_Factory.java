/*
 * Builds PublishVideoPostViewModel instances for Dagger from five providers: space data, user
 * data, report submissions, saved state and context. create stores the providers in a new factory.
 * Each get call then takes one value from every provider and passes them to newInstance, which
 * calls the constructor. Nothing is cached between calls, so two get calls build two ViewModels.
 * Whether those ViewModels share a repository or data source is decided by the providers supplied
 * to create.
 */
package com.tordenix.netcasttennis.activities.publishpost;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource;
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource;
import com.tordenix.netcasttennis.core.repository.aireport.ReportSubmissionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PublishVideoPostViewModel_Factory implements Factory<PublishVideoPostViewModel> {
  private final Provider<SpaceDataSource> spaceDataSourceProvider;

  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<ReportSubmissionRepository> submissionsProvider;

  private final Provider<SavedStateHandle> savedStateProvider;

  private final Provider<Context> contextProvider;

  private PublishVideoPostViewModel_Factory(Provider<SpaceDataSource> spaceDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<ReportSubmissionRepository> submissionsProvider,
      Provider<SavedStateHandle> savedStateProvider, Provider<Context> contextProvider) {
    this.spaceDataSourceProvider = spaceDataSourceProvider;
    this.userDataSourceProvider = userDataSourceProvider;
    this.submissionsProvider = submissionsProvider;
    this.savedStateProvider = savedStateProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PublishVideoPostViewModel get() {
    // Providers are read in constructor-argument order. Adding or reordering a constructor
    // parameter means changing this call, create, newInstance and the fields together.
    return newInstance(spaceDataSourceProvider.get(), userDataSourceProvider.get(), submissionsProvider.get(), savedStateProvider.get(), contextProvider.get());
  }

  public static PublishVideoPostViewModel_Factory create(
      Provider<SpaceDataSource> spaceDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<ReportSubmissionRepository> submissionsProvider,
      Provider<SavedStateHandle> savedStateProvider, Provider<Context> contextProvider) {
    return new PublishVideoPostViewModel_Factory(spaceDataSourceProvider, userDataSourceProvider, submissionsProvider, savedStateProvider, contextProvider);
  }

  /**
   * Static, so callers that already hold all five dependencies can build the ViewModel without a
   * factory or providers.
   */
  public static PublishVideoPostViewModel newInstance(SpaceDataSource spaceDataSource,
      UserDataSource userDataSource, ReportSubmissionRepository submissions,
      SavedStateHandle savedState, Context context) {
    return new PublishVideoPostViewModel(spaceDataSource, userDataSource, submissions, savedState, context);
  }
}
