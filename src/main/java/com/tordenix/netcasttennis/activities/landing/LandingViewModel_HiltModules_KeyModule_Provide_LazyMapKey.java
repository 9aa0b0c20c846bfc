/*
 * Class-name string for the lazy key of the provide entry, matching the binds key for
 * LandingViewModel.
 */
package com.tordenix.netcasttennis.activities.landing;

public final class LandingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.landing.LandingViewModel";

    static LandingViewModel keepFieldType;
}
