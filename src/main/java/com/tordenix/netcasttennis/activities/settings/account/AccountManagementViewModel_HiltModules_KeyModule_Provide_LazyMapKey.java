package com.tordenix.netcasttennis.activities.settings.account;

/**
 * Holds the class name used as the lazy map key of the {@code @Provides @IntoMap} binding.
 */
public final class AccountManagementViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Typed field keeps AccountManagementViewModel referenced alongside its string key.
   */
  static AccountManagementViewModel keepFieldType;

  /**
   * Must equal AccountManagementViewModel's fully qualified name and match the key used by the
   * Binds module.
   */
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.settings.account.AccountManagementViewModel";
}
