/*
 * Class-name string for the lazy key of the binds entry; it must equal LandingViewModel's fully
 * qualified name.
 */
package com.tordenix.netcasttennis.activities.landing;

public final class LandingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
    public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.landing.LandingViewModel";

    static LandingViewModel keepFieldType;
}
