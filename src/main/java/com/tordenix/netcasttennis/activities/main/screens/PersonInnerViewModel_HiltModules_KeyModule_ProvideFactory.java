/*
 * Exposes KeyModule.provide as a Dagger factory. create returns one shared instance, and both get
 * and the static provide delegate to the module's method.
 */
package com.tordenix.netcasttennis.activities.main.screens;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class PersonInnerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive result, since Factory yields a Boolean.
    return provide();
  }

  public static PersonInnerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PersonInnerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built on first access to InstanceHolder, which the JVM initializes only once.
     */
    static final PersonInnerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PersonInnerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
