/*
 * Wraps KeyModule.provide in a Factory of Boolean so Dagger can fill the marker map entry. create
 * gives back one shared instance, which the nested holder class builds lazily.
 */
package com.tordenix.netcasttennis.activities.club;

import dagger.internal.Factory;

public final class ClubMemberApplicationReviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive true from provide.
    return provide();
  }

  public static ClubMemberApplicationReviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return ClubMemberApplicationReviewViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClubMemberApplicationReviewViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * JVM class initialisation builds this once, the first time create touches InstanceHolder.
     */
    static final ClubMemberApplicationReviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClubMemberApplicationReviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
