package com.tordenix.netcasttennis.activities.club;

import dagger.internal.Factory;

/**
 * Exposes KeyModule.provide as a Factory of Boolean for Dagger's marker map entry. create returns
 * a single shared instance, built lazily by the nested holder class.
 */
public final class ClubMemberApplicationListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the true that provide returns.
    return provide();
  }

  public static ClubMemberApplicationListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return ClubMemberApplicationListViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClubMemberApplicationListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created once, when create first loads InstanceHolder, and reused after that.
     */
    static final ClubMemberApplicationListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClubMemberApplicationListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
