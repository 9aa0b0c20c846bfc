/*
 * Declares the method a component implements to inject the members of LeaderboardActivity.
 */
package com.tordenix.netcasttennis.activities.leaderboard;

public interface LeaderboardActivity_GeneratedInjector {
  void injectLeaderboardActivity(LeaderboardActivity leaderboardActivity);
}
