package com.tordenix.netcasttennis.activities.club

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.activity.ActivityAttenderManageButton
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.model.schedule.ActivityAttender
import com.tordenix.netcasttennis.ui.theme.pingFang
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.components.utils.getFsp

// Card listing the members registered for a club contest, with the manage button or the "view all" link.
@Composable
private fun ClubContestDetailMembersCard(
    activity: Activity,
    showAllMembers: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // clip comes before background so the white fill takes the rounded corners, and padding comes
    // after so the fill also covers the padded area.
    Column(
        modifier = modifier
            .width(sectionWidth)
            .clip(RoundedCornerShape(getS(12)))
            .background(Color.White)
            .padding(horizontal = getS(15), vertical = getS(13)),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.club_contest_detail_registered_members),
                style = pingFangStyle(fontWeight = FontWeight.Medium, color = Color(0xFF333333)),
            )
            Spacer(modifier = Modifier.width(getS(8)))
            // The count and the "/max" text are drawn as one label, as in "3/16", with only the
            // count in purple.
            Text(
                text = activity.resolvedClubTournamentRegistrationCount().toString(),
                style = pingFangStyle(fontSize = getFsp(14), fontWeight = FontWeight.Medium, color = Color(0xFF8047DD)),
            )
            Text(
                text = "/${activity.resolvedClubTournamentMaxPlayerCount()}",
                style = pingFangStyle(fontSize = getFsp(14), fontWeight = FontWeight.Medium),
            )
            // The weighted spacer pushes the trailing control to the end of the row.
            Spacer(modifier = Modifier.weight(1f))
            // Both branches call the same onClick; only the trailing control differs.
            if (showAllMembers) {
                ActivityAttenderManageButton(onClick = onClick)
            } else {
                // clickable sits before padding so the padded area is tappable too; dropping font
                // padding keeps the text inside the fixed 28 height.
                Text(
                    text = stringResource(R.string.club_contest_member_view_all),
                    modifier = Modifier
                        .height(getS(28))
                        .clickable { onClick() }
                        .padding(horizontal = getS(6), vertical = getS(6)),
                    color = Color(0xFF8148DE),
                    fontSize = getFsp(12),
                    fontFamily = pingFang,
                    style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
                )
            }
        }

        Spacer(modifier = Modifier.height(getS(12)))

        // With no attenders the avatar row is skipped, so only the header and the 12 spacer
        // remain.
        if (activity.attenders.isNotEmpty()) {
            // A fixed 62 height with horizontal scrolling keeps every attender on one line however
            // many there are; the scroll position is remembered across recompositions.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getS(62))
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(getS(12)),
                verticalAlignment = Alignment.Top,
            ) {
                activity.attenders.forEach { attender ->
                    ClubContestMemberAvatar(attender = attender)
                }
            }
        }
    }
}
