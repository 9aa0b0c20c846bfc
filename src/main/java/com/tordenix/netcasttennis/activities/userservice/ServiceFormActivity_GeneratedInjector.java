/*
 * Declares the one method a component implements to inject a ServiceFormActivity.
 */
package com.tordenix.netcasttennis.activities.userservice;

public interface ServiceFormActivity_GeneratedInjector {
  void injectServiceFormActivity(ServiceFormActivity serviceFormActivity);
}
