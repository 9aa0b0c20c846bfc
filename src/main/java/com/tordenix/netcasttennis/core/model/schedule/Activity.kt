/*
 * Defines the scheduled tennis activity record that is read from JSON, passed between Android
 * components as a Parcelable, and used by screens for display text and permission checks. Most
 * methods derive something from the immutable fields: user-specific order-confirmation state,
 * formatted start time and duration, how full the attendee list is, and a group of club-tournament
 * helpers that fall back to other fields when tournament values are missing or non-positive. The
 * edit methods never mutate; they return a copy with a rewritten startAt string or duration.
 * Parcel writing and reading must stay in the same field order.
 */
package com.tordenix.netcasttennis.core.model.schedule

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.core.model.sport.NtrpDetail
import com.tordenix.netcasttennis.core.model.system.GeoAddress
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import com.tordenix.netcasttennis.utils.DateUtil
import java.util.Calendar
import java.util.Date
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName annotations map the snake_case JSON keys onto these properties. The three
 * properties with default values may be absent from the input and still decode.
 */
@Serializable
data class Activity(
    val id: String,
    @SerialName("initiator_user_id")
    val initiatorUserId: String,
    @SerialName("ntrp_detail")
    val ntrpDetail: NtrpDetail,
    val title: String,
    val description: String,
    val background: String,
    @SerialName("activity_type")
    val activityType: ActivityType,
    @SerialName("related_activity_tournament_id")
    val relatedActivityTournamentId: String="",
    val tournament: ActivityTournament=ActivityTournament.empty,
    @SerialName("start_at")
    val startAt: String,
    @SerialName("duration_minutes")
    val durationMinutes: Int,
    val address: GeoAddress,
    @SerialName("activity_status")
    val activityStatus: ActivityStatus,
    @SerialName("relevant_order_id")
    val relevantOrderId: String,
    @SerialName("related_session_id")
    val relatedSessionId: String,
    val attenders: List<ActivityAttender>,
    @SerialName("ai_analysis")
    val aiAnalysis: List<AIAnalysis> = emptyList(),
    @SerialName("created_at")
    val createdAt: String,
    @SerialName("updated_at")
    val updatedAt: String
) : Parcelable {
    /**
     * Attendance is matched only by user id.
     */
    fun isAttended(currentUser: User): Boolean {//判断该用户是否有参与该活动
        return attenders.any { it.userId == currentUser.id }
    }

    /**
     * The checks run in order. A user who is not an attender is refused first. The initiator is
     * allowed when the status is FINISH. Every other attender, including an initiator at another
     * status, is allowed exactly when their identity is not NORMAL.
     */
    fun isOrderConfirmAvailable(currentUser: User): Boolean {//判断是否有确认行程的可用权限
        if (!isAttended(currentUser)) {//如果参与人不包含自己则表示没有权限确认
            return false
        }
        if (currentUser.id == initiatorUserId && activityStatus == ActivityStatus.FINISH) {//自己是发起人且订单状态是完成状态时能够确认行程
            return true
        }
        return currentUser.identity != UserIdentityType.NORMAL//用户身份是普通用户则不具备可编辑的权限
    }

    /**
     * The result follows a fixed precedence. A non-attender gets an empty string. Any attender of
     * a cancelled activity gets the cancelled label. The initiator sees the confirmed label only
     * at FINISH_CONFIRMED and the confirm action otherwise.
     */
    fun getOrderConfirmText(context: Context, currentUser: User): String {//获取订单行程确认的文字显示内容
        if (isAttended(currentUser).not()) {
            return ""
        }
        if (activityStatus == ActivityStatus.CANCEL) {
            return context.getString(R.string.activity_status_cancelled)
        }
        if (currentUser.id == initiatorUserId) {//判断是否是发起人，如果是则加入展示确认行程的功能
            return if (activityStatus == ActivityStatus.FINISH_CONFIRMED) {
                context.getString(R.string.activity_order_confirmed)
            } else {
                context.getString(R.string.activity_order_confirm_action)
            }
        }
        // A non-NORMAL attender who is not the initiator sees the action only at WAIT_CONFIRM and
        // the confirmed label at any other status. A NORMAL attender gets an empty string.
        return if (currentUser.identity != UserIdentityType.NORMAL) {//如果当前用户不是普通用户
            if (activityStatus == ActivityStatus.WAIT_CONFIRM) {
                context.getString(R.string.activity_order_confirm_action)
            } else {
                context.getString(R.string.activity_order_confirmed)
            }
        } else {
            ""
        }


    }

    fun getActivityStartDateCardStr(): String {
        return DateUtil.convertDateToDateStringWithDot(startAt)
    }

    fun getActivityStartDateStr(): String {
        return DateUtil.convertDateToSimpleDateStringWithDot(startAt)
    }

    fun getActivityStartTimeStr(context: Context): String {
        return DateUtil.convertDateToChHMDateString(context, startAt)
    }

    fun getActivityDurationStr(context: Context): String {
        // A zero or negative duration shows nothing. Otherwise the value is split into whole hours
        // and leftover minutes.
        if (durationMinutes <= 0) return ""
        val hours = durationMinutes / 60
        val mins = durationMinutes % 60
        // For example, 45 becomes 0 h 45 and uses the minutes-only string, 120 becomes 2 h 0 and
        // uses the hours-only string, and 135 becomes 2 h 15 and uses the combined string.
        return when {
            // 如果不到 1 小时，只要显示"X 分钟"
            hours == 0 -> context.getString(
                R.string.activity_duration_minutes_only,
                mins
            )

            // 如果刚好是整数小时（如 60, 120 分），只要显示"X 小时"
            mins == 0 -> context.getString(
                R.string.activity_duration_hours_only,
                hours
            )

            // 既有小时又有分钟
            else -> context.getString(
                R.string.activity_duration_hours_minutes,
                hours,
                mins
            )
        }
    }

    /**
     * If startAt cannot be parsed, the current moment is returned, so callers always get a
     * non-null Date.
     */
    fun getActivityStartDate(): Date {
        val date = DateUtil.convertDateStringToDate(this.startAt)
        return date ?: Date()
    }

    /**
     * An unparseable startAt resolves to "now" and therefore yields false.
     */
    fun isActivityStartNotInThirtyMinutes(): Boolean {
        //先将活动的开始时间取出来，再与当前最新的时间比较一下，看是否在半小时之后
        val activityStartDate = getActivityStartDate()
        val nowDate = Date()
        // The threshold is 30 * 60 * 1000 = 1,800,000 ms past now. A start 45 minutes away is
        // after it and returns true. A start exactly 30 minutes away does not.
        val thirtyMinutesFromNow = Date(nowDate.time + 30 * 60 * 1000)
        return activityStartDate.after(thirtyMinutesFromNow)
    }

    /**
     * Only the calendar day moves: the old time of day is kept and the year, month and day are
     * taken from newDate. If the current startAt does not parse, the same instance comes back
     * unchanged.
     */
    fun updateActivityStartDate(newDate: Date): Activity {
        val oldDate = DateUtil.convertDateStringToDate(this.startAt) ?: return this
        val calOld = Calendar.getInstance().apply { time = oldDate }
        val calNew = Calendar.getInstance().apply { time = newDate }
        // Both Calendars use the device default time zone, so the fields read and written here are
        // local wall-clock values.
        calOld.set(Calendar.YEAR, calNew.get(Calendar.YEAR))
        calOld.set(Calendar.MONTH, calNew.get(Calendar.MONTH))
        calOld.set(Calendar.DATE, calNew.get(Calendar.DATE))
        // The new ISO-8601 string is logged before the copy is built with the same conversion.
        Log.d("Activity",DateUtil.convertDateToISO8601String(calOld.time))
        return this.copy(startAt = DateUtil.convertDateToISO8601String(calOld.time))
    }

    // 获取开始小时
    fun getActivityStartHour(): Int {
        try {
            // Both a parse failure and any thrown exception give 0, which cannot be told apart
            // from a real midnight start. The same applies to the minute getter below.
            val date = DateUtil.convertDateStringToDate(this.startAt) ?: return 0
            return Calendar.getInstance().apply { time = date }
                .get(Calendar.HOUR_OF_DAY)
        }catch (e: Exception){
            return 0
        }
    }

    // 获取开始分钟
    fun getActivityStartMinute(): Int {
        try {
            val date = DateUtil.convertDateStringToDate(this.startAt) ?: return 0
            return Calendar.getInstance().apply { time = date }
                .get(Calendar.MINUTE)
        }catch (e: Exception){
            return 0
        }
    }

    // 更新时间（返回新的 Activity 对象）
    fun updateActivityStartTime(hour: Int, minute: Int): Activity {
        // Hour and minute are replaced and seconds are set to zero, while the date part is kept.
        // An unparseable startAt returns this instance unchanged.
        val date = DateUtil.convertDateStringToDate(this.startAt) ?: return this
        val cal = Calendar.getInstance().apply {
            time = date
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0) // 归零秒数
        }
        // Only startAt changes in the copy. All other fields, including durationMinutes, are
        // carried over.
        return this.copy(startAt = DateUtil.convertDateToISO8601String(cal.time))
    }

    /**
     * Together with the next method, this splits durationMinutes for time pickers. For example,
     * 150 gives 2 and 30, and updateActivityDuration(2, 30) rebuilds 150.
     */
    fun getActivityDurationHour(): Int {
        return durationMinutes / 60
    }

    fun getActivityDurationMinute(): Int {
        return durationMinutes % 60
    }

    //判断当前活动参与人数是否已经达到了最大值
    fun isAttendersFull(): Boolean {
        // A relevantOrderId of "0" or empty counts as having no order. With an order, singles and
        // doubles each allow one more attender than their player count.
        return when (activityType) {
            ActivityType.SINGLE_MATCH -> {
                //单打：无关联订单时满员为2人，否则为3人
                if (relevantOrderId == "0" || relevantOrderId.isEmpty()) {
                    // For example, a singles activity with a non-empty order id and two attenders
                    // is not yet full, because the limit is 3.
                    attenders.size >= 2
                } else {
                    attenders.size >= 3
                }
            }

            ActivityType.GROUP_MATCH -> {
                //双打：无关联订单时满员为4人，否则为5人
                if (relevantOrderId == "0" || relevantOrderId.isEmpty()) {
                    attenders.size >= 4
                } else {
                    attenders.size >= 5
                }
            }

            // Teaching and training are full at two attenders, whatever the order id is.
            ActivityType.TEACHING -> {
                attenders.size >= 2
            }

            ActivityType.TRAINING -> {
                attenders.size >= 2
            }

            ActivityType.CLUB_TOURNAMENT -> {
                // When the tournament gives no positive maximum, there is no limit and the
                // tournament never reads as full.
                val maxPlayers = tournament.resolvedMaxPlayerCount()
                // The count is the larger of the server-reported registrations and the local
                // attender list, so a lagging value on either side does not understate it.
                val registrationCount = resolvedClubTournamentRegistrationCount()
                maxPlayers > 0 && registrationCount >= maxPlayers
            }
        }
    }

    fun isClubTournament(): Boolean {
        return activityType == ActivityType.CLUB_TOURNAMENT
    }

    fun requiresClubTournamentRegistrationPayment(): Boolean {
        // The fee is a Long, and zero or negative fees need no payment.
        return isClubTournament() && tournament.registrationFee > 0
    }

    fun getClubTournamentRegistrationFee(): Long {
        return tournament.registrationFee
    }

    fun resolvedClubTournamentRegistrationCount(): Int {
        return maxOf(tournament.registeredPlayerCount, attenders.size)
    }

    fun resolvedClubTournamentMaxPlayerCount(): Int {
        // When the tournament gives no positive maximum, the current registration count is shown
        // instead. For example, a max of 0 with 5 registered and 3 attenders gives 5.
        return tournament.resolvedMaxPlayerCount().takeIf { it > 0 }
            ?: resolvedClubTournamentRegistrationCount()
    }

    fun getClubTournamentTeamCount(): Int {
        // A null or non-positive bracket team count falls back to the registration count.
        return tournament.bracketTeamCount?.takeIf { it > 0 }
            ?: resolvedClubTournamentRegistrationCount()
    }

    fun getClubTournamentMatchModeValue(): String {
        return tournament.matchMode?.value.orEmpty()
    }

    fun getClubTournamentFormatValue(): String {
        return tournament.tournamentFormat?.value.orEmpty()
    }

    fun getClubTournamentNtrpMin(): Double {
        // A missing bound becomes the unlimited sentinel from ActivityTournament. The max getter
        // below does the same.
        return tournament.ntrpMin ?: ActivityTournament.NTRP_UNLIMITED_MIN
    }

    fun getClubTournamentNtrpMax(): Double {
        return tournament.ntrpMax ?: ActivityTournament.NTRP_UNLIMITED_MAX
    }

    fun getClubTournamentRegistrationDeadline(): String {
        return tournament.registrationDeadline.orEmpty()
    }

    fun resolvedClubTournamentRegistrationPhase(): String {
        return tournament.registrationPhase?.value.orEmpty()
    }

    fun getClubTournamentClubName(): String {
        return tournament.clubName
    }

    fun getClubTournamentClubUserId(): String {
        // An empty club user id falls back to the activity initiator.
        return tournament.clubUserId.ifEmpty { initiatorUserId }
    }

    fun getClubTournamentVenueText(context: Context): String {
        // The first non-empty value wins, in this order: club name, detail address, display
        // address. If all are empty, the localized "unset" string is used.
        return getClubTournamentClubName().takeIf { it.isNotEmpty() }
            ?: address.detailAddress.takeIf { it.isNotEmpty() }
            ?: address.displayAddress.takeIf { it.isNotEmpty() }
            ?: context.getString(R.string.club_contest_unset)
    }

    fun getClubTournamentLocationText(): String {
        // City and district are joined with no separator. Either part missing leaves just the
        // other. For example, region "AB" with display "X" gives "AB  X", with two spaces.
        val region = "${address.city}${address.district}"
        if (region.isEmpty()) return address.displayAddress
        if (address.displayAddress.isEmpty()) return region
        return "$region  ${address.displayAddress}"
    }

    fun isClubTournamentRegistrationClosed(): Boolean {
        // Any of three conditions closes registration: the activity is FINISH_CONFIRMED, a
        // parseable deadline is already in the past, or the phase value matches a closing word.
        if (activityStatus == ActivityStatus.FINISH_CONFIRMED) return true
        val deadline = DateUtil.convertDateStringToDate(getClubTournamentRegistrationDeadline())
        // A deadline that does not parse to a date skips this check rather than closing
        // registration.
        if (deadline != null && Date().after(deadline)) return true
        val phase = resolvedClubTournamentRegistrationPhase().lowercase()
        // The phase is lowercased first, so "Closed" and "END" also count as closed.
        return phase == "closed" || phase == "close" || phase == "ended" || phase == "end"
    }

    fun isCurrentUserNtrpAllowedForClubTournament(currentUser: User): Boolean {
        val minNtrp = getClubTournamentNtrpMin()
        val maxNtrp = getClubTournamentNtrpMax()
        // Only when both bounds sit at or beyond the unlimited sentinels is every score accepted,
        // even one outside that span.
        if (minNtrp <= ActivityTournament.NTRP_UNLIMITED_MIN && maxNtrp >= ActivityTournament.NTRP_UNLIMITED_MAX) return true
        // The range is inclusive at both ends. For example, with bounds 3.0 to 4.0, a score of 4.0
        // is allowed.
        return currentUser.ntrpScore in minNtrp..maxNtrp
    }

    /**
     * Pending states such as WAIT_CONFIRM and WAIT_PAYMENT are not included.
     */
    fun isClubTournamentFinishedOrCanceled(): Boolean {
        return activityStatus == ActivityStatus.CANCEL ||
            activityStatus == ActivityStatus.FINISH ||
            activityStatus == ActivityStatus.FINISH_CONFIRMED
    }

    fun updateActivityDuration(hour: Int, minute: Int): Activity {
        // Minutes are not normalised. For example, (1, 90) stores 150, which the hour and minute
        // getters read back as 2 and 30.
        return this.copy(durationMinutes = (hour * 60) + minute)
    }

    fun getClubTournamentStartDateTimeDisplay(context: Context): String {
        val datePart = DateUtil.convertDateToChDateString(context, startAt)
        // The time part is whatever follows the first space of the dotted date string. When there
        // is no space it is empty, and only the date part is shown.
        val timePart = DateUtil.convertDateToDateStringWithDot(startAt)
            .substringAfter(" ", "")
        return if (timePart.isEmpty()) datePart else "$datePart $timePart"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Activity> {
            override fun createFromParcel(parcel: Parcel): Activity {
                // Reads must follow exactly the order used in writeToParcel. Any string read as
                // null fails at !!, and an unknown enum name makes valueOf throw.
                return Activity(
                    id = parcel.readString()!!,
                    initiatorUserId = parcel.readString()!!,
                    ntrpDetail = NtrpDetail.CREATOR.createFromParcel(parcel),
                    title = parcel.readString()!!,
                    description = parcel.readString()!!,
                    background = parcel.readString()!!,
                    activityType = ActivityType.valueOf(parcel.readString()!!),
                    relatedActivityTournamentId = parcel.readString()!!,
                    tournament = parcelableCreator<ActivityTournament>().createFromParcel(parcel),
                    startAt = parcel.readString()!!,
                    durationMinutes = parcel.readInt(),
                    address = parcelableCreator<GeoAddress>().createFromParcel(parcel),
                    activityStatus = ActivityStatus.valueOf(parcel.readString()!!),
                    relevantOrderId = parcel.readString()!!,
                    relatedSessionId = parcel.readString()!!,
                    attenders = buildList {
                        // Each list is preceded by its element count, as written in writeToParcel,
                        // and that count decides how many items are read.
                        repeat(parcel.readInt()) {
                            add(parcelableCreator<ActivityAttender>().createFromParcel(parcel))
                        }
                    },
                    aiAnalysis = buildList {
                        repeat(parcel.readInt()) {
                            add(parcelableCreator<AIAnalysis>().createFromParcel(parcel))
                        }
                    },
                    createdAt = parcel.readString()!!,
                    updatedAt = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Activity?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Because this is a getter, each access builds a new object with the current time and a
         * background picked at random from a fixed list. Repeated reads are therefore not equal to
         * one another.
         */
        val empty: Activity
            get() {
                // The start, created and updated times all share this one timestamp string.
                val nowDateStr = DateUtil.getCurrentDateTimeStr()
                return Activity(
                    id = "",
                    initiatorUserId = "",
                    ntrpDetail = NtrpDetail.empty,
                    title = "",
                    description = "",
                    background = listOf(
                        "https://cdn.example/activity-bg-1.jpg",
                        "https://cdn.example/activity-bg-2.jpg",
                        "https://cdn.example/activity-bg-3.jpg",
                        "https://cdn.example/activity-bg-4.jpg",
                        "https://cdn.example/activity-bg-5.jpg",
                        "https://cdn.example/activity-bg-6.jpg",
                        "https://cdn.example/activity-bg-7.jpg",
                        "https://cdn.example/activity-bg-8.jpg",
                        "https://cdn.example/activity-bg-9.jpg",
                        "https://cdn.example/activity-bg-10.jpg"
                    ).random(),
                    activityType = ActivityType.SINGLE_MATCH,
                    startAt = nowDateStr,
                    durationMinutes = 40,
                    address = GeoAddress.empty,
                    activityStatus = ActivityStatus.WAIT_PAYMENT,
                    relevantOrderId = "",
                    relatedSessionId = "",
                    attenders = emptyList(),
                    aiAnalysis = listOf(AIAnalysis.empty),
                    createdAt = nowDateStr,
                    updatedAt = nowDateStr
                )
            }
    }

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    override fun describeContents(): Int = 0

    /**
     * The order of writes is the wire format that createFromParcel reads back. Enums are stored by
     * name, and each list is stored as its size followed by its items, so any field change must be
     * made on both sides.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(initiatorUserId)
        ntrpDetail.writeToParcel(dest, flags)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(background)
        dest.writeString(activityType.name)
        dest.writeString(relatedActivityTournamentId)
        tournament.writeToParcel(dest, flags)
        dest.writeString(startAt)
        dest.writeInt(durationMinutes)
        address.writeToParcel(dest, flags)
        dest.writeString(activityStatus.name)
        dest.writeString(relevantOrderId)
        dest.writeString(relatedSessionId)
        dest.writeInt(attenders.size)
        attenders.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(aiAnalysis.size)
        aiAnalysis.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(createdAt)
        dest.writeString(updatedAt)
    }
}
