/*
 * Class-name string for the lazy key of the provide entry, matching the binds key for
 * UserFocusViewModel.
 */
package com.tordenix.netcasttennis.activities.focus;

public final class UserFocusViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.focus.UserFocusViewModel";

    static UserFocusViewModel keepFieldType;
}
