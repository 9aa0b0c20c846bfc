/*
 * Declares the one method the dependency graph uses to inject dependencies into a
 * LoginCodeActivity.
 */
package com.tordenix.netcasttennis.activities.login;

public interface LoginCodeActivity_GeneratedInjector {
  void injectLoginCodeActivity(LoginCodeActivity loginCodeActivity);
}
