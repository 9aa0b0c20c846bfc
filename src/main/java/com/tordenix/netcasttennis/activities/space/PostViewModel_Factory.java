/*
 * Builds a PostViewModel from a SpaceDataSource, an AiReportDataSource and a Context, each
 * supplied by its own Provider. The create method stores all three, and each get call reads them
 * and passes the values to newInstance.
 */
package com.tordenix.netcasttennis.activities.space;

import android.content.Context;

import com.tordenix.netcasttennis.core.net.datasource.AiReportDataSource;
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PostViewModel_Factory implements Factory<PostViewModel> {
  private final Provider<SpaceDataSource> spaceDataSourceProvider;

  private final Provider<AiReportDataSource> aiReportDataSourceProvider;

  private final Provider<Context> contextProvider;

  /**
   * Private, so factories come only from create, which takes the providers in the same order.
   */
  private PostViewModel_Factory(Provider<SpaceDataSource> spaceDataSourceProvider,
      Provider<AiReportDataSource> aiReportDataSourceProvider, Provider<Context> contextProvider) {
    this.spaceDataSourceProvider = spaceDataSourceProvider;
    this.aiReportDataSourceProvider = aiReportDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PostViewModel get() {
    // The arguments follow the constructor's order: the space source, then the AI report source,
    // then the context. A new view model is built on each call.
    return newInstance(spaceDataSourceProvider.get(), aiReportDataSourceProvider.get(), contextProvider.get());
  }

  public static PostViewModel_Factory create(Provider<SpaceDataSource> spaceDataSourceProvider,
      Provider<AiReportDataSource> aiReportDataSourceProvider, Provider<Context> contextProvider) {
    return new PostViewModel_Factory(spaceDataSourceProvider, aiReportDataSourceProvider, contextProvider);
  }

  public static PostViewModel newInstance(SpaceDataSource spaceDataSource,
      AiReportDataSource aiReportDataSource, Context context) {
    return new PostViewModel(spaceDataSource, aiReportDataSource, context);
  }
}
