/*
 * Supplies ActivityTypeSelectViewModel, which needs no dependencies. create returns one shared
 * factory, built by the nested holder class on first access. Each get call builds a new view model
 * through newInstance.
 */
package com.tordenix.netcasttennis.activities.activity;

import dagger.internal.Factory;

public final class ActivityTypeSelectViewModel_Factory implements Factory<ActivityTypeSelectViewModel> {
  @Override
  public ActivityTypeSelectViewModel get() {
    return newInstance();
  }

  public static ActivityTypeSelectViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ActivityTypeSelectViewModel newInstance() {
    return new ActivityTypeSelectViewModel();
  }

  private static final class InstanceHolder {
    static final ActivityTypeSelectViewModel_Factory INSTANCE = new ActivityTypeSelectViewModel_Factory();
  }
}
