package com.tordenix.netcasttennis.activities.club

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.CustomAlertDialog
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.model.schedule.ActivityAttender
import com.tordenix.netcasttennis.ui.theme.pingFang
import com.tordenix.netcasttennis.utils.PriceUtil

// A bottom action button for the contest screen and a confirmation alert whose texts
// depend on the alert type.
@Composable
private fun ClubContestDetailBottomButton(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color,
    backgroundColor: Color,
    borderColor: Color? = null,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    Box(
        modifier = modifier
            .height(getS(50))
            .then(
                if (borderColor != null) {
                    // The border shares the background's corner radius so the outline follows the
                    // rounded fill.
                    Modifier.border(getS(1), borderColor, RoundedCornerShape(getS(16)))
                } else {
                    // A plain Modifier leaves the chain unchanged when there is no border.
                    Modifier
                }
            )
            .background(backgroundColor, RoundedCornerShape(getS(16)))
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // maxLines = 1 keeps long labels from growing past the fixed 50 height.
        Text(
            text = text,
            color = textColor,
            fontSize = getFsp(16),
            fontWeight = FontWeight.SemiBold,
            fontFamily = pingFang,
            maxLines = 1
        )
    }
}

@Composable
private fun ClubContestAlert(
    type: ClubContestAlertType?,
    activity: Activity?,
    selectedAttender: ActivityAttender?,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // A null type means no alert is open, so nothing is composed.
    if (type == null) return

    val title = when (type) {
        ClubContestAlertType.END_ACTIVITY -> stringResource(R.string.club_contest_activity_end_confirm_title)
        ClubContestAlertType.END_REGISTRATION -> stringResource(R.string.club_contest_registration_end_confirm_title)
        ClubContestAlertType.CANCEL -> stringResource(R.string.club_contest_cancel_confirm_title)
        ClubContestAlertType.JOIN -> stringResource(R.string.activity_join_confirm_title)
        ClubContestAlertType.LEAVE -> stringResource(R.string.club_contest_cancel_registration_confirm_title)
        // With no selected attender, the name argument is an empty string rather than null.
        ClubContestAlertType.REMOVE_MEMBER -> stringResource(
            R.string.club_contest_remove_member_confirm_title,
            selectedAttender?.getDisplayName(LocalContext.current) ?: ""
        )
    }
    // Both `when` blocks are exhaustive over ClubContestAlertType, so a new type needs a title and
    // a message here before this compiles.
    val content = when (type) {
        ClubContestAlertType.END_ACTIVITY -> stringResource(R.string.club_contest_activity_end_confirm_message)
        ClubContestAlertType.END_REGISTRATION -> stringResource(R.string.club_contest_registration_end_confirm_message)
        ClubContestAlertType.CANCEL -> stringResource(R.string.club_contest_cancel_confirm_message)
        ClubContestAlertType.JOIN -> {
            // A missing activity or fee counts as free. The fee is held in fen and shown in yuan,
            // so 1500 is shown as 15.
            val fee = activity?.clubTournamentRegistrationFee ?: 0L
            if (fee > 0L) {
                stringResource(
                    R.string.activity_join_confirm_message_with_fee,
                    PriceUtil.fenToYuan(fee)
                )
            } else {
                stringResource(R.string.activity_join_confirm_message)
            }
        }
        // The refund wording is used only when the activity is known and requires registration
        // payment. A null activity gets the plain message.
        ClubContestAlertType.LEAVE -> if (activity?.requiresClubTournamentRegistrationPayment() == true) {
            stringResource(R.string.club_contest_cancel_registration_refund_confirm_message)
        } else {
            stringResource(R.string.club_contest_cancel_registration_confirm_message)
        }
        ClubContestAlertType.REMOVE_MEMBER -> if (activity?.requiresClubTournamentRegistrationPayment() == true) {
            stringResource(R.string.club_contest_remove_member_refund_confirm_message)
        } else {
            stringResource(R.string.club_contest_remove_member_confirm_message)
        }
    }

    CustomAlertDialog(
        title = title,
        message = content,
        startButtonText = stringResource(R.string.common_confirm),
        endButtonText = stringResource(R.string.settings_cancel),
        onStartClick = onDismiss,
        onEndClick = onConfirm
    )
}
