/*
 * Turns an in-app Activity into the serializable body for creating an activity, with JSON keys
 * mapped to snake_case through SerialName. The companion factory normalises dates, text and ids,
 * then picks one of two request shapes by activity type. Club tournaments carry the tournament
 * fields. Every other type carries the caddie flag and target user instead.
 */
package com.tordenix.netcasttennis.core.net.req.schedule

import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.model.schedule.ActivityTournament
import com.tordenix.netcasttennis.core.model.schedule.ActivityType
import com.tordenix.netcasttennis.core.model.schedule.TournamentRegistrationPhase
import com.tordenix.netcasttennis.core.model.system.GeoAddress
import com.tordenix.netcasttennis.utils.AppLocaleUtil
import com.tordenix.netcasttennis.utils.DateUtil
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In practice the optional tournament fields and the caddie/target fields are filled by exclusive
 * branches of fromActivity, so one request never has both groups set.
 */
@Serializable
data class CreateActivityReq(
    val title: String,
    @SerialName("start_at") val startAt: String,
    @SerialName("duration_minutes") val durationMinutes: Int,
    @SerialName("address_context") val addressContext: GeoAddress,
    @SerialName("activity_type") val activityType: String,
    @SerialName("output_language") val outputLanguage: String,
    val description: String? = null,
    @SerialName("need_caddies_service") val needCaddiesService: Boolean? = null,
    @SerialName("target_user_id") val targetUserId: String? = null,
    // club_tournament
    @SerialName("match_mode") val matchMode: String? = null,
    @SerialName("bracket_team_count") val bracketTeamCount: Int? = null,
    @SerialName("ntrp_min") val ntrpMin: Double? = null,
    @SerialName("ntrp_max") val ntrpMax: Double? = null,
    @SerialName("tournament_format") val tournamentFormat: String? = null,
    @SerialName("registration_fee") val registrationFee: Long? = null,
    @SerialName("registration_deadline") val registrationDeadline: String? = null,
    @SerialName("club_tournament_registration_phase") val clubTournamentRegistrationPhase: String? = null,
) {
    companion object {
        /**
         * tournament 为杯赛结构化字段，非空时优先于 [Activity.tournament] 使用。
         */
        fun fromActivity(
            activity: Activity,
            tournament: ActivityTournament?,
            needCaddiesService: Boolean,
            targetUserId: String,
        ): CreateActivityReq {
            // Start time and registration deadline both go through the same DateUtil conversion,
            // so they share one string format.
            val startAt = DateUtil.convertDateToInputDateString(activity.startAt)
            // An empty description becomes null, which leaves the optional field unset instead of
            // holding an empty string.
            val description = activity.description.ifEmpty { null }
            // The output language is read from the current app locale each time a request is
            // built.
            val outputLanguage = AppLocaleUtil.outputLanguage()
            // An empty id or "0" means no target user: "0" becomes null, while "42" is kept as
            // "42".
            val targetUserId = targetUserId.takeIf {
                it.isNotEmpty() && it != "0"
            }
            return when (activity.activityType) {
                ActivityType.CLUB_TOURNAMENT -> {
                    // Resolution order: the passed tournament if it is non-null and not empty,
                    // then activity.tournament if not empty, otherwise IllegalArgumentException. A
                    // club tournament therefore cannot be built without tournament data.
                    val tournament = tournament?.takeIf { !it.isEmpty() }
                        ?: activity.tournament.takeIf { !it.isEmpty() }
                        ?: throw IllegalArgumentException("Club tournament requires ActivityTournament")
                    // Enum fields are sent by their value, a null deadline stays null, and a
                    // missing registration phase falls back to OPEN. needCaddiesService and
                    // targetUserId are left null on this path.
                    CreateActivityReq(
                        title = activity.title,
                        startAt = startAt,
                        durationMinutes = activity.durationMinutes,
                        addressContext = activity.address,
                        activityType = activity.activityType.value,
                        outputLanguage = outputLanguage,
                        description = description,
                        matchMode = tournament.matchMode?.value,
                        bracketTeamCount = tournament.bracketTeamCount,
                        ntrpMin = tournament.ntrpMin,
                        ntrpMax = tournament.ntrpMax,
                        tournamentFormat = tournament.tournamentFormat?.value,
                        registrationFee = tournament.registrationFee,
                        registrationDeadline = tournament.registrationDeadline?.let { date ->
                            DateUtil.convertDateToInputDateString(date)
                        },
                        clubTournamentRegistrationPhase = (tournament.registrationPhase
                            ?: TournamentRegistrationPhase.OPEN).value,
                    )
                }
                else -> {
                    // needCaddiesService is always set here from a non-null Boolean, so false is
                    // sent explicitly rather than left null.
                    CreateActivityReq(
                        title = activity.title,
                        startAt = startAt,
                        durationMinutes = activity.durationMinutes,
                        addressContext = activity.address,
                        activityType = activity.activityType.value,
                        outputLanguage = outputLanguage,
                        description = description,
                        needCaddiesService = needCaddiesService,
                        targetUserId = targetUserId
                    )
                }
            }
        }
    }
}
