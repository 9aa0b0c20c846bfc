/*
 * Declares the one method through which a Dagger component supplies dependencies to a given
 * MembershipActivity.
 */
package com.tordenix.netcasttennis.activities.settings.membership;

public interface MembershipActivity_GeneratedInjector {
  void injectMembershipActivity(MembershipActivity membershipActivity);
}
