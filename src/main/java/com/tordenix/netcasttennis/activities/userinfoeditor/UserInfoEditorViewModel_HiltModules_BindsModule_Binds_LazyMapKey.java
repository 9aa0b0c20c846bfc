package com.tordenix.netcasttennis.activities.userinfoeditor;

/**
 * Holds the class name used as the lazy map key for UserInfoEditorViewModel.
 */
public final class UserInfoEditorViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static UserInfoEditorViewModel keepFieldType;

  /**
   * Must stay equal to UserInfoEditorViewModel's fully qualified name, or lookups miss.
   */
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.userinfoeditor.UserInfoEditorViewModel";
}
