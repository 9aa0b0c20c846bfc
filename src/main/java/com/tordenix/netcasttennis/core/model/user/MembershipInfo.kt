/*
 * Holds a user's membership tier, expiry and balance lists, read from JSON through the serial
 * names and passed between Android components as a Parcelable. Level strings map to localized
 * names and an intro sentence through string resources. Unknown levels, including the blank one
 * from getEmpty, fall back to not-activated text. Balance accessors read only the first entry of
 * currentBalanceList.
 */
package com.tordenix.netcasttennis.core.model.user

import android.content.Context
import android.os.Parcelable
import com.tordenix.netcasttennis.R
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class MembershipInfo(
    @SerialName("member_level") val memberLevel: String,
    @SerialName("member_level_description") val memberLevelDescription: String,
    @SerialName("expiration") val expiration: Long,
    @SerialName("expiration_date") val expirationDate: String,
    @SerialName("balance_list") val balanceList: List<ProductActionBalance>,
    @SerialName("current_balance_list") val currentBalanceList: List<ProductActionBalance>,
) : Parcelable {

    /**
     * Any level outside the four listed strings, including an empty one, gets the not-activated
     * name.
     */
    fun getMembershipName(context: Context): String =
        when (memberLevel) {
            "MemberProfessional" -> context.getString(R.string.membership_professional)
            "MemberYearly" -> context.getString(R.string.membership_yearly)
            "MemberMonthly" -> context.getString(R.string.membership_monthly)
            "MemberQuarterly" -> context.getString(R.string.membership_quarterly)
            else -> context.getString(R.string.membership_not_activated)
        }

    /**
     * A date string shorter than ten characters is kept whole by take.
     */
    fun getMembershipIntro(context: Context): String {
        // Expiration date trimmed to its date part (yyyy-MM-dd)
        val date = expirationDate.take(10)
        // Unknown levels return the hint early, so the intro format is filled only for a known
        // tier.
        val type = when (memberLevel) {
            "MemberProfessional" -> R.string.membership_professional
            "MemberYearly" -> R.string.membership_yearly
            "MemberMonthly" -> R.string.membership_monthly
            "MemberQuarterly" -> R.string.membership_quarterly
            else -> return context.getString(R.string.membership_not_activated_hint)
        }
        // The format gets the tier name first and the trimmed date second.
        return context.getString(R.string.membership_intro_fmt, context.getString(type), date)
    }

    /**
     * An empty list yields "0", matching the 0 fallback of currentAnalyzePoint.
     */
    val currentBalance: String
        get() = currentBalanceList.firstOrNull()?.balance?.toString() ?: "0"

    val currentAnalyzePoint: Int
        get() = currentBalanceList.firstOrNull()?.balance ?: 0

    companion object {

        /**
         * With a blank level, both text helpers report the membership as not activated.
         */
        fun getEmpty() =
            MembershipInfo("", "", 0L, "", emptyList(), emptyList())
    }
}
