/*
 * Keeps CameraViewModel's fully qualified name as the lazy map key, next to a field typed as that
 * class.
 */
package com.tordenix.netcasttennis.activities.publishpost.camera;

public final class CameraViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CameraViewModel keepFieldType;

  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.publishpost.camera.CameraViewModel";
}
