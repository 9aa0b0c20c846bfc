/*
 * Supplies the KeyModule's true map value as a Dagger factory. Both get and the static provide
 * delegate to KeyModule.provide, and get boxes the result into a Boolean. The create method
 * returns one shared instance held in a nested class. That instance is therefore built only when
 * create is first called, and is reused after that.
 */
package com.tordenix.netcasttennis.activities.settings.membership;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MembershipViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MembershipViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MembershipViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MembershipViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MembershipViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
