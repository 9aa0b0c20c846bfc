/*
 * Declares the one method through which a component injects dependencies into an
 * UploadVideoActivity.
 */
package com.tordenix.netcasttennis.activities.publishpost.uploadvideo;

public interface UploadVideoActivity_GeneratedInjector {
  void injectUploadVideoActivity(UploadVideoActivity uploadVideoActivity);
}
