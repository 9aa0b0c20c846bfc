package com.tordenix.netcasttennis.activities.settings.account;

/**
 * Holds the class name used as the lazy map key of the {@code @Binds @IntoMap} binding.
 */
public final class AccountManagementViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Typed field keeps AccountManagementViewModel referenced alongside its string key.
   */
  static AccountManagementViewModel keepFieldType;

  /**
   * Must equal AccountManagementViewModel's fully qualified name, because this string is the map
   * key.
   */
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.settings.account.AccountManagementViewModel";
}
