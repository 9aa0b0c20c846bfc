/*
 * Turns KeyModule.provide into a Factory of Boolean that Dagger uses for the marker entry. create
 * hands every caller one shared instance, which a nested holder class creates lazily.
 */
package com.tordenix.netcasttennis.activities.club;

import dagger.internal.Factory;

public final class ClubJoinApplicationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result of provide.
    return provide();
  }

  public static ClubJoinApplicationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return ClubJoinApplicationViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClubJoinApplicationViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * JVM class initialisation of InstanceHolder creates this once, on the first create call.
     */
    static final ClubJoinApplicationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClubJoinApplicationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
