/*
 * Declares the one method the dependency graph uses to inject dependencies into a
 * RegisterActivity.
 */
package com.tordenix.netcasttennis.activities.login;

public interface RegisterActivity_GeneratedInjector {
  void injectRegisterActivity(RegisterActivity registerActivity);
}
