/*
 * Class-name string for the lazy key of the binds entry; it must equal LeaderboardViewModel's
 * fully qualified name exactly.
 */
package com.tordenix.netcasttennis.activities.leaderboard;

public final class LeaderboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
    public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.leaderboard.LeaderboardViewModel";

    static LeaderboardViewModel keepFieldType;
}
