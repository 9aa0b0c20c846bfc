/*
 * Entry point through which the injector fills a PersonActivity's injected members.
 */
package com.tordenix.netcasttennis.activities.person;

public interface PersonActivity_GeneratedInjector {
  void injectPersonActivity(PersonActivity personActivity);
}
