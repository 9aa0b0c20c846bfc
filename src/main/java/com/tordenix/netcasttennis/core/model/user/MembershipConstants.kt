/*
 * Collects the membership identifier strings as compile-time constants.
 */
package com.tordenix.netcasttennis.core.model.user

/**
 * 会员相关常量
 */
object MembershipConstants {
    /**
     * Each const val is inlined where it is used.
     */
    const val MEMBER_NORMAL = "MemberNormal"
    const val MEMBER_PROFESSIONAL = "MemberProfessional"
    const val MEMBER_MONTHLY = "MemberMonthly"
    const val MEMBER_QUARTERLY = "MemberQuarterly"
    const val MEMBER_YEARLY = "MemberYearly"
}
