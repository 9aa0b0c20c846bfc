package com.tordenix.netcasttennis.activities.settings;

/**
 * Holds the class name used as the lazy map key of the {@code @Provides @IntoMap} binding.
 */
public final class SettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Typed field keeps SettingViewModel referenced with its key.
   */
  static SettingViewModel keepFieldType;

  /**
   * Must equal SettingViewModel's fully qualified name and match the Binds module key.
   */
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.settings.SettingViewModel";
}
