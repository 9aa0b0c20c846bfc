package com.tordenix.netcasttennis.activities.club

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.schedule.ActivityAttender
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN

/**
 * Bottom-anchored confirmation overlay for removing a contest attender. It only reports the
 * choice: the caller acts on onConfirm, and any dismissal goes through onDismiss.
 */
@Composable
private fun ClubContestRemoveMemberConfirmDialog(
    attender: ActivityAttender,
    isRegistered: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    val playerName = attender.getDisplayName(LocalContext.current)
    // The dimmed backdrop covers the whole screen, so a tap anywhere outside the card dismisses
    // the dialog, just as Cancel does.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.48f))
            .clickable(onClick = onDismiss),
        contentAlignment = Alignment.BottomCenter,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = getS(24))
                .padding(bottom = bottomNavBarHeight + getS(50))
                // Swallows taps so they don't reach the dismissing backdrop
                .clickable(enabled = false) {},
            verticalArrangement = Arrangement.spacedBy(getS(8)),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getS(74))
                    .clip(RoundedCornerShape(getS(10)))
                    .background(Color.White),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                // The attender's display name, resolved with the current context, is formatted
                // into the title string.
                Text(
                    text = stringResource(R.string.club_contest_remove_member_confirm_title, playerName),
                    color = Color(0xFF444444),
                    fontSize = getFsp(14),
                    fontFamily = sourceHanSansCN,
                    maxLines = 1,
                    style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
                )
                Spacer(modifier = Modifier.height(getS(4)))
                // Registered attenders get the refund wording. Everyone else gets the plain
                // removal message.
                Text(
                    text = if (isRegistered) {
                        stringResource(R.string.club_contest_remove_member_refund_confirm_message)
                    } else {
                        stringResource(R.string.club_contest_remove_member_confirm_message)
                    },
                    color = Color(0xFF6C6C6C),
                    fontSize = getFsp(14),
                    fontFamily = sourceHanSansCN,
                    maxLines = 1,
                    style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(getS(8)),
                verticalAlignment = Alignment.Top,
            ) {
                // Both buttons take weight 1f, so they split the row evenly after the 8-unit gap.
                // Confirm sits on the left and Cancel on the right.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(getS(48))
                        .clip(RoundedCornerShape(getS(8)))
                        .background(Color(0xFF8148DE))
                        .clickable(onClick = onConfirm),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.club_contest_remove_member_confirm_action),
                        color = Color.White,
                        fontSize = getFsp(14),
                        fontWeight = FontWeight.Medium,
                        fontFamily = sourceHanSansCN,
                        style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
                    )
                }
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(getS(48))
                        .clip(RoundedCornerShape(getS(8)))
                        .background(Color(0xFF4B4B4B))
                        .clickable(onClick = onDismiss),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.settings_cancel),
                        color = Color.White,
                        fontSize = getFsp(14),
                        fontWeight = FontWeight.Medium,
                        fontFamily = sourceHanSansCN,
                        style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
                    )
                }
            }
        }
    }
}
