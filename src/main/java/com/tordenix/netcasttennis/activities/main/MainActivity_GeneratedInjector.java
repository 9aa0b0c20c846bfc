/*
 * Declares the one method the dependency graph uses to inject dependencies into a MainActivity.
 */
package com.tordenix.netcasttennis.activities.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
