package com.tordenix.netcasttennis.activities.settings;

/**
 * Holds the class name used as the lazy map key of the {@code @Binds @IntoMap} binding.
 */
public final class SettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Typed field keeps SettingViewModel referenced with its key.
   */
  static SettingViewModel keepFieldType;

  /**
   * Must equal SettingViewModel's fully qualified name, because this string is the map key.
   */
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.settings.SettingViewModel";
}
