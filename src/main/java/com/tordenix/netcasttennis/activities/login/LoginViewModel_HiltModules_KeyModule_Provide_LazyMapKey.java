package com.tordenix.netcasttennis.activities.login;

/**
 * Holds the class name used as the lazy map key.
 */
public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal LoginViewModel's fully qualified name; renaming the class requires updating this
   * string.
   */
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.login.LoginViewModel";

  static LoginViewModel keepFieldType;
}
