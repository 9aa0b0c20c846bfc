package com.tordenix.netcasttennis.activities.club

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.tordenix.netcasttennis.activities.activity.ActivityInfoEditPageParameter
import com.tordenix.netcasttennis.activities.activity.ActivityOrderDetailActivityParameter
import com.tordenix.netcasttennis.activities.activity.createActivityInfoEditActivityIntent
import com.tordenix.netcasttennis.activities.activity.createActivityOrderDetailActivityIntent
import com.tordenix.netcasttennis.activities.chat.ChatActivityParameter
import com.tordenix.netcasttennis.activities.chat.launchChatActivity
import com.tordenix.netcasttennis.activities.person.launchPersonActivity
import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.model.schedule.ActivityAttender

private fun readAlertType(alertType: MutableState<ClubContestAlertType?>): ClubContestAlertType? = alertType.value

private fun readAttender(pendingRemoveAttender: MutableState<ActivityAttender?>): ActivityAttender? = pendingRemoveAttender.value

// Reloads the detail only when the launched page reports success.
private fun onDetailResult(
    viewModel: ClubContestDetailViewModel,
    parameter: ClubContestDetailPageParameter,
    onChanged: () -> Unit,
    result: ActivityResult
) {
    if (result.resultCode == android.app.Activity.RESULT_OK) {
        viewModel.loadActivityDetail(parameter.activityId)
        onChanged()
    }
}

// Reloads the detail whatever the launched page returns.
private fun onEditResult(
    viewModel: ClubContestDetailViewModel,
    parameter: ClubContestDetailPageParameter,
    onChanged: () -> Unit,
    result: ActivityResult
) {
    // The result code is ignored, so cancelling the edit page still triggers a reload and
    // onChanged.
    viewModel.loadActivityDetail(parameter.activityId)
    onChanged()
}

private fun openChat(context: Context, detail: Activity) {
    launchChatActivity(context, ChatActivityParameter.forSessionId(detail.relatedSessionId))
}

private fun openRegisteredMembers(context: Context, detail: Activity, isPaymentFree: Boolean) {
    launchClubContestRegisteredMemberListActivity(
        context,
        ClubContestRegisteredMemberListPageParameter(
            detail.id,
            isPaymentFree
        )
    )
}

private fun openClubUser(context: Context, detail: Activity) {
    launchPersonActivity(context, detail.clubTournamentClubUserId)
}

private fun openEdit(
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context,
    detail: Activity
) {
    launcher.launch(
        createActivityInfoEditActivityIntent(
            context,
            ActivityInfoEditPageParameter(false, detail)
        )
    )
}

private fun handleAlertAction(
    detail: Activity?,
    viewModel: ClubContestDetailViewModel,
    onChanged: () -> Unit,
    leaveLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context,
    alertType: MutableState<ClubContestAlertType?>,
    pendingRemoveAttender: MutableState<ActivityAttender?>
) {
    // With no detail loaded this returns before the reset below, so the alert type and pending
    // attender stay set.
    val currentDetail = detail ?: return
    when (alertType.value) {
        ClubContestAlertType.END_REGISTRATION -> viewModel.endRegistration(currentDetail.id, onChanged)
        ClubContestAlertType.END_ACTIVITY -> viewModel.endActivity(currentDetail.id, onChanged)
        ClubContestAlertType.CANCEL_ACTIVITY -> viewModel.cancelActivity(currentDetail.id, onChanged)
        ClubContestAlertType.JOIN_ACTIVITY -> {
            // Paid registration goes through the order page instead of joining directly; the
            // refresh then comes from that launcher's result callback rather than from onChanged
            // here.
            if (currentDetail.requiresClubTournamentRegistrationPayment()) {
                leaveLauncher.launch(
                    createActivityOrderDetailActivityIntent(
                        context,
                        ActivityOrderDetailActivityParameter(
                            currentDetail.id,
                            currentDetail.clubTournamentRegistrationFee,
                            "{\"activity_id\":\"${currentDetail.id}\",\"target_user_id\":\"${currentDetail.clubTournamentClubUserId}\",\"product_purchase_item\":\"${currentDetail.tournament.id.ifEmpty { currentDetail.id }}\"}",
                            "ActivityTournamentRegistration",
                            true
                        )
                    )
                )
            } else {
                viewModel.joinActivity(currentDetail.id, onChanged)
            }
        }
        ClubContestAlertType.LEAVE_ACTIVITY -> viewModel.leaveActivity(currentDetail.id, onChanged)
        // Removal needs both a REMOVE_MEMBER alert and a pending attender; if either is missing,
        // nothing is sent.
        ClubContestAlertType.REMOVE_MEMBER -> pendingRemoveAttender.value?.let { attender ->
            viewModel.removeMember(currentDetail.id, attender.userId, onChanged)
        }
        null -> Unit
    }
    // Both fields are cleared after every handled action, including REMOVE_MEMBER with no pending
    // attender, so the same action cannot fire twice from one confirmation.
    alertType.value = null
    pendingRemoveAttender.value = null
}
