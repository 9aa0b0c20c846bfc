/*
 * Entry point through which the injector fills a PublishVideoPostActivity's injected members.
 */
package com.tordenix.netcasttennis.activities.publishpost;

public interface PublishVideoPostActivity_GeneratedInjector {
  void injectPublishVideoPostActivity(PublishVideoPostActivity publishVideoPostActivity);
}
