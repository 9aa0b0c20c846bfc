/*
 * Renders a bottom action sheet of actions on another user over a dimmed full-screen scrim. It
 * fades in once on first composition and offers a report action, an optional
 * cancel-club-application action and a block/unblock toggle. Each piece of text comes from a
 * caller-supplied label, or from a string resource when that label is empty. The block and cancel
 * actions do not call back right away: they set local flags that show a CustomAlertDialog, and
 * only its confirm button runs the callback. OperationItem draws each icon-and-label tile of the
 * sheet.
 */
package com.tordenix.netcasttennis.components.person

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.CustomAlertDialog
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.model.user.UserClubApplication
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.utils.AccountUtil

@Composable
fun PersonOperationScreen(
    modifier: Modifier = Modifier,
    user: User,
    application: UserClubApplication? = null,
    onClose: () -> Unit,
    onReportClick: () -> Unit,
    onUserBlackToggle: () -> Unit,
    onCancelApplication: (String) -> Unit = {},
    moreTitle: String = "",
    reportLabel: String = "",
    blackLabel: String = "",
    unblackLabel: String = "",
    blackConfirmTitle: String = "",
    unblackConfirmTitle: String = "",
    confirmText: String = "",
    cancelText: String = ""
) {
    // Starts false so that the LaunchedEffect below can flip it to true. AnimatedVisibility plays
    // its enter transition only on a change from false to true, not for content that starts
    // visible.
    var isPresented by remember { mutableStateOf(false) }
    // Flags kept separate from isPresented, so each confirmation dialog can show or hide on its
    // own terms while the sheet stays composed.
    var showBlackConfirm by remember { mutableStateOf(false) }
    var showCancelConfirm by remember { mutableStateOf(false) }
    // Read on every recomposition; its id decides below whether the block/unblock tile appears at
    // all.
    val currentUser = AccountUtil.getUser()
    // Each empty label falls back to a resource: with moreTitle "" the title comes from
    // R.string.person_more_actions, while a non-empty moreTitle is used as given.
    val moreActionsText = moreTitle.ifEmpty { stringResource(R.string.person_more_actions) }
    val reportTextString = reportLabel.ifEmpty { stringResource(R.string.settings_report_title) }
    val blackTextString = blackLabel.ifEmpty { stringResource(R.string.person_black) }
    val unblackTextString = unblackLabel.ifEmpty { stringResource(R.string.person_unblack) }
    val blackConfirmTitleText = blackConfirmTitle.ifEmpty { stringResource(R.string.person_black_confirm_title) }
    val unblackConfirmTitleText = unblackConfirmTitle.ifEmpty { stringResource(R.string.person_unblack_confirm_title) }
    val confirmTextString = confirmText.ifEmpty { stringResource(R.string.common_confirm) }
    val cancelTextString = cancelText.ifEmpty { stringResource(R.string.settings_cancel) }
    // The cancel-application texts have no override parameters, so they always come from
    // resources.
    val cancelApplicationText = stringResource(R.string.person_cancel_club_application)
    val cancelConfirmTitleText = stringResource(R.string.person_cancel_club_application_confirm_title)
    // The three sizes come from getS with design numbers. The action row's height is derived from
    // modalHeight and titleBarHeight further down.
    val titleBarHeight: Dp = getS(52)
    val modalHeight: Dp = getS(210)
    val closeIconSize: Dp = getS(13)

    // Keyed on Unit, so it runs once when first composed and not again on recomposition, which
    // gives a single fade-in per appearance.
    LaunchedEffect(Unit) {
        isPresented = true
    }

    // The enter fade eases out over 300 ms. The exit fade uses the same duration with tween's
    // default easing.
    val enterTransition = fadeIn(
        animationSpec = tween(
            durationMillis = 300,
            easing = LinearOutSlowInEasing
        )
    )
    val exitTransition = fadeOut(
        animationSpec = tween(
            durationMillis = 300
        )
    )

    AnimatedVisibility(
        visible = isPresented,
        enter = enterTransition,
        exit = exitTransition
    ) {
        // The caller's modifier is applied to the full-screen scrim. The scrim is 80% black while
        // presented, and any tap on it calls onClose.
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = if (isPresented) 0.8f else 0f))
                .clickable(enabled = isPresented) { onClose() },
            contentAlignment = Alignment.TopStart
        ) {
            // The sheet is pinned to the bottom of the scrim, even though the Box's default
            // content alignment is TopStart.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The empty tap detector takes up taps on the sheet itself. Without it, taps
                // between tiles would reach the scrim's clickable and close the screen.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(
                            RoundedCornerShape(
                                topStart = getS(16),
                                topEnd = getS(16)
                            )
                        )
                        .background(Color(0xFFEFEFEF))
                        .pointerInput(Unit) { detectTapGestures { } },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The title and the close row are stacked in one Box. The title stays centred
                    // across the full width while the close icon sits at the end.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(titleBarHeight)
                            .padding(horizontal = sectionMargin),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = moreActionsText,
                            style = sansCNStyle(
                                fontSize = getFsp(16),
                                fontWeight = FontWeight.Medium,
                                color = Color(0xFF444444)
                            )
                        )
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(titleBarHeight),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The close icon calls the same onClose as a scrim tap.
                            Image(
                                painter = painterResource(id = R.drawable.post_bottom_close_icon),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(closeIconSize)
                                    .clickable { onClose() }
                            )
                        }
                    }
                    // This height is modalHeight minus the title bar and sectionMargin. The Spacer
                    // after the sheet adds sectionMargin back, so title bar, row and spacer
                    // together equal modalHeight. If the tiles are wider than the screen, the row
                    // scrolls sideways.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(modalHeight - titleBarHeight - sectionMargin)
                            .horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Row(
                            modifier = Modifier
                                .padding(horizontal = getS(21)),
                            horizontalArrangement = Arrangement.spacedBy(getS(21)),
                            verticalAlignment = Alignment.Top
                        ) {
                            // The sheet is closed before the report callback fires, so the report
                            // flow starts after the close has been requested.
                            OperationItem(
                                label = reportTextString,
                                iconRes = R.drawable.bottom_report_icon,
                                onClick = {
                                    onClose()
                                    onReportClick()
                                }
                            )
                            // The cancel-application tile is shown only when an application is
                            // passed. Its tap opens a confirmation dialog instead of cancelling
                            // directly.
                            if (application != null) {
                                OperationItem(
                                    label = cancelApplicationText,
                                    iconRes = R.drawable.bottom_cancel_activity_icon,
                                    onClick = { showCancelConfirm = true }
                                )
                            }
                            // The block toggle is hidden when viewing oneself, that is, when
                            // user.id equals the id of AccountUtil.getUser().
                            if (user.id != currentUser.id) {
                                // Both the label and the icon follow user.isBlack. When isBlack is
                                // true, the tile shows the unblack text with
                                // bottom_cancel_black_icon; when false, it shows the black text
                                // with bottom_black_icon.
                                OperationItem(
                                    label = if (user.isBlack) unblackTextString else blackTextString,
                                    iconRes = if (user.isBlack) {
                                        R.drawable.bottom_cancel_black_icon
                                    } else {
                                        R.drawable.bottom_black_icon
                                    },
                                    onClick = { showBlackConfirm = true }
                                )
                            }
                        }
                    }
                }
                Spacer(modifier = Modifier.height(sectionMargin))
            }
        }
    }
    // Both dialogs sit outside AnimatedVisibility, so they are composed on top of the sheet and
    // not as part of its fade.
    if (showBlackConfirm) {
        // The title is chosen from user.isBlack at the time the dialog is composed. Confirming
        // calls onUserBlackToggle, and dismissing clears showBlackConfirm.
        CustomAlertDialog(
            title = if (user.isBlack) unblackConfirmTitleText else blackConfirmTitleText,
            confirmText = confirmTextString,
            cancelText = cancelTextString,
            onConfirm = {
                onUserBlackToggle()
            },
            onDismiss = {
                showBlackConfirm = false
            }
        )
    }
    if (showCancelConfirm) {
        // A missing application, or a null id, becomes an empty string. In that case confirming
        // only closes the dialog and does not call onCancelApplication.
        val applicationId = application?.id.orEmpty()
        CustomAlertDialog(
            title = cancelConfirmTitleText,
            confirmText = confirmTextString,
            cancelText = cancelTextString,
            onConfirm = {
                showCancelConfirm = false
                if (applicationId.isNotEmpty()) {
                    onCancelApplication(applicationId)
                }
            },
            onDismiss = {
                showCancelConfirm = false
            }
        )
    }
}

/**
 * Draws one tappable tile with a 52-size circular icon on white and a small label under it. The
 * whole Column, padding included, is the tap target.
 */
@Composable
private fun OperationItem(
    label: String,
    iconRes: Int,
    onClick: () -> Unit
) {
    // The clickable is placed before the padding, so the 16 vertical padding counts as part of the
    // touch area as well as the visual spacing.
    Column(
        modifier = Modifier
            .clickable(
                onClick = onClick
            )
            .padding(vertical = getS(16)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // contentDescription is null here; the label Text below carries the tile's visible name.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(getS(52))
                .clip(CircleShape)
                .background(Color.White)
        )
        Spacer(modifier = Modifier.height(getS(8)))
        Text(
            text = label,
            style = sansCNStyle(
                fontSize = getFsp(11),
                color = Color(0xFF494949)
            )
        )
    }
}
