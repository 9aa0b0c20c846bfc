/*
 * Supplies HomeViewModel instances to Dagger from four providers: space, schedule and user data
 * sources and a local chat data source. create keeps the providers unresolved. Each get call reads
 * all four and passes them to newInstance, which runs the HomeViewModel constructor.
 */
package com.tordenix.netcasttennis.activities.main.screens;

import com.tordenix.netcasttennis.core.db.datasource.LocalChatDataSource;
import com.tordenix.netcasttennis.core.net.datasource.ScheduleDataSource;
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource;
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource;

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
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<SpaceDataSource> spaceDataSourceProvider;

  private final Provider<ScheduleDataSource> scheduleDataSourceProvider;

  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<LocalChatDataSource> localChatDataSourceProvider;

  private HomeViewModel_Factory(Provider<SpaceDataSource> spaceDataSourceProvider,
      Provider<ScheduleDataSource> scheduleDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<LocalChatDataSource> localChatDataSourceProvider) {
    this.spaceDataSourceProvider = spaceDataSourceProvider;
    this.scheduleDataSourceProvider = scheduleDataSourceProvider;
    this.userDataSourceProvider = userDataSourceProvider;
    this.localChatDataSourceProvider = localChatDataSourceProvider;
  }

  @Override
  public HomeViewModel get() {
    // Each call yields a new HomeViewModel, with the providers read in constructor order: space,
    // schedule, user, then local chat.
    return newInstance(spaceDataSourceProvider.get(), scheduleDataSourceProvider.get(), userDataSourceProvider.get(), localChatDataSourceProvider.get());
  }

  // Only stores the providers; none is asked for a value until get.
  public static HomeViewModel_Factory create(Provider<SpaceDataSource> spaceDataSourceProvider,
      Provider<ScheduleDataSource> scheduleDataSourceProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<LocalChatDataSource> localChatDataSourceProvider) {
    return new HomeViewModel_Factory(spaceDataSourceProvider, scheduleDataSourceProvider, userDataSourceProvider, localChatDataSourceProvider);
  }

  // Static and provider-free, so it can also build a HomeViewModel from dependencies already at
  // hand; the argument order must match the constructor's.
  public static HomeViewModel newInstance(SpaceDataSource spaceDataSource,
      ScheduleDataSource scheduleDataSource, UserDataSource userDataSource,
      LocalChatDataSource localChatDataSource) {
    return new HomeViewModel(spaceDataSource, scheduleDataSource, userDataSource, localChatDataSource);
  }
}
