/*
 * Records the view model's fully qualified class name as the string form of the binds map key,
 * next to a static field declared with the view model's type.
 */
package com.tordenix.netcasttennis.activities.publishpost.uploadvideo;

public final class UploadVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.publishpost.uploadvideo.UploadVideoViewModel";

  static UploadVideoViewModel keepFieldType;
}
