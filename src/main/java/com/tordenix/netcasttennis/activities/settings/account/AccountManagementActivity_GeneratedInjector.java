/*
 * Declares the single method through which a component injects an AccountManagementActivity.
 */
package com.tordenix.netcasttennis.activities.settings.account;

public interface AccountManagementActivity_GeneratedInjector {
  void injectAccountManagementActivity(AccountManagementActivity accountManagementActivity);
}
