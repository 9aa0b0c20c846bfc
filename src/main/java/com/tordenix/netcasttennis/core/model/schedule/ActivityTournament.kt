/*
 * Models the tournament sub-record of a club activity. It is read and written through
 * kotlinx.serialization under snake_case keys and is Parcelable, so it can be passed between
 * Android components. Helper methods work out the player cap, check fields differently for create
 * and for edit, and build display strings for NTRP, fee and deadline from string resources. The
 * companion object supplies a blank instance and draft defaults, where the range 1.0–7.0 stands
 * for unlimited NTRP. A top-level function maps an activity status to a label and background
 * colour.
 */
package com.tordenix.netcasttennis.core.model.schedule

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.ui.graphics.Color
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.utils.DateUtil
import com.tordenix.netcasttennis.utils.PriceUtil
import java.util.Date
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 俱乐部赛事活动的赛事子记录。
 *
 * [registrationFee] 为报名费用（单位：分）；[registrationDeadline] 为报名截止时间；
 * [registrationPhase] / [registrationCloseType] / [registrationClosedAt] 描述报名阶段与关闭情况。
 * 单打/双打规模由 [bracketTeamCount] 表示。
 */
@Parcelize
@Serializable
data class ActivityTournament(
    val id: String = "",

    @SerialName("activity_id")
    val activityId: String = "",

    @SerialName("club_user_id")
    val clubUserId: String = "",

    /** 单打 / 双打 */
    @SerialName("match_mode")
    val matchMode: ClubTournamentMatchMode? = null,

    /** 队伍数（单打=人数，双打=组合数） */
    @SerialName("bracket_team_count")
    val bracketTeamCount: Int? = null,

    @SerialName("ntrp_min")
    val ntrpMin: Double? = null,

    @SerialName("ntrp_max")
    val ntrpMax: Double? = null,

    @SerialName("tournament_format")
    val tournamentFormat: TournamentFormat? = null,

    /** 入组/报名费用（单位：分）；0=免费 */
    @SerialName("registration_fee")
    val registrationFee: Long = 0L,

    /** 报名截止时间 */
    @SerialName("registration_deadline")
    val registrationDeadline: String? = null,

    @SerialName("registration_phase")
    val registrationPhase: TournamentRegistrationPhase? = null,

    @SerialName("registration_close_type")
    val registrationCloseType: TournamentRegistrationCloseType? = null,

    /** 报名关闭的时刻 */
    @SerialName("registration_closed_at")
    val registrationClosedAt: String? = null,

    /** 首轮编排生成的时刻 */
    @SerialName("first_round_generated_at")
    val firstRoundGeneratedAt: String? = null,

    /** 首轮编排上下文 */
    @SerialName("first_round_context")
    val firstRoundContext: String = "",

    @SerialName("first_round_match")
    val firstRoundMatch: List<AIAnalysis> = emptyList(),

    /** 当前报名人数 */
    @SerialName("registered_player_count")
    val registeredPlayerCount: Int = 0,

    /** 比赛总人数 */
    @SerialName("max_player_count")
    val maxPlayerCount: Int = 0,

    @SerialName("club_name")
    val clubName: String = "",

    @SerialName("created_at")
    val createdAt: String = "",

    @SerialName("updated_at")
    val updatedAt: String = ""
) : Parcelable {

    /** 报名人数上限：优先 [maxPlayerCount]，否则按队伍数推算（单打=队伍数，双打=组合数×2） */
    fun resolvedMaxPlayerCount(): Int {
        // An explicit positive maxPlayerCount wins. Otherwise the cap comes from the team count:
        // DOUBLES with 8 teams gives 16, and singles with 8 teams gives 8.
        if (maxPlayerCount > 0) return maxPlayerCount
        // With no team count there is nothing to derive from, so the result is 0.
        val teams = bracketTeamCount ?: return 0
        return if (matchMode == ClubTournamentMatchMode.DOUBLES) teams * 2 else teams
    }

    // Both conditions must hold, so a createDraft result still counts as non-empty even though its
    // id is blank.
    fun isEmpty() = id.isEmpty() && matchMode == null

    /** 创建校验：比赛模式、队伍数、NTRP、比赛形式、报名截止时间 */
    fun isFieldsValidForCreate(): Boolean {
        // A null bracketTeamCount is not in the list, so it fails. Only these powers of two pass,
        // and a count such as 6 is rejected.
        val teamCountOk = bracketTeamCount in listOf(2, 4, 8, 16, 32)
        // Equal bounds are allowed, so 3.5 to 3.5 passes. Either bound being null fails.
        val ntrpOk = ntrpMin != null && ntrpMax != null && ntrpMin <= ntrpMax
        // All five checks must pass for creation to be allowed.
        return matchMode != null &&
            tournamentFormat != null &&
            teamCountOk &&
            ntrpOk &&
            !registrationDeadline.isNullOrEmpty()
    }

    /** 编辑保存：只校验报名截止时间 */
    fun isFieldsValidForUpdate(): Boolean {
        // When editing, only the deadline is required, and mode, format, team count and NTRP are
        // not checked again.
        return !registrationDeadline.isNullOrEmpty()
    }

    // This is an exact Double comparison. Drafts match it because createDraft assigns these same
    // constants.
    fun isNtrpUnlimited(): Boolean =
        ntrpMin == NTRP_UNLIMITED_MIN && ntrpMax == NTRP_UNLIMITED_MAX

    fun getNtrpRangeDisplay(context: Context): String {
        // The unlimited case is checked before the null checks, so 1.0–7.0 always shows the
        // unlimited text and never the numeric range.
        if (isNtrpUnlimited()) {
            return context.getString(R.string.activity_tournament_ntrp_unlimited)
        }
        // If either bound is missing, the result is an empty string rather than a half-filled
        // range.
        val min = ntrpMin ?: return ""
        val max = ntrpMax ?: return ""
        return context.getString(R.string.activity_tournament_ntrp_range_fmt, min, max)
    }

    // Negative fees are treated as free, the same as 0.
    fun isRegistrationFeeFree(): Boolean = registrationFee <= 0L

    fun getRegistrationFeeDisplay(context: Context): String {
        if (isRegistrationFeeFree()) {
            return context.getString(R.string.activity_tournament_registration_fee_free)
        }
        // The stored fee is in fen and is converted to yuan by PriceUtil before it is put into the
        // paid format string.
        return context.getString(
            R.string.activity_tournament_registration_fee_paid_fmt,
            PriceUtil.fenToYuan(registrationFee)
        )
    }

    fun getRegistrationDeadlineDisplay(context: Context): String {
        // Null and empty deadlines both fall through to the unset text.
        if (!registrationDeadline.isNullOrEmpty()) {
            return DateUtil.convertDateToDateStringWithDot(registrationDeadline)
        }
        return context.getString(R.string.activity_tournament_deadline_unset)
    }

    /**
     * 校验报名截止时间：须晚于当前时间，且早于比赛开始时间。
     * @param matchStartAt 比赛开始时间
     */
    fun isRegistrationDeadlineValid(
        deadline: Date,
        matchStartAt: Date
    ): Boolean {
        // The current time is read on each call, and both comparisons are strict. A deadline
        // exactly equal to now or to matchStartAt is invalid. The registrationDeadline field is
        // not read here; only the arguments are compared.
        val now = Date()
        return deadline.after(now) && deadline.before(matchStartAt)
    }

    // empty is a getter, so each access builds a new default instance. createDraft leaves id, fee
    // and counts at their defaults.
    companion object {
        /** 空壳赛事 */
        val empty: ActivityTournament
            get() = ActivityTournament()

        /** NTRP「不限」对应的范围上下界 */
        const val NTRP_UNLIMITED_MIN = 1.0
        const val NTRP_UNLIMITED_MAX = 7.0

        /**
         * 创建草稿默认值：NTRP 不限（1–7）、报名中；默认不设报名截止时间。
         */
        fun createDraft(
            matchMode: ClubTournamentMatchMode,
            tournamentFormat: TournamentFormat,
            registrationDeadline: String? = null,
            bracketTeamCount: Int = 8
        ) = ActivityTournament(
            matchMode = matchMode,
            bracketTeamCount = bracketTeamCount,
            ntrpMin = NTRP_UNLIMITED_MIN,
            ntrpMax = NTRP_UNLIMITED_MAX,
            tournamentFormat = tournamentFormat,
            registrationDeadline = registrationDeadline,
            registrationPhase = TournamentRegistrationPhase.OPEN
        )

    }
}

/**
 * 群赛「在赛中 / 已结束 / 已取消」等状态对应的主题标签样式；其余状态无样式。
 */
fun resolveClubTournamentStatusStyle(status: ActivityStatus): ClubTournamentStatusStyle? {
    // Only the listed statuses get a style, and any other ActivityStatus returns null, so no label
    // is shown for it.
    return when (status) {
        ActivityStatus.IN_PROGRESS -> ClubTournamentStatusStyle(
            labelRes = R.string.club_tournament_status_in_progress,
            backgroundColor = Color(0xFF79DA84)
        )
        ActivityStatus.NOT_START -> ClubTournamentStatusStyle(
            labelRes = R.string.club_tournament_status_not_start,
            backgroundColor = Color(0xFFB98EFF)
        )
        // Both finished states share one label and colour.
        ActivityStatus.FINISH, ActivityStatus.FINISH_CONFIRMED -> ClubTournamentStatusStyle(
            labelRes = R.string.club_tournament_status_finished,
            backgroundColor = Color(0xFFFFAF3F)
        )
        // Cancelled uses black at 10% alpha rather than a solid colour.
        ActivityStatus.CANCEL -> ClubTournamentStatusStyle(
            labelRes = R.string.club_tournament_status_cancelled,
            backgroundColor = Color.Black.copy(alpha = 0.1f)
        )
        else -> null
    }
}
