/*
 * Declares the single hook a Dagger component uses to inject a ClubContestListActivity.
 */
package com.tordenix.netcasttennis.activities.club;

public interface ClubContestListActivity_GeneratedInjector {
  void injectClubContestListActivity(ClubContestListActivity clubContestListActivity);
}
