/*
 * Collects the string identifiers of purchasable products, namely analyze-point packs in several
 * sizes and membership plans by period or professional tier.
 */
package com.tordenix.netcasttennis.core.model.user

/**
 * Each value is a const, so callers embed the string at compile time and only see a change after
 * they are recompiled.
 */
object ProductPurchaseItem {
    const val TWENTY_ANALYZE_POINT = "TwentyAnalyzePoint"
    const val ONE_HUNDRED_ANALYZE_POINT = "OneHundredAnalyzePoint"
    const val TWO_HUNDRED_ANALYZE_POINT = "TwoHundredAnalyzePoint"
    /**
     * Each suffixed name carries a string distinct from its unsuffixed counterpart.
     */
    const val TWO_HUNDRED_ANALYZE_POINT2 = "TwoHundredAnalyzePoint2"
    const val ONE_HUNDRED_ANALYZE_POINT2 = "OneHundredAnalyzePoint2"
    const val FOUR_HUNDRED_ANALYZE_POINT2 = "FourHundredAnalyzePoint2"
    const val SIX_HUNDRED_ANALYZE_POINT2 = "SixHundredAnalyzePoint2"
    const val MEMBERSHIP_MONTHLY = "MembershipMonthly"
    const val MEMBERSHIP_QUARTERLY = "MembershipQuarterly"
    const val MEMBERSHIP_YEARLY = "MembershipYearly"
    const val MEMBERSHIP_MONTHLY2 = "MembershipMonthly2"
    const val MEMBERSHIP_QUARTERLY2 = "MembershipQuarterly2"
    const val MEMBERSHIP_YEARLY2 = "MembershipYearly2"
    const val MEMBERSHIP_PROFESSIONAL = "MembershipProfessional"
    const val MEMBERSHIP_PROFESSIONAL2 = "MembershipProfessional2"
}
