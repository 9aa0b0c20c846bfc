/*
 * Declares the one method through which a Dagger component supplies dependencies to a given
 * BlackListActivity.
 */
package com.tordenix.netcasttennis.activities.settings.blacklist;

public interface BlackListActivity_GeneratedInjector {
  void injectBlackListActivity(BlackListActivity blackListActivity);
}
