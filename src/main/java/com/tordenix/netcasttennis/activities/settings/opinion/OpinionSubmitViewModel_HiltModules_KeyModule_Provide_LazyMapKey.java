/*
 * Holds the view-model class name used as a lazy map key, and a field typed to that class.
 */
package com.tordenix.netcasttennis.activities.settings.opinion;

public final class OpinionSubmitViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static OpinionSubmitViewModel keepFieldType;

  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.settings.opinion.OpinionSubmitViewModel";
}
