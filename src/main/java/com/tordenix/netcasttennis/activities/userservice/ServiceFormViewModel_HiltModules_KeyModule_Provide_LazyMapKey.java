package com.tordenix.netcasttennis.activities.userservice;

/**
 * Holds the class name used as the lazy map key for ServiceFormViewModel.
 */
public final class ServiceFormViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ServiceFormViewModel keepFieldType;

  /**
   * Must equal ServiceFormViewModel's fully qualified name, or lookups miss.
   */
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.userservice.ServiceFormViewModel";
}
