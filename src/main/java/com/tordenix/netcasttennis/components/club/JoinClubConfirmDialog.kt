package com.tordenix.netcasttennis.components.club

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.CustomAlertDialog
import com.tordenix.netcasttennis.core.model.user.ClubLevel

/**
 * Asks before applying to join a club: shows the club's level, the points joining costs and the
 * user's current points. Confirm goes on to the application; cancel closes.
 */
@Composable
fun JoinClubConfirmDialog(
    clubLevel: ClubLevel,
    needPoint: Int,
    currentPoint: Int,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    val pointUnit = stringResource(R.string.person_join_club_dialog_point_unit)
    val message = stringResource(R.string.person_join_club_dialog_cost_message) + "\n" +
        stringResource(clubLevel.labelRes) + " · " +
        stringResource(R.string.person_join_club_dialog_cost_label) + " " + needPoint + pointUnit + "\n" +
        stringResource(R.string.person_join_club_dialog_remaining_prefix) + currentPoint + pointUnit
    CustomAlertDialog(
        title = stringResource(R.string.person_join_club_dialog_title),
        message = message,
        confirmText = stringResource(R.string.person_join_club_dialog_confirm),
        cancelText = stringResource(R.string.settings_cancel),
        onConfirm = onConfirm,
        onDismiss = onCancel,
    )
}
