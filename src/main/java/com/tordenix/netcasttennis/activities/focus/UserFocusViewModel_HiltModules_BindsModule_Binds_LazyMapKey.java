/*
 * Class-name string for the lazy key of the binds entry; it must equal UserFocusViewModel's fully
 * qualified name.
 */
package com.tordenix.netcasttennis.activities.focus;

public final class UserFocusViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
    public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.focus.UserFocusViewModel";

    static UserFocusViewModel keepFieldType;
}
