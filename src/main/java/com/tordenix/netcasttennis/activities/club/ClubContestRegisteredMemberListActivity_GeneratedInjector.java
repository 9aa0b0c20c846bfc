/*
 * Declares the single method a Dagger component uses to inject dependencies into a
 * ClubContestRegisteredMemberListActivity.
 */
package com.tordenix.netcasttennis.activities.club;

public interface ClubContestRegisteredMemberListActivity_GeneratedInjector {
  void injectClubContestRegisteredMemberListActivity(
      ClubContestRegisteredMemberListActivity clubContestRegisteredMemberListActivity);
}
