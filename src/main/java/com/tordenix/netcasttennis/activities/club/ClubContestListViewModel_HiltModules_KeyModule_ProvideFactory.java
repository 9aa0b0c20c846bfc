package com.tordenix.netcasttennis.activities.club;

import dagger.internal.Factory;

/**
 * Adapts KeyModule.provide to Dagger's Factory of Boolean for the marker map entry. create always
 * returns the same instance, which a nested holder class builds lazily.
 */
public final class ClubContestListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the true from provide.
    return provide();
  }

  public static ClubContestListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return ClubContestListViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClubContestListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created once when InstanceHolder is first initialised, which first happens inside create.
     */
    static final ClubContestListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClubContestListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
