/*
 * Entry point through which the injector fills a PublishImagePostActivity's injected members.
 */
package com.tordenix.netcasttennis.activities.publishpost;

public interface PublishImagePostActivity_GeneratedInjector {
  void injectPublishImagePostActivity(PublishImagePostActivity publishImagePostActivity);
}
