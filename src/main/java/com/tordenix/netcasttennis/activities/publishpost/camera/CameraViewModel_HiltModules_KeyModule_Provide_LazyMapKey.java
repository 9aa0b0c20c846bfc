/*
 * Duplicates the BindsModule key name, so both CameraViewModel map entries use one lazy class key.
 */
package com.tordenix.netcasttennis.activities.publishpost.camera;

public final class CameraViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CameraViewModel keepFieldType;

  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.publishpost.camera.CameraViewModel";
}
