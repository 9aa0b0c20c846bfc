/*
 * Loads one contest and the viewer's standing with its club, and turns both into what the detail
 * screens show and allow. loadActivityDetail fetches the contest into uiState and then calls
 * loadMembershipState, which looks up the user's applications to the hosting club.
 * memberBottomAction reads both results to pick the button a non-organizer sees. Every write
 * action goes through operate, which runs one request at a time, shows a toast and reloads the
 * contest on success. The current user is read from AccountUtil on each call.
 */
package com.tordenix.netcasttennis.activities.club

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.model.schedule.ActivityStatus
import com.tordenix.netcasttennis.core.model.user.ClubApplicationStatus
import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSource
import com.tordenix.netcasttennis.core.net.datasource.ScheduleDataSource
import com.tordenix.netcasttennis.core.net.req.schedule.CancelActivityReq
import com.tordenix.netcasttennis.core.net.req.schedule.CloseActivityReq
import com.tordenix.netcasttennis.core.net.req.schedule.ConfirmActivityReq
import com.tordenix.netcasttennis.core.net.req.schedule.RemoveMemberReq
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.PriceUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private const val CLUB_CONTEST_DETAIL_TAG = "ClubContestDetailVM"


@HiltViewModel
class ClubContestDetailViewModel @Inject constructor(
    private val scheduleDataSource: ScheduleDataSource,
    private val applicationDataSource: ApplicationDataSource,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    /**
     * The single source of truth for both screens; they read it through the read-only uiState
     * view.
     */
    private val _uiState = MutableStateFlow(ClubContestDetailUiState())
    val uiState: StateFlow<ClubContestDetailUiState> = _uiState.asStateFlow()

    fun loadActivityDetail(activityId: String) {
        // An empty id changes nothing: no loading flag and no request.
        if (activityId.isEmpty()) return
        // Membership is reset before the fetch, so canShowBottomActions hides a non-organizer's
        // bar until loadMembershipState has run again for the new result.
        _uiState.update {
            it.copy(
                isLoading = true,
                isMembershipLoaded = false,
                currentUserClubApplicationStatus = ClubApplicationStatus.UNKNOWN,
            )
        }
        viewModelScope.launch {
            scheduleDataSource.getActivityDetail(activityId)
                .onSuccess { activity ->
                    _uiState.update {
                        it.copy(
                            activity = activity,
                            isLoading = false,
                        )
                    }
                    // The membership lookup starts only after a successful fetch, because it needs
                    // the contest's club user id.
                    loadMembershipState(activity)
                }
                .onFailure { error ->
                    Log.e("ClubContestDetailVM", "load detail failed: ${error.message}")
                    context.showToast(context.getString(R.string.activity_detail_load_failed))
                    // The previous contest, if any, is kept. isMembershipLoaded stays false from
                    // the reset above, so a non-organizer gets no bottom bar after a failed
                    // reload.
                    _uiState.update { it.copy(isLoading = false) }
                }
        }
    }

    /**
     * The checks run top to bottom and the first match wins: contest state, then club membership,
     * then this user's registration, then registration limits. For example, a cancelled contest
     * reads as cancelled even for a user whose club application is pending.
     */
    fun memberBottomAction(activity: Activity): ClubContestMemberBottomAction {
        val currentUser = AccountUtil.getUser()
        return when {
            activity.activityStatus == ActivityStatus.CANCEL -> disabled(
                context.getString(R.string.club_contest_detail_canceled)
            )
            activity.activityStatus == ActivityStatus.FINISH ||
                activity.activityStatus == ActivityStatus.FINISH_CONFIRMED -> disabled(
                context.getString(R.string.club_contest_detail_finished)
            )
            _uiState.value.currentUserClubApplicationStatus == ClubApplicationStatus.PENDING -> disabled(
                title = context.getString(R.string.club_contest_detail_club_application_pending),
                hint = context.getString(R.string.club_contest_detail_non_member_hint),
            )
            // Any status other than PENDING or APPROVED, including UNKNOWN after a failed or empty
            // lookup, offers joining the club; the bottom bar turns that action into opening the
            // club's profile.
            _uiState.value.currentUserClubApplicationStatus != ClubApplicationStatus.APPROVED -> ClubContestMemberBottomAction(
                title = context.getString(R.string.club_contest_detail_join_club),
                enabled = true,
                primary = true,
                hint = context.getString(R.string.club_contest_detail_non_member_hint),
                opensClubHome = true,
            )
            // A registered user may cancel only while the contest is NOT_START or IN_PROGRESS,
            // with the paid fee shown as a purple hint. In any other status they see a disabled
            // registered state.
            activity.isAttended(currentUser) -> {
                if (activity.activityStatus == ActivityStatus.NOT_START ||
                    activity.activityStatus == ActivityStatus.IN_PROGRESS
                ) {
                    ClubContestMemberBottomAction(
                        title = context.getString(R.string.club_contest_detail_cancel_registration),
                        enabled = true,
                        primary = false,
                        hint = if (activity.getClubTournamentRegistrationFee() > 0) {
                            context.getString(
                                R.string.club_contest_detail_paid_registration_fee,
                                PriceUtil.fenToYuan(activity.getClubTournamentRegistrationFee())
                            )
                        } else {
                            ""
                        },
                        hintColor = 0xFF8148DE,
                        alertType = ClubContestAlertType.LEAVE,
                    )
                } else {
                    disabled(
                        title = context.getString(R.string.club_contest_detail_registered),
                        hint = context.getString(R.string.club_contest_detail_registered_deadline_hint),
                        primary = true,
                    )
                }
            }
            // Checked before the status test, so a closed registration wins over the not-started
            // message.
            activity.isClubTournamentRegistrationClosed() -> disabled(
                context.getString(R.string.club_contest_detail_registration_closed)
            )
            // Catches any status that is neither NOT_START nor IN_PROGRESS, beyond those already
            // handled above.
            activity.activityStatus != ActivityStatus.NOT_START &&
                activity.activityStatus != ActivityStatus.IN_PROGRESS -> disabled(
                context.getString(R.string.club_contest_detail_registration_not_started)
            )
            activity.isAttendersFull() -> disabled(
                context.getString(R.string.club_contest_detail_full)
            )
            !activity.isCurrentUserNtrpAllowedForClubTournament(currentUser) -> disabled(
                context.getString(R.string.club_contest_detail_ntrp_mismatch)
            )
            else -> {
                // A fee above zero puts the formatted price into the title. Confirming raises the
                // JOIN alert, and handleAlertAction then sends paid contests to the order page.
                val fee = activity.getClubTournamentRegistrationFee()
                ClubContestMemberBottomAction(
                    title = if (fee > 0) {
                        context.getString(
                            R.string.club_contest_detail_register_with_fee,
                            PriceUtil.fenToYuan(fee)
                        )
                    } else {
                        context.getString(R.string.club_contest_detail_register)
                    },
                    enabled = true,
                    primary = true,
                    alertType = ClubContestAlertType.JOIN,
                )
            }
        }
    }

    fun isInitiator(activity: Activity): Boolean {
        return activity.initiatorUserId == AccountUtil.getUser().id
    }

    /**
     * Compares the contest's club user id with the signed-in user's id, so only the club account
     * that hosts the contest counts as owner.
     */
    fun isClubOwner(activity: Activity): Boolean {
        return activity.getClubTournamentClubUserId() == AccountUtil.getUser().id
    }

    /**
     * The related chat is offered only for a session id that is neither empty nor "0", and only to
     * the club owner or a registered user.
     */
    fun canOpenRelatedChat(activity: Activity): Boolean {
        return activity.relatedSessionId.isNotEmpty() &&
            activity.relatedSessionId != "0" &&
            (isClubOwner(activity) || activity.isAttended(AccountUtil.getUser()))
    }

    /**
     * The initiator always gets a bar. Any other club account never does, and everyone else gets
     * one only after the membership lookup has finished.
     */
    fun canShowBottomActions(activity: Activity): Boolean {
        return isInitiator(activity) || (
            AccountUtil.getUser().identity != UserIdentityType.CLUB &&
                _uiState.value.isMembershipLoaded
            )
    }

    fun cancelActivity(activityId: String, onSuccess: () -> Unit = {}) {
        operate(
            request = { scheduleDataSource.cancelActivity(CancelActivityReq(activityId)) },
            successText = R.string.activity_cancel_success,
            failureText = R.string.activity_cancel_failed,
            activityId = activityId,
            onSuccess = onSuccess,
        )
    }

    fun joinActivity(activityId: String, onSuccess: () -> Unit = {}) {
        operate(
            request = { scheduleDataSource.confirmActivity(ConfirmActivityReq(activityId)) },
            successText = R.string.activity_join_success,
            failureText = R.string.activity_join_failed,
            activityId = activityId,
            onSuccess = onSuccess,
        )
    }

    /**
     * Sends RemoveMemberReq with the contest id alone, whereas removeMember adds the target user's
     * id.
     */
    fun leaveActivity(activityId: String, onSuccess: () -> Unit = {}) {
        operate(
            request = { scheduleDataSource.removeMember(RemoveMemberReq(activityId)) },
            successText = R.string.activity_leave_success,
            failureText = R.string.activity_leave_failed,
            activityId = activityId,
            onSuccess = onSuccess,
        )
    }

    fun removeMember(activityId: String, userId: String, onSuccess: () -> Unit = {}) {
        operate(
            request = { scheduleDataSource.removeMember(RemoveMemberReq(activityId, userId)) },
            successText = R.string.activity_remove_member_success,
            failureText = R.string.activity_remove_member_failed,
            activityId = activityId,
            onSuccess = onSuccess,
        )
    }

    /**
     * Both end actions share the close request and differ only in the action string sent,
     * "EndRegistration" here and "EndActivity" for endActivity.
     */
    fun endRegistration(activityId: String, onSuccess: () -> Unit = {}) {
        closeActivity(
            activityId = activityId,
            action = "EndRegistration",
            successText = R.string.club_contest_registration_end_success,
            failureText = R.string.club_contest_registration_end_failure,
            onSuccess = onSuccess,
        )
    }

    fun endActivity(activityId: String, onSuccess: () -> Unit = {}) {
        closeActivity(
            activityId = activityId,
            action = "EndActivity",
            successText = R.string.club_contest_activity_end_success,
            failureText = R.string.club_contest_activity_end_failure,
            onSuccess = onSuccess,
        )
    }

    private fun closeActivity(
        activityId: String,
        action: String,
        successText: Int,
        failureText: Int,
        onSuccess: () -> Unit,
    ) {
        operate(
            request = { scheduleDataSource.closeActivity(CloseActivityReq(activityId, action)) },
            successText = successText,
            failureText = failureText,
            activityId = activityId,
            onSuccess = onSuccess,
        )
    }

    /**
     * Club accounts and contests without a club user id skip the lookup. They are marked loaded
     * with the status still UNKNOWN from the reset in loadActivityDetail.
     */
    private fun loadMembershipState(activity: Activity) {
        val currentUser = AccountUtil.getUser()
        if (currentUser.identity == UserIdentityType.CLUB) {
            _uiState.update { it.copy(isMembershipLoaded = true) }
            return
        }
        val clubUserId = activity.getClubTournamentClubUserId()
        if (clubUserId.isEmpty()) {
            _uiState.update { it.copy(isMembershipLoaded = true) }
            return
        }
        viewModelScope.launch {
            applicationDataSource.queryUserClubApplicationList(
                currentUser.id,
                "",
                "",
            ).onSuccess { applications ->
                // The most recently updated application to this club decides the status
                val status = applications
                    .filter { it.clubUserId == clubUserId }
                    .maxByOrNull { it.updatedAt }
                    ?.status
                    ?: ClubApplicationStatus.UNKNOWN
                // For example, a PENDING application with a larger updatedAt than an APPROVED one
                // gives PENDING, and no application to this club gives UNKNOWN.
                _uiState.update {
                    it.copy(
                        isMembershipLoaded = true,
                        currentUserClubApplicationStatus = status,
                    )
                }
            }.onFailure {
                // A failed lookup still counts as loaded, with UNKNOWN, so the bar appears and
                // offers joining the club.
                _uiState.update {
                    it.copy(
                        isMembershipLoaded = true,
                        currentUserClubApplicationStatus = ClubApplicationStatus.UNKNOWN,
                    )
                }
            }
        }
    }

    /**
     * isOperating is one flag shared by all actions, so a call made while another request runs
     * returns silently. On success it shows a toast, starts a reload and calls onSuccess without
     * waiting for that reload; on failure it only logs and shows a toast. The flag clears after
     * either outcome.
     */
    private fun operate(
        request: suspend () -> Result<String>,
        successText: Int,
        failureText: Int,
        activityId: String,
        onSuccess: () -> Unit,
    ) {
        if (_uiState.value.isOperating) return
        _uiState.update { it.copy(isOperating = true) }
        viewModelScope.launch {
            request()
                .onSuccess {
                    context.showToast(context.getString(successText))
                    loadActivityDetail(activityId)
                    onSuccess()
                }
                .onFailure { error ->
                    Log.e("ClubContestDetailVM", "operate failed: ${error.message}")
                    context.showToast(context.getString(failureText))
                }
            _uiState.update { it.copy(isOperating = false) }
        }
    }

    /**
     * Builds an action that cannot be tapped. The hint defaults to empty, so the bar draws no hint
     * line unless one is given.
     */
    private fun disabled(
        title: String,
        hint: String = "",
        primary: Boolean = false,
    ) = ClubContestMemberBottomAction(
        title = title,
        enabled = false,
        primary = primary,
        hint = hint,
    )
}
