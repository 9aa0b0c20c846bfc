/*
 * Declares the Dagger member-injection entry point for a CameraStatusActivity instance.
 */
package com.tordenix.netcasttennis.activities.publishpost.camera;

public interface CameraStatusActivity_GeneratedInjector {
  void injectCameraStatusActivity(CameraStatusActivity cameraStatusActivity);
}
