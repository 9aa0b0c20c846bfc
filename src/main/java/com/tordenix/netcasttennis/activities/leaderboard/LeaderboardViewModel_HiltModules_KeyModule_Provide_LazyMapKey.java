/*
 * Class-name string for the lazy key of the provide entry, matching the binds key for
 * LeaderboardViewModel exactly.
 */
package com.tordenix.netcasttennis.activities.leaderboard;

public final class LeaderboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.leaderboard.LeaderboardViewModel";

    static LeaderboardViewModel keepFieldType;
}
