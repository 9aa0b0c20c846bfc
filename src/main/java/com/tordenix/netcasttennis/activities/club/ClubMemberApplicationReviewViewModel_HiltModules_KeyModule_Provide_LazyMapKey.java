/*
 * Holds the class-name string that keys ClubMemberApplicationReviewViewModel in lazy class-keyed
 * binding maps.
 */
package com.tordenix.netcasttennis.activities.club;

public final class ClubMemberApplicationReviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.club.ClubMemberApplicationReviewViewModel";

    /**
     * Never assigned here; it only refers to the view model type named by the string above.
     */
    static ClubMemberApplicationReviewViewModel keepFieldType;
}
