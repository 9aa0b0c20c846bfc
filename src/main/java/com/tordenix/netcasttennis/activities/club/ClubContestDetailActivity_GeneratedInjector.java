/*
 * Declares the one method through which a Dagger component injects the dependencies of a
 * ClubContestDetailActivity.
 */
package com.tordenix.netcasttennis.activities.club;

public interface ClubContestDetailActivity_GeneratedInjector {
  void injectClubContestDetailActivity(ClubContestDetailActivity clubContestDetailActivity);
}
